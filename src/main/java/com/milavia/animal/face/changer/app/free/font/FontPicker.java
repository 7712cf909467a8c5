/*
 * Drives two dialogs that both style one text view, found by id in the host activity: a
 * full-screen font list built on FontListAdapter, and a seek-bar dialog for text size. The
 * constructor needs the context to be an Activity whose layout holds that view. The font list
 * passes fontFiles as asset paths and fontNames as labels, so the position clicked in the list
 * indexes fontFiles directly. textSize lives in the picker, so the size dialog reopens at the last
 * chosen value for as long as the same picker is reused.
 */
package com.milavia.animal.face.changer.app.free.font;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.milavia.animal.face.changer.app.free.R;

public final class FontPicker
{

    private Context context;
    /**
     * Asset font files, paired by index with fontNames; each array has 25 entries, and a list
     * position reads both arrays.
     */
    String fontFiles[] = {
        "BABYBLOC.ttf", "batmfa__.ttf", "BrannbollFet.ttf", "CaviarDreams.ttf", "chinrg__.ttf", "Jester.ttf", "Joshe Original.ttf", "Korean_Calligraphy.ttf", "SimpleLife.ttf", "USDeclaration.ttf",
        "CALPHI_T.ttf", "CHERI___.ttf", "FLORALIE.ttf", "gisele.ttf", "GoodFoot.ttf", "HaloHandletter.ttf", "Hand writing Mutlu.ttf", "handsean.ttf", "ihatcs.ttf", "josheoriginal.ttf", "Wildflowers and Wings.ttf",
        "OTTTRIAL.ttf", "SimpleLife.ttf", "tabitha.ttf", "MyLuckyPenny.ttf"
    };
    String sizelabels[] = {
        "20", "22", "24", "24", "26", "28", "30", "32", "34", "36",
        "38", "40"
    };
    String fontNames[] = {
        "BABYBLOC", "batmfa", "BrannbollFet", "CaviarDreams", "chinrg", "Jester", "Joshe Original", "Korean_Calligraphy", "SimpleLife", "USDeclaration",
        "CALPHI_T", "CHERI", "FLORALIE", "gisele", "GoodFoot", "HaloHandletter", "Hand writing Mutlu", "handsean", "ihatcs", "josheoriginal", "Wildflowers and Wings",
        "OTTTRIAL", "simplelife", "tabitha", "MyLuckyPenny"
    };
    /**
     * Last chosen size, starting at 30; the size dialog maps it to seek progress 10.
     */
    private int textSize;
    private TextView textView;

    public FontPicker(Context ctx)
    {
        textSize = 30;
        context = ctx;
        // The cast requires an Activity context; any other Context throws ClassCastException here,
        // before any dialog can be shown.
        textView = (TextView) ((Activity) context).findViewById(R.id.txt_view);
        textView.setShadowLayer(0.01F, 3F, 3F, Color.argb(100, 0, 0, 0));
    }

    public final void showFontDialog()
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setTitle("Select Font");
        View view = inflater.inflate(R.layout.font_list, null, false);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        // Pins the dialog to the top-left corner.
        dialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.LEFT;
        dialog.show();
        ListView listView = (ListView) view.findViewById(R.id.id_list_view);
        // The adapter's positions line up with fontFiles, which onItemClick below reads by the
        // same position.
        listView.setAdapter(new FontListAdapter(context, fontFiles, fontNames));
        listView.setTextFilterEnabled(true);
        listView.setCacheColorHint(0);
        listView.requestFocus(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView parent, View itemView, int position, long id)
            {
                // The typeface is loaded from assets again on each click; the adapter's preview
                // typeface is not reused.
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontFiles[position]);
                textView.setShadowLayer(0.01F, 3F, 3F, Color.argb(100, 0, 0, 0));
                textView.invalidate();
                if (textView.isShown())
                {
                    textView.setTypeface(typeface);
                } else
                {
                    // Both branches apply the same typeface.
                    textView.setTypeface(typeface);
                    // Picking a font also reveals hidden text.
                    textView.setVisibility(View.VISIBLE);
                }
                dialog.dismiss();
            }
        });
    }

    public final void showTextSizeDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Adjust Text Size");
        SeekBar seekbar = new SeekBar(context);
        // Progress is offset by 20, giving sizes from 20 to 55
        seekbar.setMax(35);
        // The seek bar starts at the stored size minus the offset, e.g. a size of 30 gives
        // progress 10.
        seekbar.setProgress(textSize - 20);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
            {
                // Looks the text view up again by the same id instead of using the field.
                TextView textview = (TextView) ((Activity) context).findViewById(R.id.txt_view);
                // For example, progress 35 gives size 55. setTextSize(float) reads the value in
                // scaled pixels, and the size applies while sliding, not when the dialog closes.
                textSize = progress + 20;
                textview.setTextSize(textSize);
                textview.invalidate();
            }

            @Override
            public final void onStartTrackingTouch(SeekBar bar)
            {
            }

            @Override
            public final void onStopTrackingTouch(SeekBar bar)
            {
            }
        });
        builder.setView(seekbar);
        // The only button is a negative button labelled Ok; since the size is already applied, it
        // only closes the dialog.
        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        builder.create();
        builder.show();
    }
}
