// Stand-in for the sticker library com.xiaopo.flying.sticker: base sticker with its own matrix.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

public abstract class Sticker {
    protected final Matrix matrix = new Matrix();
    protected boolean flipped;

    public abstract int getWidth();

    public abstract int getHeight();

    // Draws in the sticker's own coordinates, 0..width x 0..height.
    public abstract void draw(Canvas canvas);

    public final void render(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (flipped) canvas.scale(-1, 1, getWidth() / 2f, getHeight() / 2f);
        draw(canvas);
        canvas.restore();
    }

    public Matrix getMatrix() { return matrix; }

    public boolean isFlipped() { return flipped; }

    // View coordinates of left-top, right-top, left-bottom, right-bottom as x,y pairs.
    public float[] getMappedCorners() {
        float w = getWidth(), h = getHeight();
        float[] p = {0, 0, w, 0, 0, h, w, h};
        matrix.mapPoints(p);
        return p;
    }

    public PointF getMappedCenter() {
        float[] p = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(p);
        return new PointF(p[0], p[1]);
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        float[] p = {x, y};
        if (!matrix.invert(inverse)) return false;
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= getWidth() && p[1] <= getHeight();
    }
}
