// Stand-in for the flying StickerView library: base of the items a StickerView draws, placed
// on the view by a Matrix that maps the sticker's own (0,0)-(width,height) box.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

public abstract class Sticker {

    private final Matrix matrix = new Matrix();

    /** The live matrix from sticker coordinates to StickerView coordinates. */
    @NonNull
    public Matrix getMatrix() {
        return matrix;
    }

    public Sticker setMatrix(@NonNull Matrix matrix) {
        this.matrix.set(matrix);
        return this;
    }

    /** Draws the sticker on a canvas in StickerView coordinates (the matrix is applied here). */
    public abstract void draw(@NonNull Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    /** The four corners of the sticker's box, in view coordinates: x0,y0 .. x3,y3 clockwise. */
    @NonNull
    public float[] getMappedCorners() {
        float[] points = {0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    /** Whether the view point (x, y) lies on the sticker. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
