/* Stand-in for the photo-filter library (not served here): the filters work on the pixels in Java, with
 * no native code. See README.md. */
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

/** Adds depth times each colour's weight (0-1) to its channel. */
public class ColorOverlaySubFilter extends SubFilter {

    private final float[] overlay;

    public ColorOverlaySubFilter(int depth, float red, float green, float blue) {
        overlay = new float[]{depth * red, depth * green, depth * blue};
    }

    @Override
    protected void apply(float[] rgb) {
        for (int i = 0; i < 3; i++) {
            rgb[i] += overlay[i];
        }
    }
}
