/*
 * Checks the editor's two confirmation dialogs. Reset is tried after adding two objects, one paint
 * stroke and one smudge. The negative button must leave all of that in place. The positive button
 * must strip the canvas layout to its four fixed children, empty the undo and redo stacks, and
 * show a bitmap equal to the launcher's resized photo. Back asks before exiting and finishes only
 * on the positive button.
 */
package com.milavia.animal.face.changer.app.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Gallery;
import android.widget.RelativeLayout;

import com.milavia.animal.face.changer.app.free.paint.FunyAnimalPaintingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResetTest extends EditorOnPhoto {

    @Test
    public void resetAsksThenBringsBackTheUntouchedPhoto() {
        RelativeLayout canvas = (RelativeLayout) editor.findViewById(R.id.rel_main);
        // Picking two gallery items puts two objects on the canvas.
        AppStart.click(editor.findViewById(R.id.img_objects));
        ((Gallery) editor.findViewById(R.id.object_gallery)).performItemClick(null, 0, 0);
        ((Gallery) editor.findViewById(R.id.object_gallery)).performItemClick(null, 1, 1);
        AppStart.click(editor.findViewById(R.id.img_paint));
        AppStart.drag(canvas, 20, 20, 100, 20);
        AppStart.click(editor.findViewById(R.id.img_smulge));
        // This drag runs across the lower half of the 160-pixel-high photo, so the smudge gives
        // reset pixels to restore.
        AppStart.drag(canvas, 120, 130, 200, 130);

        shadowOf(editor).clickMenuItem(R.id.action_reset);
        AlertDialog dialog = AppStart.pressOnLatestAlert(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Reset Image to Original?", shadowOf(dialog).getTitle().toString());
        // Four fixed children plus the two picked objects, so the negative button changed nothing.
        assertEquals(6, canvas.getChildCount());
        // Only the paint drag pushed a stroke.
        assertEquals(1, FunyAnimalPaintingView.undoStack.size());

        shadowOf(editor).clickMenuItem(R.id.action_reset);
        AppStart.pressOnLatestAlert(DialogInterface.BUTTON_POSITIVE);
        // The fixed children that must remain after reset, in layout order.
        int[] fixed = {R.id.canvas_image, R.id.view_glass, R.id.txt_view, R.id.relatebottom};
        assertEquals(fixed.length, canvas.getChildCount());
        for (int i = 0; i < fixed.length; i++) {
            assertEquals(fixed[i], canvas.getChildAt(i).getId());
        }
        assertTrue(FunyAnimalPaintingView.undoStack.isEmpty());
        assertTrue(FunyAnimalEditingActivity.undoStack.isEmpty());
        assertTrue(FunyAnimalEditingActivity.redoStack.isEmpty());
        // sameAs compares pixels, so this holds whether the view shows resizedBitmap itself or a
        // copy.
        assertTrue(((BitmapDrawable) FunyAnimalEditingActivity.canvasImage.getDrawable()).getBitmap()
                .sameAs(FunyAnimalPhotoResizeActivity.resizedBitmap));
    }

    @Test
    public void backAsksBeforeExiting() {
        editor.onBackPressed();
        AlertDialog dialog = AppStart.pressOnLatestAlert(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Really want to exit?", shadowOf(dialog).getTitle().toString());
        // The negative button closes the dialog and leaves the editor running.
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        AppStart.pressOnLatestAlert(DialogInterface.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());
    }
}
