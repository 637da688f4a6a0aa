/* Stand-in for the photo-filter library (not served here): the filters work on the pixels in Java, with
 * no native code. See README.md. */
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

/** Spreads every channel away from (above 1) or towards (below 1) the middle grey. */
public class ContrastSubFilter extends SubFilter {

    private final float contrast;

    public ContrastSubFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected void apply(float[] rgb) {
        for (int i = 0; i < 3; i++) {
            rgb[i] = (rgb[i] - 128) * contrast + 128;
        }
    }
}
