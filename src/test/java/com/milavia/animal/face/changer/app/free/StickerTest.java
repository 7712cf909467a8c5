/*
 * Drives the editor's object tools by clicking tool buttons, category buttons and gallery items,
 * then inspects the canvas's child views and what they draw. The first test follows four stickers
 * through adding, framing, turning by seek bar and undo. The second checks that a text or paint
 * stroke made after an undo leaves no child for the sticker that the undo hid.
 */
package com.milavia.animal.face.changer.app.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.sticker.view.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StickerTest extends EditorOnPhoto {

    @Test
    public void eachCategoryAddsItsStickerWhichTurnsAndUndoHides() {
        RelativeLayout canvas = (RelativeLayout) editor.findViewById(R.id.rel_main);
        Gallery gallery = (Gallery) editor.findViewById(R.id.object_gallery);
        // The photo is 320 by 160, so a 64 by 40 sticker starts at (128, 60) with its centre at (160, 80).
        int[][] categories = {{R.id.img_object_hair, R.drawable.animal_funny_tiger2},
                {R.id.img_object_beard, R.drawable.animal_funny_cat2},
                {R.id.img_object_hat, R.drawable.animal_funny_wolf2},
                {R.id.img_object_haunted, R.drawable.animal_funny_animal2}};
        AppStart.click(editor.findViewById(R.id.img_objects));
        for (int i = 0; i < categories.length; i++) {
            AppStart.click(editor.findViewById(categories[i][0]));
            // Picks gallery position 2, and the table pairs each category with the drawable
            // expected there.
            gallery.performItemClick(null, 2, 2);

            // The canvas has four children before any sticker, so after sticker i + 1 it has 5 + i
            // children and the newest is at index 4 + i.
            assertEquals(5 + i, canvas.getChildCount());
            Bitmap drawn = AppStart.drawingOf(canvas.getChildAt(4 + i));
            Bitmap image = BitmapFactory.decodeResource(editor.getResources(), categories[i][1]);
            // Image pixel (32, 20) is the sticker's own centre, which lands on canvas pixel (128 +
            // 32, 60 + 20) = (160, 80) while the sticker is unturned.
            assertEquals(image.getPixel(32, 20), drawn.getPixel(160, 80));
            assertEquals("frame of the newest", Color.WHITE, drawn.getPixel(128, 60));
            if (i > 0) {
                assertEquals("frame hidden", 0, AppStart.drawingOf(canvas.getChildAt(3 + i)).getPixel(128, 60));
            }
        }
        StickerView newest = (StickerView) canvas.getChildAt(7);
        // Index 7 is the last of the four stickers at indices 4 to 7, and (190, 80) lies inside it
        // while unturned, since it spans x 128 to 192.
        assertTrue(AppStart.drawingOf(newest).getPixel(190, 80) != 0);
        ((SeekBar) editor.findViewById(R.id.seekbar_object)).setProgress(80);
        Bitmap turned = AppStart.drawingOf(newest);
        // Once turned, its right end must leave (190, 80) and a long side must reach (160, 108);
        // at a quarter turn, for example, the 64 by 40 sticker covers x 140 to 180 and y 48 to
        // 112.
        assertEquals(0, turned.getPixel(190, 80));
        assertTrue(turned.getPixel(160, 108) != 0);

        for (int i = 0; i < 5; i++) {
            AppStart.click(editor.findViewById(R.id.img_undo_gallery));
            // The fifth undo has nothing left to undo.
            for (int child = 3; child < canvas.getChildCount(); child++) {
                // After undo number i + 1, children from index 7 - i up are hidden, so i = 0 hides
                // only 7 and i = 3 hides 4 to 7; Math.max keeps the base children, checked from
                // index 3, always visible.
                assertEquals(child >= Math.max(4, 7 - i), canvas.getChildAt(child).getVisibility() == View.INVISIBLE);
            }
        }
    }

    @Test
    public void textOrStrokeAfterAnUndoDropsTheHiddenSticker() {
        RelativeLayout canvas = (RelativeLayout) editor.findViewById(R.id.rel_main);
        Gallery gallery = (Gallery) editor.findViewById(R.id.object_gallery);
        // Types Hi into the dialog the text button just opened and confirms it.
        Runnable confirmText = () -> {
            AppStart.click(editor.findViewById(R.id.img_text));
            ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edit_text)).setText("Hi");
            AppStart.click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.img_edit_done));
        };
        Runnable paintStroke = () -> {
            AppStart.click(editor.findViewById(R.id.img_paint));
            AppStart.drag(canvas, 20, 20, 100, 20);
        };
        // Both passes share one canvas, so the second starts from what the first left.
        for (Runnable newBranch : new Runnable[]{confirmText, paintStroke}) {
            AppStart.click(editor.findViewById(R.id.img_objects));
            gallery.performItemClick(null, 0, 0);
            gallery.performItemClick(null, 1, 1);
            AppStart.click(editor.findViewById(R.id.img_undo_gallery));
            newBranch.run();
            // Five children means the sticker the undo hid is gone, not merely invisible.
            assertEquals(5, canvas.getChildCount());

            // Undoes the text or stroke, then the sticker left in view.
            AppStart.click(editor.findViewById(R.id.img_undo_gallery));
            AppStart.click(editor.findViewById(R.id.img_undo_gallery));
            assertEquals(View.INVISIBLE, canvas.getChildAt(4).getVisibility());
        }
    }
}
