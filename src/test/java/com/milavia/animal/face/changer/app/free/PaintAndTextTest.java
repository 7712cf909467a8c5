/*
 * Tests the paint and text tools through the editor's own controls. The paint test picks a colour
 * in the colour dialog, sets the width with the seek bar, draws a stroke, and checks it on the
 * painting view's undo stack, on the editor's undo stack and in the drawn pixels. It then undoes
 * the stroke and shows that the objects tool adds no strokes. The text test types a label,
 * recolours and resizes it, drags it past the canvas edge to check clamping, and undoes it from
 * the objects panel.
 */
package com.milavia.animal.face.changer.app.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.milavia.animal.face.changer.app.free.paint.DrawingPath;
import com.milavia.animal.face.changer.app.free.paint.FunyAnimalPaintingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PaintAndTextTest extends EditorOnPhoto {

    /**
     * In the open colour dialog, picks full saturation and brightness at a hue from its bar, and
     * confirms.
     */
    private static void pickColour(float hueBarFraction) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The hue bar and the saturation-brightness square belong to the dialog's colour picker
        // library.
        View hue = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        View satBri = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // x = 1 keeps the touch just inside the hue bar, and the fraction picks the height along
        // it.
        touch(hue, 1, hue.getMeasuredHeight() * hueBarFraction);
        // The top-right corner of the square is full saturation and brightness.
        touch(satBri, satBri.getMeasuredWidth(), 0);
        // The positive button confirms the colour the touches set.
        AppStart.pressOnLatestAlert(DialogInterface.BUTTON_POSITIVE);
    }

    private static void touch(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void strokeTakesThePickedColourAndWidthAndUndoRemovesIt() {
        View canvas = editor.findViewById(R.id.rel_main);
        AppStart.click(editor.findViewById(R.id.img_paint));
        AppStart.click(editor.findViewById(R.id.rel_color));
        // Two thirds down the hue bar is expected to give Color.GREEN.
        pickColour(2 / 3f);
        ((SeekBar) editor.findViewById(R.id.seek_paint)).setProgress(10);
        AppStart.drag(canvas, 40, 40, 200, 40);

        assertEquals(1, FunyAnimalPaintingView.undoStack.size());
        DrawingPath stroke = FunyAnimalPaintingView.undoStack.peek();
        assertEquals(Color.GREEN, stroke.getColor());
        assertEquals(5, stroke.getStrokeWidth());
        // Integer 1 on the editor's undo stack marks that this last action was a stroke.
        assertEquals(Integer.valueOf(1), FunyAnimalEditingActivity.undoStack.peek());
        // Point (120, 40) lies midway along the drag from (40, 40) to (200, 40), so it falls
        // inside the drawn line.
        assertEquals(Color.GREEN, AppStart.drawingOf(canvas).getPixel(120, 40));

        AppStart.click(editor.findViewById(R.id.img_undo_paint));
        assertTrue(FunyAnimalPaintingView.undoStack.isEmpty());
        // After undo that pixel no longer shows the stroke.
        assertNotEquals(Color.GREEN, AppStart.drawingOf(canvas).getPixel(120, 40));

        // With the objects tool selected, the same drag must add no stroke.
        AppStart.click(editor.findViewById(R.id.img_objects));
        AppStart.drag(canvas, 40, 40, 200, 40);
        assertTrue(FunyAnimalPaintingView.undoStack.isEmpty());
    }

    @Test
    public void textIsTypedStyledDraggedInsideTheCanvasAndUndone() {
        TextView label = (TextView) editor.findViewById(R.id.txt_view);
        AppStart.click(editor.findViewById(R.id.img_text));
        AlertDialog textDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(textDialog.isShowing());
        ((EditText) textDialog.findViewById(R.id.edit_text)).setText("Hello");
        AppStart.click(textDialog.findViewById(R.id.img_edit_done));
        assertEquals("Hello", label.getText().toString());
        // Text starts red before any colour is picked.
        assertEquals(Color.RED, label.getCurrentTextColor());
        assertEquals(View.VISIBLE, label.getVisibility());

        AppStart.click(editor.findViewById(R.id.color_btn));
        // One third down the hue bar is expected to give Color.BLUE.
        pickColour(1 / 3f);
        assertEquals(Color.BLUE, label.getCurrentTextColor());

        AppStart.click(editor.findViewById(R.id.size_btn));
        ((SeekBar) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setProgress(15);
        // Text size follows the dialog's seek bar: progress 15 yields 35 pixels.
        assertEquals(35f, label.getTextSize(), 0.01f);

        long time = SystemClock.uptimeMillis();
        label.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A move far past the right edge must be clamped so the label's right edge meets
        // canvasSize. The 20-pixel vertical move from 10 to 30 shows up as topMargin 20.
        label.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 1000, 30, 0));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) label.getLayoutParams();
        assertTrue(params.leftMargin > 0);
        assertEquals(FunyAnimalPhotoResizeActivity.canvasSize, params.leftMargin + label.getWidth());
        assertEquals(20, params.topMargin);

        // Undo is pressed from the objects panel, and it hides the label rather than removing it.
        AppStart.click(editor.findViewById(R.id.img_objects));
        AppStart.click(editor.findViewById(R.id.img_undo_gallery));
        assertEquals(View.INVISIBLE, label.getVisibility());
    }
}
