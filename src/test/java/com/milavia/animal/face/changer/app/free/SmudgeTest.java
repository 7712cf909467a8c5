/*
 * Checks the bitmap the editor shows through three drags along one path: a smudge drag must change
 * the photo, an eraser drag over the same path must restore it pixel for pixel, and an
 * objects-tool drag must leave it as it was.
 */
package com.milavia.animal.face.changer.app.free;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmudgeTest extends EditorOnPhoto {

    /**
     * Reads the drawable again on every call, so each check sees the image after the latest drag.
     */
    private static Bitmap shownPhoto() {
        return ((BitmapDrawable) FunyAnimalEditingActivity.canvasImage.getDrawable()).getBitmap();
    }

    @Test
    public void smudgeCarriesColoursAlongTheDragAndTheEraserBringsThemBack() {
        View canvas = editor.findViewById(R.id.rel_main);
        Bitmap original = FunyAnimalPhotoResizeActivity.resizedBitmap;
        assertTrue(shownPhoto().sameAs(original));

        AppStart.click(editor.findViewById(R.id.img_smulge));
        AppStart.drag(canvas, 120, 80, 200, 80);
        // (170, 80) lies on the drag along row 80 from x 120 to 200 and is blue in the original,
        // so the smudge must have carried other colours onto it.
        assertNotEquals(Color.BLUE, shownPhoto().getPixel(170, 80));
        assertFalse(shownPhoto().sameAs(original));
        assertTrue(original.getPixel(170, 80) == Color.BLUE);

        AppStart.click(editor.findViewById(R.id.img_eraser));
        AppStart.drag(canvas, 120, 80, 200, 80);
        assertTrue(shownPhoto().sameAs(original));

        AppStart.click(editor.findViewById(R.id.img_objects));
        AppStart.drag(canvas, 120, 80, 200, 80);
        assertTrue(shownPhoto().sameAs(original));
    }
}
