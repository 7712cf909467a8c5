/*
 * Freehand drawing view that records each touch stroke as a DrawingPath (path, width, color) on a
 * static undo stack and repaints every stroke on that stack in onDraw. Undo and redo move strokes
 * between two static stacks, and the stacks, paint and current path are static, so each new
 * instance's init replaces them for every instance. Each new stroke also updates
 * FunyAnimalEditingActivity's history: it pushes a marker onto the activity's undo stack and
 * removes the views the activity has undone from the parent layout. Drawing needs an Activity
 * context that contains the rel_paint panel and a RelativeLayout parent.
 */
package com.milavia.animal.face.changer.app.free.paint;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.milavia.animal.face.changer.app.free.FunyAnimalEditingActivity;
import com.milavia.animal.face.changer.app.free.R;

import java.util.Stack;

public class FunyAnimalPaintingView extends View
{

    /**
     * Opaque black in ARGB form.
     */
    private static int brushColor = 0xff000000;
    private static int brushWidth = 12;
    /**
     * Public and static, shared by all instances, and replaced with empty stacks whenever a new
     * view is initialised.
     */
    public static Stack<DrawingPath> redoStack, undoStack;
    private static Paint paint;
    private static Path path;
    private final int MODE_REDO;
    private final int MODE_UNDO;
    private Canvas canvas;
    private Context context;
    private float lastX;
    private float lastY;

    public FunyAnimalPaintingView(Context ctx)
    {
        super(ctx);
        MODE_UNDO = 0;
        MODE_REDO = 1;
        init(ctx);
    }

    public FunyAnimalPaintingView(Context ctx, AttributeSet attributeset)
    {
        super(ctx, attributeset);
        MODE_UNDO = 0;
        MODE_REDO = 1;
        init(ctx);
    }

    private void init(Context ctx)
    {
        context = ctx;
        undoStack = new Stack<DrawingPath>();
        redoStack = new Stack<DrawingPath>();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(brushColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(brushWidth);
        canvas = new Canvas();
    }

    /**
     * Only stores the value; the paint picks it up at the next touch event, so recorded strokes
     * keep their own color.
     */
    public static void setBrushColor(int color)
    {
        brushColor = color;
    }

    public static void setBrushWidth(int width)
    {
        brushWidth = width;
    }

    @Override
    protected void onDraw(Canvas viewCanvas)
    {
        // Strokes are drawn oldest first, so newer strokes cover older ones. The shared paint is
        // reset per stroke because each stroke stores its own color and width.
        for (int i = 0; i < undoStack.size(); i++)
        {
            paint.setColor(undoStack.get(i).getColor());
            paint.setStrokeWidth(undoStack.get(i).getStrokeWidth());
            viewCanvas.drawPath(undoStack.get(i).getPath(), paint);
        }

    }

    // 0 undoes, 1 redoes, 2 clears all strokes
    public final void handleHistory(int mode)
    {
        // Undo on an empty stack, redo on an empty stack and any mode other than 0, 1 or 2 change
        // nothing. invalidate only schedules a redraw, so calling it before the pop still shows
        // the popped state.
        if (mode == MODE_UNDO && !undoStack.isEmpty())
        {
            invalidate();
            redoStack.push(undoStack.pop());
        } else
        if (mode == MODE_REDO && !redoStack.isEmpty())
        {
            undoStack.push(redoStack.pop());
            invalidate();
        } else
        if (mode == 2)
        {
            undoStack.clear();
            redoStack.clear();
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Width and color are refreshed on every event, which is when the static setters take
        // effect.
        paint.setStrokeWidth(brushWidth);
        paint.setColor(brushColor);
        // Drawing is only active while the paint panel is shown
        if (((Activity) context).findViewById(R.id.rel_paint).getVisibility() != View.VISIBLE)
        {
            // Returning false means the gesture is not consumed, so its later events are not
            // delivered to this view.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        // The action is compared unmasked, so pointer and cancel actions reach the default branch
        // and change nothing.
        switch (event.getAction())
        {
        default:
            return true;

        // ACTION_DOWN: the stroke is pushed before it has points, so it draws live as it grows.
        // Starting a new stroke drops the stickers hidden by undo and empties both redo histories.
        case MotionEvent.ACTION_DOWN:
            path = new Path();
            // The recorded DrawingPath holds this same Path object, so the moves below extend a
            // stroke that is already on the stack.
            undoStack.push(new DrawingPath(path, brushWidth, brushColor));
            FunyAnimalEditingActivity.undoStack.push(1);
            RelativeLayout mainLayer = (RelativeLayout) getParent();
            // Removes the last undoDepth children of the parent; for example, with 5 children and
            // undoDepth 2, the children at indexes 3 and 4 go.
            mainLayer.removeViews(mainLayer.getChildCount() - FunyAnimalEditingActivity.undoDepth, FunyAnimalEditingActivity.undoDepth);
            FunyAnimalEditingActivity.undoDepth = 0;
            FunyAnimalEditingActivity.redoStack.clear();
            redoStack.clear();
            path.reset();
            path.moveTo(x, y);
            lastX = x;
            lastY = y;
            invalidate();
            return true;

        case MotionEvent.ACTION_MOVE:
            float dx = Math.abs(x - lastX);
            float dy = Math.abs(y - lastY);
            // Moves under 4 px on both axes add no segment; for example, from (10,10), a move to
            // (12,13) is skipped and a move to (15,11) is drawn.
            if (dx >= 4F || dy >= 4F)
            {
                // The previous point is the control point and the midpoint is the end, which
                // smooths the line; for example, from (0,0) to (10,4) the curve ends at (5,2).
                path.quadTo(lastX, lastY, (lastX + x) / 2.0F, (lastY + y) / 2.0F);
                lastX = x;
                lastY = y;
            }
            invalidate();
            return true;

        case MotionEvent.ACTION_UP:
            // The stroke is closed at the last accepted point, not at the lift position.
            path.lineTo(lastX, lastY);
            canvas.drawPath(path, paint);
            invalidate();
            return true;
        }
    }
}
