/*
 * Test helpers that drive the app through Robolectric the way a user would. writePhoto makes a
 * two-coloured PNG. launch runs FunyAnimalPhotoResizeActivity on it and captures the intent it
 * starts, and openEditor feeds that intent to the editor and shows it. The launcher leaves the
 * scaled photo in its static fields, which is why launch must run before the editor is built. The
 * other helpers dispatch clicks, drags and dialog button presses, and each idles the main looper
 * afterwards so posted work has run before the caller checks anything.
 */
package com.milavia.animal.face.changer.app.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app as it starts itself: the launcher with a photo, then the editor it asks for.
 */
final class AppStart {

    private AppStart() {
    }

    /**
     * Writes a PNG of the given size: its left half red, its right half blue.
     */
    static File writePhoto(File dir, int width, int height) throws IOException {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // Columns from width / 2 onward are blue, so for an odd width the extra middle column is
        // blue.
        for (int x = width / 2; x < width; x++) {
            for (int y = 0; y < height; y++) {
                photo.setPixel(x, y, Color.BLUE);
            }
        }
        // The name is always the same, so a second call in the same folder overwrites the first
        // file.
        File file = new File(dir, "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the decoded pixels stay exactly red and blue.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Runs the launcher on the photo and returns the intent it started, or null.
     */
    static Intent launch(File photo) {
        // ACTION_VIEW with a file URI makes getData non-null, so the launcher opens the photo
        // directly instead of asking the picker.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(photo));
        FunyAnimalPhotoResizeActivity launcher =
                Robolectric.buildActivity(FunyAnimalPhotoResizeActivity.class, intent).setup().get();
        // This is null when openPhoto found no decodable image and started nothing.
        return shadowOf(launcher).getNextStartedActivity();
    }

    static FunyAnimalEditingActivity openEditor(File photo) {
        ActivityController<FunyAnimalEditingActivity> editor =
                Robolectric.buildActivity(FunyAnimalEditingActivity.class, launch(photo)).setup().visible();
        // Runs anything the editor posted during startup before the activity is returned.
        ShadowLooper.idleMainLooper();
        return editor.get();
    }

    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Presses a button (DialogInterface.BUTTON_POSITIVE, ...) of the newest alert dialog.
     */
    static AlertDialog pressOnLatestAlert(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.getButton(which));
        return dialog;
    }

    /**
     * A touch gesture from one point to another, in ten moves, in the view's coordinates.
     */
    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
        }
        // Ends at exactly the target point, matching the last move.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 11, MotionEvent.ACTION_UP, toX, toY, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * What the view draws, in a bitmap of its parent's size.
     */
    static Bitmap drawingOf(View view) {
        View parent = (View) view.getParent();
        // A blank bitmap the size of the parent; view.draw paints the view and its children into
        // it in the view's own coordinates.
        Bitmap bitmap = Bitmap.createBitmap(parent.getWidth(), parent.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
