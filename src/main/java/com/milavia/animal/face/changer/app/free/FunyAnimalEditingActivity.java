/*
 * Runs the photo editing screen. Over the resized photo the user stacks stickers from four image
 * sets, paint strokes, a brush tool shown on the smudge layer, and a draggable text label, all
 * inside mainLayer. On done, mainLayer is flattened to a bitmap, saved, and its path is passed to
 * the share screen. Toolbar taps go through onClick, which calls hideEditPanels before showing one
 * panel; the seek bars go through onProgressChanged. Undo state is shared through undoStack of
 * mode codes, redoStack and undoDepth, and adding a sticker or confirming text discards stickers
 * hidden by undo. onCreate must run first, since it builds the dialogs, tools and stacks every
 * handler uses.
 */
package com.milavia.animal.face.changer.app.free;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.applovin.sdk.AppLovinSdk;
import com.milavia.animal.face.changer.app.free.font.FontPicker;
import com.milavia.animal.face.changer.app.free.paint.FunyAnimalPaintingView;
import com.milavia.animal.face.changer.app.free.smudge.BrushTool;
import com.milavia.animal.face.changer.app.free.utils.ImageUtils;
import com.milavia.animal.face.changer.app.free.utils.ThumbnailAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sticker.view.StickerView;

import java.util.Stack;

import yuku.ambilwarna.AmbilWarnaDialog;

public class FunyAnimalEditingActivity extends ActionBarActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, FinishListener {

    /**
     * Flattened copy of mainLayer, captured before saving and again before the share screen
     * starts; being static, it keeps the last capture after this activity finishes.
     */
    public static Bitmap finalBitmap;
    /**
     * The reset dialog's Yes handler calls this view directly, so it must refer to a live view
     * before a reset is confirmed.
     */
    public static ImageView canvasImage;
    /**
     * Undo history held as mode codes. undoLastAction reads the top code, reverts that kind of
     * edit and moves the code onto redoStack. Both stacks are recreated in onCreate and cleared by
     * a reset.
     */
    public static Stack<Integer> undoStack, redoStack;
    /**
     * undoDepth counts stickers hidden by undo that still sit at the end of mainLayer; adding a
     * sticker or confirming text removes those children and sets it back to 0. saveCounter is the
     * file number passed to saveBitmap, and screenWidth is the display width in pixels.
     */
    public static int undoDepth, textColor, saveCounter, screenWidth;
    /**
     * Called by finish() before the activity closes; skipped while null.
     */
    private static FinishListener finishListener;
    /**
     * Flattens mainLayer into a bitmap on both save paths.
     */
    public ImageUtils imageComposer;
    /**
     * Codes pushed onto undoStack. undoLastAction switches on them, so the three values must stay
     * distinct.
     */
    private final int modeStickerUndo = 0, modeStrokeUndo = 1, modeTextUndo = 2;
    /**
     * Stored in objectCategory and passed to ThumbnailAdapter; the gallery tap handler maps
     * categoryHair to tigerImages and categoryBeard to catImages.
     */
    private final int categoryHair = 0, categoryBeard = 1;
    /**
     * undoLastAction does nothing once undoDepth reaches this, so at most 10 stickers can be
     * hidden before a new sticker or confirmed text resets the count.
     */
    private final int maxUndoDepth = 10;
    private final int actionStickerHide = 0, actionStrokeUndo = 1, actionTextUndo = 2;
    /**
     * The gallery tap handler maps categoryHat to wolfImages and categoryHaunted to animalImages.
     */
    private final int categoryHat = 3, categoryHaunted = 4;
    /**
     * topInset shifts the vertical bounds the text drag is clamped to. objectCategory picks which
     * image array a gallery tap reads. paintColor seeds the paint colour picker and starts as
     * opaque black.
     */
    private int topInset, objectCategory, paintColor;
    private InputMethodManager inputMethodManager;
    private ImageUtils imageSaver;
    private BrushTool brushTool;
    private FontPicker textStyler;
    private TextView textView;
    private EditText editText;
    /**
     * Tool panels; hideEditPanels sets each of them to GONE, and the handler that called it shows
     * its own panel again.
     */
    private RelativeLayout objectLayer, paintLayer, textLayer;
    /**
     * mainLayer is what gets captured on save. Stickers are appended to its end, undo hides them
     * from the end backwards, and a reset keeps only its first four children.
     */
    private RelativeLayout mainLayer, smudgeLayer;
    /**
     * Private preferences file "add"; its "counter" key carries the save number from one session
     * to the next.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor prefsEditor;
    private AlertDialog.Builder exitDialogBuilder, textDialogBuilder, resetDialogBuilder;

    /**
     * Built once in onCreate and made non-cancelable, so they close only through their buttons,
     * or, for textDialog, the done and cancel views.
     */
    private Dialog exitDialog, resetDialog;
    private Dialog textDialog;
    private Gallery objectGallery;
    private FunyAnimalPaintingView paintingView;
    /**
     * The most recently added sticker. The rotation seek bar acts only on it, and its controls are
     * hidden when another sticker is added or a panel is switched.
     */
    private StickerView stickerView;
    private SeekBar objectSeekBar;
    /**
     * Mirrors the brush tool's eraser mode. The eraser button flips it, and opening the smudge
     * tool resets it to false.
     */
    private boolean eraserEnabled;
    /**
     * Content of textDialog, holding the edit field and the done and cancel views, which are
     * routed to onClick.
     */
    private View dialogView;
    private int densityDpi;
    private AdView adView;
    /**
     * 36 drawables, used when objectCategory is categoryHaunted. The gallery position indexes
     * straight into this array, so the adapter for that category must not offer more items.
     */
    private int[] animalImages = new int[]{
            R.drawable.animal_funny_animal0,
            R.drawable.animal_funny_animal1,
            R.drawable.animal_funny_animal2,
            R.drawable.animal_funny_animal3,
            R.drawable.animal_funny_animal4,
            R.drawable.animal_funny_animal5,
            R.drawable.animal_funny_animal6,
            R.drawable.animal_funny_animal7,
            R.drawable.animal_funny_animal8,
            R.drawable.animal_funny_animal9,
            R.drawable.animal_funny_animal10,
            R.drawable.animal_funny_animal11,
            R.drawable.animal_funny_animal12,
            R.drawable.animal_funny_animal13,
            R.drawable.animal_funny_animal14,
            R.drawable.animal_funny_animal15,
            R.drawable.animal_funny_animal16,
            R.drawable.animal_funny_animal17,
            R.drawable.animal_funny_animal18,
            R.drawable.animal_funny_animal19,
            R.drawable.animal_funny_animal20,
            R.drawable.animal_funny_animal21,
            R.drawable.animal_funny_animal22,
            R.drawable.animal_funny_animal23,
            R.drawable.animal_funny_animal24,
            R.drawable.animal_funny_animal25,
            R.drawable.animal_funny_animal26,
            R.drawable.animal_funny_animal27,
            R.drawable.animal_funny_animal28,
            R.drawable.animal_funny_animal29,
            R.drawable.animal_funny_animal30,
            R.drawable.animal_funny_animal31,
            R.drawable.animal_funny_animal32,
            R.drawable.animal_funny_animal33,
            R.drawable.animal_funny_animal34,
            R.drawable.animal_funny_animal35,
    };

    /**
     * 15 drawables used for categoryBeard, indexed directly by gallery position.
     */
    private int[] catImages = new int[]{
            R.drawable.animal_funny_cat0,
            R.drawable.animal_funny_cat1,
            R.drawable.animal_funny_cat2,
            R.drawable.animal_funny_cat3,
            R.drawable.animal_funny_cat4,
            R.drawable.animal_funny_cat5,
            R.drawable.animal_funny_cat6,
            R.drawable.animal_funny_cat7,
            R.drawable.animal_funny_cat8,
            R.drawable.animal_funny_cat9,
            R.drawable.animal_funny_cat10,
            R.drawable.animal_funny_cat11,
            R.drawable.animal_funny_cat12,
            R.drawable.animal_funny_cat13,
            R.drawable.animal_funny_cat14,
    };

    /**
     * 15 drawables used for categoryHat, indexed directly by gallery position.
     */
    private int[] wolfImages = new int[]{
            R.drawable.animal_funny_wolf0,
            R.drawable.animal_funny_wolf1,
            R.drawable.animal_funny_wolf2,
            R.drawable.animal_funny_wolf3,
            R.drawable.animal_funny_wolf4,
            R.drawable.animal_funny_wolf5,
            R.drawable.animal_funny_wolf6,
            R.drawable.animal_funny_wolf7,
            R.drawable.animal_funny_wolf8,
            R.drawable.animal_funny_wolf9,
            R.drawable.animal_funny_wolf10,
            R.drawable.animal_funny_wolf11,
            R.drawable.animal_funny_wolf12,
            R.drawable.animal_funny_wolf13,
            R.drawable.animal_funny_wolf14,
    };

    /**
     * 15 drawables used for categoryHair, which is also the category shown first when the objects
     * panel opens.
     */
    private int[] tigerImages = new int[]{
            R.drawable.animal_funny_tiger0,
            R.drawable.animal_funny_tiger1,
            R.drawable.animal_funny_tiger2,
            R.drawable.animal_funny_tiger3,
            R.drawable.animal_funny_tiger4,
            R.drawable.animal_funny_tiger5,
            R.drawable.animal_funny_tiger6,
            R.drawable.animal_funny_tiger7,
            R.drawable.animal_funny_tiger8,
            R.drawable.animal_funny_tiger9,
            R.drawable.animal_funny_tiger10,
            R.drawable.animal_funny_tiger11,
            R.drawable.animal_funny_tiger12,
            R.drawable.animal_funny_tiger13,
            R.drawable.animal_funny_tiger14,
    };

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the done and reset items into the action bar, using the application context.
        MenuInflater inflater = new MenuInflater(getApplication());
        inflater.inflate(R.menu.edit_action, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Done saves and moves on to sharing, reset asks for confirmation, and the up arrow closes
        // the screen. Handled items return true; anything else goes to super.
        switch (item.getItemId()) {
            case R.id.action_done:
                // Flattens the whole edit layer, stickers, strokes and text included, then writes
                // it under the current counter and gets back the saved file's path.
                finalBitmap = imageComposer.captureLayout(mainLayer);
                Log.d("check", "finalBitmap");
                String savedPath = ImageUtils.saveBitmap(saveCounter, finalBitmap);
                // Asks the media scanner to index the new file so gallery apps can list it.
                MediaScannerConnection.scanFile(this,
                        new String[]{savedPath}, new String[]{"image/*"}, null);
                // saveCounter itself is not changed; the next value is stored for the next
                // onCreate to read, e.g. saving as 3 stores 4.
                prefsEditor = preferences.edit();
                prefsEditor.putInt("counter", saveCounter + 1);
                prefsEditor.commit();
                // Captures mainLayer again, so finalBitmap holds a fresh capture when the share
                // screen starts; the saved path travels as the "message" extra.
                finalBitmap = imageComposer.captureLayout(mainLayer);
                Intent intShare = new Intent(FunyAnimalEditingActivity.this, FunyAnimalShareActivity.class);
                intShare.putExtra("message", savedPath);
                startActivity(intShare);
                finish();
                break;

            case R.id.action_reset:
                resetDialog.show();
                break;

            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void finish() {
        // Gives the listener its callback before the activity closes, on every route, whether
        // done, up arrow or the exit dialog.
        if (finishListener != null) {
            Log.i("OnFinishTest", "in the if");
            finishListener.onFinishRequested();
        }

        super.finish();
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 13 and lower, a custom action-bar view supplies the done button (action_ok) and
        // an image. Both go to onClick, whose action_ok case repeats the menu's save path.
        if (Build.VERSION.SDK_INT <= 13) {

            LayoutInflater li = (LayoutInflater) getSupportActionBar()
                    .getThemedContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customView = li.inflate(R.layout.my_actionbar_editi, null);
            customView.findViewById(R.id.title);
            View done = customView.findViewById(R.id.action_ok);
            View img = customView.findViewById(R.id.image);
            done.setOnClickListener(this);
            img.setOnClickListener(this);
            ActionBar ab = getSupportActionBar();
            // The mask covers custom, title and home, but only custom is set, so the custom view
            // replaces the title and home icon.
            ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
                    ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
            ab.setCustomView(customView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

        }
        // Styling for all API levels: dark background, title, and an up arrow that arrives as
        // android.R.id.home.
        ActionBar action = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(0xFF053145);
        action.setBackgroundDrawable(colorDrawable);
        action.setTitle(this
                .getString(R.string.title_activity_editing));
        action.setDisplayShowHomeEnabled(false);
        action.setDisplayShowHomeEnabled(true);
        action.setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_editing);
        preferences = getSharedPreferences("add", Context.MODE_PRIVATE);
        // Defaults to 0 on first run, before any save has stored a counter.
        saveCounter = preferences.getInt("counter", 0);

        imageSaver = new ImageUtils(this);
        AppLovinSdk.initializeSdk(this);
        adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        findViewById(R.id.relatebottom);
        // The stacks are static, so each new instance replaces any left by an earlier one; they
        // start empty with undoDepth at 0.
        undoStack = new Stack<>();
        redoStack = new Stack<>();
        undoDepth = 0;
        // ARGB values: paint starts opaque black and text starts opaque red.
        paintColor = 0xff000000;
        textColor = 0xffff0000;
        eraserEnabled = false;
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        objectLayer = (RelativeLayout) findViewById(R.id.rel_object);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        densityDpi = metrics.densityDpi;
        screenWidth = metrics.widthPixels;
        paintLayer = (RelativeLayout) findViewById(R.id.rel_paint);

        textLayer = (RelativeLayout) findViewById(R.id.rel_text);
        smudgeLayer = (RelativeLayout) findViewById(R.id.rel_smudge);
        mainLayer = (RelativeLayout) findViewById(R.id.rel_main);
        objectGallery = (Gallery) findViewById(R.id.object_gallery);
        objectSeekBar = (SeekBar) findViewById(R.id.seekbar_object);
        // Inflated without a parent because it becomes the content of textDialog below.
        dialogView = getLayoutInflater().inflate(R.layout.dialog_edit_text, null);
        final View glassView = findViewById(R.id.view_glass);
        ViewGroup.LayoutParams param = glassView.getLayoutParams();
        // Sets the glass view's height to the canvas size from the resize screen; the same view is
        // used below as paintingView.
        param.height = FunyAnimalPhotoResizeActivity.canvasSize;
        textView = (TextView) findViewById(R.id.txt_view);
        // A soft translucent shadow offset by 3 px; the text colour picker applies it again after
        // changing the colour.
        textView.setShadowLayer(0.01f, 3, 3, Color.argb(100, 0, 0, 0));

        brushTool = new BrushTool(this);
        textStyler = new FontPicker(this);
        imageComposer = new ImageUtils(this);
        // Same view id as glassView above, cast to the painting view that takes strokes, brush
        // colour and width.
        paintingView = (FunyAnimalPaintingView) findViewById(R.id.view_glass);

        textDialogBuilder = new AlertDialog.Builder(this).setView(dialogView);
        resetDialogBuilder = new AlertDialog.Builder(this);
        exitDialogBuilder = new AlertDialog.Builder(this);
        textDialog = textDialogBuilder.create();
        resetDialog = resetDialogBuilder
                .setTitle("Reset Image to Original?")
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Keeps the first four children of mainLayer and drops everything
                                // added after them, e.g. 9 children leaves 4. It then clears all
                                // undo state and puts resizedBitmap back on the canvas.
                                mainLayer.removeViews(4, mainLayer.getChildCount() - 4);
                                undoStack.clear();
                                redoStack.clear();
                                undoDepth = 0;
                                paintingView.handleHistory(2);
                                canvasImage.setImageBitmap(FunyAnimalPhotoResizeActivity.resizedBitmap);
                                canvasImage.invalidate();
                                mainLayer.invalidate();
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        }).create();
        exitDialog = exitDialogBuilder
                .setTitle("Really want to exit?")
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                finish();
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        }).create();
        // Non-cancelable, so a tap outside or the back key can't dismiss them.
        resetDialog.setCancelable(false);
        exitDialog.setCancelable(false);
        textDialog.setCancelable(false);
        ((SeekBar) findViewById(R.id.seek_eraser)).setOnSeekBarChangeListener(this);
        ((SeekBar) findViewById(R.id.seek_paint)).setOnSeekBarChangeListener(this);
        ((SeekBar) findViewById(R.id.seekbar_object)).setOnSeekBarChangeListener(this);

        findViewById(R.id.img_smulge).setOnClickListener(this);
        findViewById(R.id.img_objects).setOnClickListener(this);
        findViewById(R.id.img_paint).setOnClickListener(this);
        findViewById(R.id.img_text).setOnClickListener(this);

        findViewById(R.id.img_undo_gallery).setOnClickListener(this);

        findViewById(R.id.img_undo_paint).setOnClickListener(this);
        findViewById(R.id.back_object).setOnClickListener(this);
        findViewById(R.id.img_eraser).setOnClickListener(this);
        // The text dialog's done button commits the label in onClick.
        dialogView.findViewById(R.id.img_edit_done).setOnClickListener(this);
        editText = (EditText) dialogView.findViewById(R.id.edit_text);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        dialogView.findViewById(R.id.img_edit_cancel).setOnClickListener(this);
        findViewById(R.id.rel_color).setOnClickListener(this);

        objectGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> parent, final View v,
                                    final int position, final long id) {
                // Drop stickers that were undone before adding a new one
                mainLayer.removeViews(
                        mainLayer.getChildCount() - undoDepth, undoDepth);
                // Only the newest sticker shows its controls, so the previous one's are hidden
                // first.
                if (stickerView != null) {
                    stickerView.hideControls();
                }
                // objectCategory decides which array the tapped position indexes. Each sticker is
                // sized from resizedBitmap, passing height before width.
                switch (objectCategory) {
                    case categoryHair:
                        stickerView = new StickerView(
                                FunyAnimalEditingActivity.this,
                                BitmapFactory.decodeResource(
                                        getResources(),
                                        tigerImages[position]),
                                FunyAnimalPhotoResizeActivity.resizedBitmap.getHeight(),
                                FunyAnimalPhotoResizeActivity.resizedBitmap.getWidth());
                        break;
                    case categoryBeard:
                        stickerView = new StickerView(
                                FunyAnimalEditingActivity.this,
                                BitmapFactory.decodeResource(
                                        getResources(),
                                        catImages[position]),
                                FunyAnimalPhotoResizeActivity.resizedBitmap.getHeight(),
                                FunyAnimalPhotoResizeActivity.resizedBitmap.getWidth());
                        break;
                    case categoryHat:
                        stickerView = new StickerView(
                                FunyAnimalEditingActivity.this,
                                BitmapFactory.decodeResource(
                                        getResources(),
                                        wolfImages[position]),
                                FunyAnimalPhotoResizeActivity.resizedBitmap.getHeight(),
                                FunyAnimalPhotoResizeActivity.resizedBitmap.getWidth());
                        break;
                    case categoryHaunted:
                        stickerView = new StickerView(
                                FunyAnimalEditingActivity.this,
                                BitmapFactory.decodeResource(
                                        getResources(),
                                        animalImages[position]),
                                FunyAnimalPhotoResizeActivity.resizedBitmap.getHeight(),
                                FunyAnimalPhotoResizeActivity.resizedBitmap.getWidth());
                        break;
                }
                mainLayer.addView(stickerView);
                // Hidden stickers were removed above, so the count restarts. E.g. with 8 children
                // and undoDepth 2, children 6 and 7 go, and the new sticker becomes child 6.
                undoDepth = 0;
                undoStack.push(modeStickerUndo);
                // Setting progress to 50 returns the rotation seek bar to its neutral point for
                // the new sticker.
                objectSeekBar.setProgress(50);
                // A new edit starts a new branch, so both this redo stack and the painting view's
                // are emptied.
                redoStack.clear();
                FunyAnimalPaintingView.redoStack.clear();
            }
        });

        // Lets the text label be dragged while the text panel is shown, kept inside the canvas
        textView.setOnTouchListener(new View.OnTouchListener() {
            // Touch-down raw coordinates and starting margins, kept between events so each move is
            // measured from where the drag began.
            int downRawX = 0, downRawY = 0;
            int deltaX, deltaY;
            int startLeftMargin = 0, startTopMargin = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Drags are handled only while the text panel is visible; otherwise false is
                // returned and the touch is not consumed.
                if (textLayer.getVisibility() == View.VISIBLE) {
                    // New params are copied from the view's current ones on every event, so fields
                    // not changed here keep their values.
                    final RelativeLayout.LayoutParams layoutParams =
                            new RelativeLayout.LayoutParams(
                                    v.getLayoutParams());

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Pins the margins to the label's laid-out position, so the first move
                            // starts from where the label actually is.
                            layoutParams.topMargin = textView.getTop();
                            layoutParams.leftMargin = textView.getLeft();
                            startLeftMargin = layoutParams.leftMargin;
                            startTopMargin = layoutParams.topMargin;
                            v.setLayoutParams(layoutParams);
                            downRawX = (int) event.getRawX();
                            downRawY = (int) event.getRawY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            int rawX = (int) event.getRawX();
                            int rawY = (int) event.getRawY();
                            // Clamps the finger's x to the canvas width before the delta is taken.
                            if (rawX > FunyAnimalPhotoResizeActivity.canvasSize) {
                                rawX = FunyAnimalPhotoResizeActivity.canvasSize;
                            }
                            deltaX = rawX - downRawX;
                            deltaY = rawY - downRawY;
                            layoutParams.leftMargin = startLeftMargin + deltaX;
                            // Keeps the left edge in [0, canvasSize - width]. E.g. with canvasSize
                            // 720, width 200 and start 500, moving +100 gives 600, and 600+200 >
                            // 720 pulls it back to 520.
                            if (layoutParams.leftMargin < 0) {
                                layoutParams.leftMargin = 0;
                            }
                            if (layoutParams.leftMargin + textView.getWidth() > FunyAnimalPhotoResizeActivity.canvasSize) {
                                layoutParams.leftMargin = FunyAnimalPhotoResizeActivity.canvasSize
                                        - textView.getWidth();
                            }

                            layoutParams.topMargin = startTopMargin + deltaY;
                            // The bottom bound is applied first and the topInset floor last, so
                            // the floor wins when the label is taller than the canvas.
                            if (layoutParams.topMargin
                                    + textView.getHeight() > FunyAnimalPhotoResizeActivity.canvasSize + topInset) {
                                layoutParams.topMargin = FunyAnimalPhotoResizeActivity.canvasSize + topInset
                                        - textView.getHeight();
                            }
                            if (layoutParams.topMargin < topInset) {
                                layoutParams.topMargin = topInset;
                            }
                            v.setLayoutParams(layoutParams);
                            break;
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Resets all four category icons to normal and highlights the tapped one. It then swaps the
     * gallery adapter and sets objectCategory, which the gallery tap handler reads. Any other view
     * only shows the gallery and resets the icons.
     */
    public void relObject(View v) {
        RelativeLayout relGallery = (RelativeLayout) findViewById(R.id.rel_gallery);
        relGallery.setVisibility(RelativeLayout.VISIBLE);

        ((ImageView) findViewById(R.id.img_object_beard)).setBackgroundResource(R.drawable.animal_cat);
        ((ImageView) findViewById(R.id.img_object_haunted)).setBackgroundResource(R.drawable.animal_haunted);
        ((ImageView) findViewById(R.id.img_object_hair)).setBackgroundResource(R.drawable.animal_eyes);
        ((ImageView) findViewById(R.id.img_object_hat)).setBackgroundResource(R.drawable.animal_wolf);
        if (v.getId() == R.id.img_object_hair) {
            ((ImageView) findViewById(R.id.img_object_hair)).setBackgroundResource(R.drawable.animal_eyes_hovar);
            objectGallery.setAdapter(new ThumbnailAdapter(this, categoryHair));
            objectCategory = categoryHair;
        } else if (v.getId() == R.id.img_object_beard) {
            ((ImageView) findViewById(R.id.img_object_beard)).setBackgroundResource(R.drawable.animal_cat_hovar);
            objectGallery.setAdapter(new ThumbnailAdapter(this, categoryBeard));
            objectCategory = categoryBeard;
        } else if (v.getId() == R.id.img_object_hat) {
            ((ImageView) findViewById(R.id.img_object_hat)).setBackgroundResource(R.drawable.animal_wolf_hovar);
            objectGallery.setAdapter(new ThumbnailAdapter(this, categoryHat));
            objectCategory = categoryHat;
        } else if (v.getId() == R.id.img_object_haunted) {
            ((ImageView) findViewById(R.id.img_object_haunted)).setBackgroundResource(R.drawable.animal_haunted_hover);
            objectGallery.setAdapter(new ThumbnailAdapter(this, categoryHaunted));
            objectCategory = categoryHaunted;
        }
    }

    /**
     * Resets the four text tool icons, then highlights the tapped one and opens its dialog.
     * back_text instead returns to the main control bar.
     */
    public void textClick(View v) {
        ((ImageView) findViewById(R.id.edit_btn)).setBackgroundResource(R.drawable.animal_edit_normal);
        ((ImageView) findViewById(R.id.color_btn)).setBackgroundResource(R.drawable.animal_fontcolor_normal);
        ((ImageView) findViewById(R.id.font_btn)).setBackgroundResource(R.drawable.animal_font_normal);
        ((ImageView) findViewById(R.id.size_btn)).setBackgroundResource(R.drawable.animal_fontsize_normal);
        if (v.getId() == R.id.edit_btn) {
            ((ImageView) findViewById(R.id.edit_btn)).setBackgroundResource(R.drawable.animal_edit_selected);
            textDialog.show();
        } else if (v.getId() == R.id.color_btn) {
            ((ImageView) findViewById(R.id.color_btn)).setBackgroundResource(R.drawable.animal_fontcolor_selected);
            // Seeded with the current textColor; Cancel leaves the label unchanged.
            AmbilWarnaDialog colorPicker =
                    new AmbilWarnaDialog(this, textColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                        @Override
                        public void onCancel(AmbilWarnaDialog dialog) {
                        }

                        @Override
                        public void onOk(AmbilWarnaDialog dialog, int color) {
                            // Stores the colour, so the next picker and the next text commit reuse
                            // it.
                            textColor = color;
                            textView.setTextColor(color);
                            textView.setShadowLayer(0.01f, 3, 3, Color.argb(100, 0, 0, 0));
                            textView.invalidate();
                        }
                    });
            colorPicker.show();
        } else if (v.getId() == R.id.font_btn) {
            ((ImageView) findViewById(R.id.font_btn)).setBackgroundResource(R.drawable.animal_font_selected);
            textStyler.showFontDialog();
        } else if (v.getId() == R.id.size_btn) {
            ((ImageView) findViewById(R.id.size_btn)).setBackgroundResource(R.drawable.animal_fontsize_selected);
            textStyler.showTextSizeDialog();
        } else if (v.getId() == R.id.back_text) {
            // Brings back the main control bar and hides the text panel, the reverse of what the
            // text button does.
            RelativeLayout relcontrol = (RelativeLayout) findViewById(R.id.rel_control);
            relcontrol.setVisibility(RelativeLayout.VISIBLE);
            RelativeLayout relText = (RelativeLayout) findViewById(R.id.rel_text);
            relText.setVisibility(RelativeLayout.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the done button and home for the custom action bar. The if-chain below still
        // runs after it, but none of its ids match these.
        switch (v.getId()) {
            case R.id.action_ok:
                finalBitmap = imageComposer.captureLayout(mainLayer);
                Log.d("check", "finalBitmap");
                String savedPath = ImageUtils.saveBitmap(saveCounter, finalBitmap);
                MediaScannerConnection.scanFile(this,
                        new String[]{savedPath}, new String[]{"image/*"}, null);
                prefsEditor = preferences.edit();
                prefsEditor.putInt("counter", saveCounter + 1);
                prefsEditor.commit();
                finalBitmap = imageComposer.captureLayout(mainLayer);
                Intent intShare = new Intent(FunyAnimalEditingActivity.this, FunyAnimalShareActivity.class);
                intShare.putExtra("message", savedPath);
                startActivity(intShare);
                finish();
                break;
            case android.R.id.home:
                finish();
                break;
        }
        // Opens the smudge brush: hides the other panels, highlights its icon, switches the brush
        // out of eraser mode and activates it.
        if (v.getId() == R.id.img_smulge) {
            hideEditPanels();
            ((ImageView) findViewById(R.id.img_smulge)).setBackgroundResource(R.drawable.animal_smudge_selected);
            ((ImageView) findViewById(R.id.img_eraser)).setBackgroundResource(R.drawable.animal_eraser_normal);
            ((RelativeLayout) findViewById(R.id.rel_control)).setVisibility(RelativeLayout.VISIBLE);
            ((ImageView) findViewById(R.id.img_objects)).setBackgroundResource(R.drawable.animal_funnyobject_normal);
            ((ImageView) findViewById(R.id.img_paint)).setBackgroundResource(R.drawable.animal_paint_normal);
            ((ImageView) findViewById(R.id.img_text)).setBackgroundResource(R.drawable.animal_text_normal);
            brushTool.setEraserMode(false);
            eraserEnabled = false;
            brushTool.setActive(true);
            smudgeLayer.setVisibility(RelativeLayout.VISIBLE);
        } else if (v.getId() == R.id.img_eraser) {
            // Toggles eraser mode on the brush, keeping the icon and eraserEnabled in step.
            if (eraserEnabled) {
                ((ImageView) findViewById(R.id.img_eraser)).setBackgroundResource(R.drawable.animal_eraser_normal);
                brushTool.setEraserMode(false);
                eraserEnabled = false;
            } else {
                ((ImageView) findViewById(R.id.img_eraser)).setBackgroundResource(R.drawable.animal_eraser_selected);
                brushTool.setEraserMode(true);
                eraserEnabled = true;
            }
        } else if (v.getId() == R.id.img_objects) {
            // Opens the sticker gallery, defaulting to categoryHair; the main control bar is
            // hidden while the gallery shows.
            hideEditPanels();
            ((ImageView) findViewById(R.id.img_objects)).setBackgroundResource(R.drawable.animal_funnyobject_selected);
            ((RelativeLayout) findViewById(R.id.rel_control)).setVisibility(RelativeLayout.INVISIBLE);
            ((RelativeLayout) findViewById(R.id.rel_gallery)).setVisibility(RelativeLayout.VISIBLE);
            objectGallery.setAdapter(new ThumbnailAdapter(this, categoryHair));
            objectCategory = categoryHair;
            objectLayer.setVisibility(RelativeLayout.VISIBLE);
        } else if (v.getId() == R.id.back_object) {
            // Leaves the sticker panel and returns to the main control bar.
            hideEditPanels();
            ((RelativeLayout) findViewById(R.id.rel_control)).setVisibility(RelativeLayout.VISIBLE);
        } else if (v.getId() == R.id.img_paint) {
            // Shows the paint panel, whose colour, width and undo controls act on paintingView.
            hideEditPanels();
            ((ImageView) findViewById(R.id.img_paint)).setBackgroundResource(R.drawable.animal_paint_selected);
            ((RelativeLayout) findViewById(R.id.rel_control)).setVisibility(RelativeLayout.VISIBLE);
            paintLayer.setVisibility(RelativeLayout.VISIBLE);
            // Raising the painting view puts strokes above the stickers added to mainLayer. The
            // children keep their order, which undo and the reset count on.
            ViewCompat.setTranslationZ(paintingView, 1);
            mainLayer.invalidate();
            paintingView.invalidate();
        } else if (v.getId() == R.id.img_text) {
            // The text dialog opens straight away only while no label is shown; otherwise the
            // panel is for styling and dragging the existing label.
            hideEditPanels();
            ((ImageView) findViewById(R.id.img_text)).setBackgroundResource(R.drawable.animal_text_selected);
            textLayer.setVisibility(RelativeLayout.VISIBLE);
            if (textView.getVisibility() == View.INVISIBLE) {
                textDialog.show();
            }
        } else if (v.getId() == R.id.img_edit_cancel) {
            // Closes the dialog without touching the label.
            textDialog.hide();
        } else if (v.getId() == R.id.img_edit_done) {
            RelativeLayout relText = (RelativeLayout) findViewById(R.id.rel_text);
            relText.setVisibility(RelativeLayout.VISIBLE);
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            // A text undo entry is pushed only when the label goes from hidden to shown. Editing a
            // visible label adds no second entry, while text hidden by undo gets a fresh entry
            // when confirmed again.
            if (textView.getVisibility() == View.INVISIBLE) {
                undoStack.push(modeTextUndo);
            }
            textView.setText(((EditText) dialogView.findViewById(R.id.edit_text)).getText());
            textView.setTextColor(textColor);
            textView.invalidate();
            textView.setVisibility(View.VISIBLE);
            // Confirming text starts a new branch, so the stickers hidden by undo are dropped and the
            // hidden count and the redo stack are cleared.
            mainLayer.removeViews(mainLayer.getChildCount() - undoDepth, undoDepth);
            undoDepth = 0;
            redoStack.clear();
            textDialog.hide();
        } else if (v.getId() == R.id.rel_color) {
            // Paint colour picker seeded with paintColor. OK updates the swatch background and the
            // painting view's brush colour together.
            AmbilWarnaDialog colorPicker =
                    new AmbilWarnaDialog(this, paintColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                        @Override
                        public void onCancel(AmbilWarnaDialog dialog) {
                        }

                        @Override
                        public void onOk(AmbilWarnaDialog dialog, int color) {
                            paintColor = color;
                            ((RelativeLayout) findViewById(R.id.rel_color)).setBackgroundColor(paintColor);
                            paintingView.setBrushColor(color);
                        }
                    });
            colorPicker.show();
        } else if (v.getId() == R.id.img_undo_paint) {
            // Both the paint panel and the gallery undo buttons share the same undo path.
            undoLastAction();
        } else if (v.getId() == R.id.img_undo_gallery) {
            undoLastAction();
        }
    }

    // Reverts the most recent sticker, paint stroke or text edit and moves it to the redo stack
    private void undoLastAction() {
        // Undo runs only with history left and fewer than 10 hidden stickers. The decrements in
        // the stroke and text cases cancel the increment after the switch, so only a sticker undo
        // raises undoDepth.
        if (undoDepth < maxUndoDepth && !undoStack.isEmpty()) {
            switch (undoStack.lastElement()) {
                case modeStickerUndo:
                    // Hides the last visible sticker counted from the end. E.g. with 6 children
                    // and undoDepth 1, child 4 is hidden and undoDepth becomes 2.
                    mainLayer.getChildAt(mainLayer.getChildCount() - undoDepth - 1).setVisibility(View.INVISIBLE);
                    break;
                case modeStrokeUndo:
                    undoDepth--;
                    paintingView.handleHistory(0);
                    break;
                case modeTextUndo:
                    undoDepth--;
                    textView.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
            // The undone code moves to redoStack.
            redoStack.push(undoStack.pop());
            undoDepth++;
        }
    }

    /**
     * Returns the screen to a neutral state: brush inactive, sticker controls hidden, every tool
     * panel and the gallery gone, and the control bar invisible. Each tool handler calls this
     * first and then shows its own parts.
     */
    private void hideEditPanels() {
        brushTool.setActive(false);
        if (stickerView != null) {
            stickerView.hideControls();
        }
        objectLayer.setVisibility(RelativeLayout.GONE);
        paintLayer.setVisibility(RelativeLayout.GONE);
        textLayer.setVisibility(RelativeLayout.GONE);
        smudgeLayer.setVisibility(RelativeLayout.GONE);
        ((RelativeLayout) findViewById(R.id.rel_gallery)).setVisibility(RelativeLayout.GONE);
        ((RelativeLayout) findViewById(R.id.rel_control)).setVisibility(RelativeLayout.INVISIBLE);
    }

    @Override
    public void onBackPressed() {

            // Back asks for confirmation; Yes calls finish().
            exitDialog.show();

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Routes the three seek bars: rotation of the newest sticker, paint width and brush size.
        if (seekBar.getId() == R.id.seekbar_object) {
            if (stickerView != null) {
                // Progress 50 is neutral; each step away from it is 3 units
                if (progress < 50) {
                    // Progress 50 gives angle 0; 20 gives -(30*3) = -90 and 80 gives +90. Nothing
                    // happens before the first sticker exists.
                    stickerView.setAngle(-((50 - progress) * 3f));
                } else if (progress > 50) {
                    stickerView.setAngle((progress - 50) * 3f);
                } else {
                    stickerView.setAngle(0);
                }
                stickerView.invalidate();
            }
        } else if (seekBar.getId() == R.id.seek_paint) {
            // Integer division halves the width, e.g. progress 7 gives 3.
            paintingView.setBrushWidth(progress / 2);
        } else if (seekBar.getId() == R.id.seek_eraser) {
            // The brush size takes the progress unchanged.
            brushTool.setBrushSize(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onFinishRequested() {
        finish();
    }
}
