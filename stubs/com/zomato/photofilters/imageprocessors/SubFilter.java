/* Stand-in for the photo-filter library (not served here): the filters work on the pixels in Java, with
 * no native code. See README.md. */
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

/**
 * Changes each pixel's red, green and blue (0-255) in apply; the results are clamped to 0-255 and
 * alpha is kept.
 */
public abstract class SubFilter {

    protected abstract void apply(float[] rgb);

    public Bitmap process(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        float[] rgb = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            rgb[0] = (pixel >> 16) & 0xff;
            rgb[1] = (pixel >> 8) & 0xff;
            rgb[2] = pixel & 0xff;
            apply(rgb);
            pixels[i] = (pixel & 0xff000000) | clamp(rgb[0]) << 16 | clamp(rgb[1]) << 8 | clamp(rgb[2]);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
