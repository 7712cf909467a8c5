/*
 * Draws the editor's whole window, through its decor view, into an offscreen ARGB bitmap of the
 * same size, saves it as a lossless PNG and prints the file's absolute path.
 */
package com.milavia.animal.face.changer.app.free;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: opens the app on the photo named by -Dphoto and writes what the
 * editor shows to target/editor.png. The plain test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowEditor {

    @Test
    public void show() throws Exception {
        // Without -Dphoto, getProperty gives null and new File(null) throws NullPointerException.
        View screen = AppStart.openEditor(new File(System.getProperty("photo"))).getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The target folder must already exist, or FileOutputStream throws FileNotFoundException.
        File out = new File("target", "editor.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Wrote " + out.getAbsolutePath());
    }
}
