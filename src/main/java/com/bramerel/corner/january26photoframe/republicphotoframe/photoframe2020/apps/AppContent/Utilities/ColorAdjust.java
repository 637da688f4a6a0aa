/*
 * Composes one ColorMatrix from four slider values. Brightness and contrast go into a single
 * affine matrix, saturation and hue are concatenated after it, and the result is wrapped as a
 * ColorMatrixColorFilter for a view or paint.
 */
package com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps.AppContent.Utilities;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Builds the adjust bars' colour filter. Each bar's value 10 leaves its property as it is.
 */
public class ColorAdjust {

    /**
     * brightness 0-200 adds (value - 10) to each channel; contrast 0-150 scales around middle grey
     * by 1 + (value - 10) / 50; saturation 0-512 is value / 10 (0 is grey); hue 0-200 turns the
     * colours by (value - 10) * 1.8 degrees.
     */
    public static ColorFilter getColorFilter(int brightness, int contrast, int saturation, int hue) {
        float offset = brightness - 10;
        float scale = 1 + (contrast - 10) / 50f;
        // The shift keeps middle grey fixed, so each channel becomes scale * (c + offset - 128) +
        // 128; brightness 30 and contrast 35 give offset 20 and scale 1.5, which turn 100 into
        // 116.
        float shift = 128 * (1 - scale);
        ColorMatrix matrix = new ColorMatrix(new float[]{
                scale, 0, 0, 0, offset * scale + shift,
                0, scale, 0, 0, offset * scale + shift,
                0, 0, scale, 0, offset * scale + shift,
                0, 0, 0, 1, 0});
        ColorMatrix saturationMatrix = new ColorMatrix();
        saturationMatrix.setSaturation(saturation / 10f);
        // postConcat applies the added matrix after the existing one, so the order is brightness
        // and contrast, then saturation, then hue.
        matrix.postConcat(saturationMatrix);
        matrix.postConcat(hueMatrix((hue - 10) * 1.8f));
        return new ColorMatrixColorFilter(matrix);
    }

    /** Turns the colours round the hue circle, keeping their luminance. */
    private static ColorMatrix hueMatrix(float degrees) {
        // At 0 degrees cos is 1 and sin is 0, and each row reduces to the identity (the first
        // becomes 1, 0, 0), so hue value 10 changes nothing.
        double radians = Math.toRadians(degrees);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        float r = 0.213f, g = 0.715f, b = 0.072f;
        return new ColorMatrix(new float[]{
                r + cos * (1 - r) - sin * r, g - cos * g - sin * g, b - cos * b + sin * (1 - b), 0, 0,
                r - cos * r + sin * 0.143f, g + cos * (1 - g) + sin * 0.140f, b - cos * b - sin * 0.283f, 0, 0,
                r - cos * r - sin * (1 - r), g - cos * g + sin * g, b + cos * (1 - b) + sin * b, 0, 0,
                0, 0, 0, 1, 0});
    }
}
