package com.taldalix.funkymeme.library;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Colour filters for the source picture. Each is a 4x5 ColorMatrix (rows R, G, B, A; the fifth
 * column is an offset on the 0-255 scale); NONE has no matrix and leaves the picture as it is.
 */
public enum PhotoFilter {
    NONE("None", null),
    GRAYSCALE("Grayscale", new float[]{
            0.299f, 0.587f, 0.114f, 0, 0,
            0.299f, 0.587f, 0.114f, 0, 0,
            0.299f, 0.587f, 0.114f, 0, 0,
            0, 0, 0, 1, 0}),
    SEPIA("Sepia", new float[]{
            0.393f, 0.769f, 0.189f, 0, 0,
            0.349f, 0.686f, 0.168f, 0, 0,
            0.272f, 0.534f, 0.131f, 0, 0,
            0, 0, 0, 1, 0}),
    NEGATIVE("Negative", new float[]{
            -1, 0, 0, 0, 255,
            0, -1, 0, 0, 255,
            0, 0, -1, 0, 255,
            0, 0, 0, 1, 0}),
    BRIGHTNESS("Brightness", new float[]{
            1, 0, 0, 0, 50,
            0, 1, 0, 0, 50,
            0, 0, 1, 0, 50,
            0, 0, 0, 1, 0}),
    // Scales by 1.5 around mid-grey: 128 * (1 - 1.5) = -64.
    CONTRAST("Contrast", new float[]{
            1.5f, 0, 0, 0, -64,
            0, 1.5f, 0, 0, -64,
            0, 0, 1.5f, 0, -64,
            0, 0, 0, 1, 0});

    private final String displayName;
    private final float[] matrix;

    PhotoFilter(String displayName, float[] matrix) {
        this.displayName = displayName;
        this.matrix = matrix;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Returns a filtered copy of source, or source itself for NONE.
     */
    Bitmap apply(Bitmap source) {
        if (matrix == null) {
            return source;
        }
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
