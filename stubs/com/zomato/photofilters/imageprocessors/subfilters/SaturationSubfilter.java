/* Stand-in for the photo-filter library (not served here): the filters work on the pixels in Java, with
 * no native code. See README.md. */
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

/** Scales each channel's distance from the pixel's grey: 0 is grey, 1 leaves it, above 1 is richer. */
public class SaturationSubfilter extends SubFilter {

    private final float saturation;

    public SaturationSubfilter(float saturation) {
        this.saturation = saturation;
    }

    @Override
    protected void apply(float[] rgb) {
        float grey = 0.299f * rgb[0] + 0.587f * rgb[1] + 0.114f * rgb[2];
        for (int i = 0; i < 3; i++) {
            rgb[i] = grey + (rgb[i] - grey) * saturation;
        }
    }
}
