/*
 * Turns touches on the canvas image into a smudge or an erase. A smudge blends each pixel with the
 * one a step behind it along the drag. The eraser copies pixels back from
 * FunyAnimalPhotoResizeActivity.resizedBitmap. onTouch splits each drag into steps through stroke,
 * and stroke calls dab once per step; dab edits a square of the mutable copy through getPixels and
 * setPixels. The constructor publishes the ImageView as FunyAnimalEditingActivity.canvasImage and
 * copies resizedBitmap, so that bitmap must already be set. Touches are ignored until
 * setActive(true) is called.
 */
package com.milavia.animal.face.changer.app.free.smudge;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.milavia.animal.face.changer.app.free.FunyAnimalEditingActivity;
import com.milavia.animal.face.changer.app.free.FunyAnimalPhotoResizeActivity;
import com.milavia.animal.face.changer.app.free.R;

/**
 * Smudges the photo on the canvas, or in eraser mode brings back its original pixels. It works on
 * a copy of resizedBitmap, shown one pixel to one pixel from the canvas's top-left, so touch
 * coordinates are bitmap coordinates.
 */
public class BrushTool implements View.OnTouchListener {

    private final ImageView photoView;
    private Bitmap photo;
    /**
     * active gates all touch handling, and eraserMode makes dab restore pixels instead of blending
     * them.
     */
    private boolean active, eraserMode;
    private int brushSize = 20;
    /**
     * The previous touch point, which is where the next ACTION_MOVE segment starts.
     */
    private float lastX, lastY;

    public BrushTool(Activity activity) {
        photoView = (ImageView) activity.findViewById(R.id.canvas_image);
        FunyAnimalEditingActivity.canvasImage = photoView;
        showFreshCopy();
        photoView.setOnTouchListener(this);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setEraserMode(boolean eraserMode) {
        this.eraserMode = eraserMode;
    }

    /**
     * The radius in pixels of the brush circle.
     */
    public void setBrushSize(int size) {
        brushSize = size;
    }

    private void showFreshCopy() {
        // Makes a mutable ARGB_8888 copy so that edits never reach resizedBitmap, which the eraser
        // reads back as the original.
        photo = FunyAnimalPhotoResizeActivity.resizedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        photoView.setImageBitmap(photo);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event to the view's own touch handling.
        if (!active) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // After a reset the view shows resizedBitmap itself, so work on a fresh copy.
                if (!(photoView.getDrawable() instanceof BitmapDrawable)
                        || ((BitmapDrawable) photoView.getDrawable()).getBitmap() != photo) {
                    showFreshCopy();
                }
                // A smudge needs motion, so a tap alone changes nothing; the eraser restores a
                // full circle where the finger lands.
                if (eraserMode) {
                    stroke(x, y, x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // ACTION_UP and other actions only record the point below, because the final
                // segment was already drawn by the last move.
                stroke(lastX, lastY, x, y);
                break;
            default:
                break;
        }
        // Recorded for every handled event, so each move continues from the point before it.
        lastX = x;
        lastY = y;
        // The shown bitmap was changed in place, so the view must be told to redraw.
        photoView.invalidate();
        return true;
    }

    // Walks from one point to the next in steps of at most a quarter of the brush.
    private void stroke(float fromX, float fromY, float toX, float toY) {
        float length = (float) Math.hypot(toX - fromX, toY - fromY);
        // With brushSize 20 the step is 5 pixels, so a 12-pixel move takes ceil(12 / 5) = 3 steps.
        // A zero-length move still takes one step. For brushes under 4 the inner Math.max holds
        // the step at one pixel.
        int steps = Math.max(1, (int) Math.ceil(length / Math.max(1, brushSize / 4f)));
        // Each step also hands dab the previous rounded point, and dab uses the difference as the
        // smudge offset.
        int prevX = Math.round(fromX), prevY = Math.round(fromY);
        for (int i = 1; i <= steps; i++) {
            int nextX = Math.round(fromX + (toX - fromX) * i / steps);
            int nextY = Math.round(fromY + (toY - fromY) * i / steps);
            dab(prevX, prevY, nextX, nextY);
            prevX = nextX;
            prevY = nextY;
        }
    }

    /**
     * Within the brush circle around (x, y): in eraser mode each pixel takes the original's value;
     * otherwise it is blended half and half with the pixel under the brush's previous point.
     */
    private void dab(int fromX, int fromY, int x, int y) {
        int width = photo.getWidth(), height = photo.getHeight();
        // Clips the box around the centre to the bitmap. A centre lying more than a radius off the
        // edge leaves the box empty, and the step is skipped.
        int left = Math.max(0, x - brushSize), top = Math.max(0, y - brushSize);
        int right = Math.min(width - 1, x + brushSize), bottom = Math.min(height - 1, y + brushSize);
        if (left > right || top > bottom) {
            return;
        }
        int w = right - left + 1, h = bottom - top + 1;
        // pixels is what gets written back. In eraser mode it starts as the original's box, and
        // only slots outside the circle are overwritten with current values. In smudge mode the
        // loop fills every slot.
        int[] pixels = new int[w * h];
        if (eraserMode) {
            FunyAnimalPhotoResizeActivity.resizedBitmap.getPixels(pixels, 0, w, left, top, w, h);
        }
        // This is the step's offset: pixel (px, py) is blended with the one at (px - dx, py - dy),
        // so colour is dragged along the motion. For a step from (10, 10) to (13, 10), dx = 3, and
        // pixel (50, 10) takes half of (47, 10).
        int dx = x - fromX, dy = y - fromY;
        // Reads the brush box widened by the step, which holds every pixel the blend samples.
        int readLeft = Math.max(0, left - Math.abs(dx)), readTop = Math.max(0, top - Math.abs(dy));
        int readWidth = Math.min(width - 1, right + Math.abs(dx)) - readLeft + 1;
        int readHeight = Math.min(height - 1, bottom + Math.abs(dy)) - readTop + 1;
        int[] before = new int[readWidth * readHeight];
        // Everything is read before any write, so every blend uses the values from before this dab
        // and never pixels it has already changed.
        photo.getPixels(before, 0, readWidth, readLeft, readTop, readWidth, readHeight);
        for (int py = top; py <= bottom; py++) {
            for (int px = left; px <= right; px++) {
                int i = (py - top) * w + (px - left);
                int current = before[(py - readTop) * readWidth + px - readLeft];
                // Outside the circle the pixel keeps its current value. With brushSize 20, the box
                // corner 20 across and 20 down from the centre has 800 > 400, so it is left alone.
                if ((px - x) * (px - x) + (py - y) * (py - y) > brushSize * brushSize) {
                    pixels[i] = current;
                } else if (!eraserMode) {
                    // Clamping the source to the bitmap also keeps it inside the read box, because
                    // that box was widened by |dx| and |dy| and clipped to the same bounds.
                    int sx = Math.min(width - 1, Math.max(0, px - dx));
                    int sy = Math.min(height - 1, Math.max(0, py - dy));
                    pixels[i] = blend(current, before[(sy - readTop) * readWidth + sx - readLeft]);
                }
            }
        }
        photo.setPixels(pixels, 0, w, left, top, w, h);
    }

    /**
     * Averages the two colours channel by channel with integer division: 0xFFFF0000 and 0xFF0000FF
     * give 0xFF7F007F. The unsigned shift keeps alpha in 0 to 255 instead of carrying the sign
     * bit.
     */
    private static int blend(int a, int b) {
        return ((((a >>> 24) + (b >>> 24)) / 2) << 24)
                | (((((a >> 16) & 0xff) + ((b >> 16) & 0xff)) / 2) << 16)
                | (((((a >> 8) & 0xff) + ((b >> 8) & 0xff)) / 2) << 8)
                | (((a & 0xff) + (b & 0xff)) / 2);
    }
}
