/*
 * Immutable value that holds a stroke's Path together with the width and color given at
 * construction. The Path object is stored as passed, so later changes to it show through getPath.
 */
package com.milavia.animal.face.changer.app.free.paint;

import android.graphics.Path;

/**
 * One stroke of the painting view, with the width and color it was drawn with.
 */
public class DrawingPath
{

    private final Path path;
    private final int strokeWidth;
    private final int color;

    public DrawingPath(Path path, int strokeWidth, int color)
    {
        this.path = path;
        this.strokeWidth = strokeWidth;
        this.color = color;
    }

    public Path getPath()
    {
        return path;
    }

    public int getStrokeWidth()
    {
        return strokeWidth;
    }

    public int getColor()
    {
        return color;
    }
}
