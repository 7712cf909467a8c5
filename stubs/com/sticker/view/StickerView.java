/*
 * Working replacement for the outside sticker library's StickerView, which no registry here
 * serves: only the members the editor calls. It draws a sticker bitmap that can be dragged and
 * turned inside the canvas.
 */
package com.sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class StickerView extends View {

    private final Bitmap bitmap;
    private final int canvasHeight, canvasWidth;
    private final Paint framePaint = new Paint();
    private float left, top, angle, lastX, lastY;
    private boolean controlsShown = true;

    /**
     * The sticker starts in the middle of a canvasWidth by canvasHeight canvas and stays inside it.
     */
    public StickerView(Context context, Bitmap bitmap, int canvasHeight, int canvasWidth) {
        super(context);
        this.bitmap = bitmap;
        this.canvasHeight = canvasHeight;
        this.canvasWidth = canvasWidth;
        left = (canvasWidth - bitmap.getWidth()) / 2f;
        top = (canvasHeight - bitmap.getHeight()) / 2f;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        framePaint.setColor(Color.WHITE);
    }

    /**
     * The rotation in degrees about the sticker's centre.
     */
    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void hideControls() {
        controlsShown = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(angle, left + bitmap.getWidth() / 2f, top + bitmap.getHeight() / 2f);
        canvas.drawBitmap(bitmap, left, top, null);
        if (controlsShown) {
            canvas.drawRect(left, top, left + bitmap.getWidth(), top + bitmap.getHeight(), framePaint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!contains(event.getX(), event.getY())) {
                    return false;
                }
                controlsShown = true;
                break;
            case MotionEvent.ACTION_MOVE:
                left = Math.max(0, Math.min(canvasWidth - bitmap.getWidth(), left + event.getX() - lastX));
                top = Math.max(0, Math.min(canvasHeight - bitmap.getHeight(), top + event.getY() - lastY));
                break;
            default:
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        invalidate();
        return true;
    }

    // Turns the point back by the sticker's angle and tests it against the unturned bounds.
    private boolean contains(float x, float y) {
        float[] point = {x, y};
        Matrix matrix = new Matrix();
        matrix.setRotate(-angle, left + bitmap.getWidth() / 2f, top + bitmap.getHeight() / 2f);
        matrix.mapPoints(point);
        return point[0] >= left && point[0] <= left + bitmap.getWidth()
                && point[1] >= top && point[1] <= top + bitmap.getHeight();
    }
}
