/*
 * Every effect is one call to filter with a different set of seven numbers, and each call builds a
 * new Filter, so one effect's Filter can be applied without touching the others. The four
 * subfilters are added in a fixed order: brightness, contrast, saturation, then the colour
 * overlay.
 */
package u3;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

/** The editor's sixteen photo effects. */
public class EffectFilters {

    /**
     * Brightness is added (0 keeps it), contrast and saturation scale (1 keeps them), and the
     * overlay adds depth times each colour weight.
     */
    private static Filter filter(int brightness, float contrast, float saturation, int depth,
                                 float red, float green, float blue) {
        Filter filter = new Filter();
        filter.addSubFilter(new BrightnessSubFilter(brightness));
        filter.addSubFilter(new ContrastSubFilter(contrast));
        filter.addSubFilter(new SaturationSubfilter(saturation));
        filter.addSubFilter(new ColorOverlaySubFilter(depth, red, green, blue));
        return filter;
    }

    /* grey */
    public static Filter effectFilter1(Context context) {
        // Saturation 0 removes the colour and the other values leave the photo as it is, which
        // gives plain grey.
        return filter(0, 1f, 0f, 0, 0f, 0f, 0f);
    }

    /* sepia */
    public static Filter effectFilter2(Context context) {
        // The same grey as effectFilter1, then depth 60 times the weights adds 48 to red, 30 to
        // green and 12 to blue.
        return filter(0, 1f, 0f, 60, .8f, .5f, .2f);
    }

    /* vivid */
    public static Filter effectFilter3(Context context) {
        return filter(0, 1.2f, 1.8f, 0, 0f, 0f, 0f);
    }

    /* warm */
    public static Filter effectFilter4(Context context) {
        return filter(10, 1f, 1.1f, 40, 1f, .5f, 0f);
    }

    /* cool */
    public static Filter effectFilter5(Context context) {
        return filter(0, 1f, 1f, 40, 0f, .4f, 1f);
    }

    /* bright */
    public static Filter effectFilter6(Context context) {
        // Only brightness changes, by 50; effectFilter7 takes 50 off and adds a little contrast.
        return filter(50, 1f, 1f, 0, 0f, 0f, 0f);
    }

    /* dark */
    public static Filter effectFilter7(Context context) {
        return filter(-50, 1.1f, 1f, 0, 0f, 0f, 0f);
    }

    /* strong contrast */
    public static Filter effectFilter8(Context context) {
        return filter(0, 1.8f, 1f, 0, 0f, 0f, 0f);
    }

    /* faded */
    public static Filter effectFilter9(Context context) {
        // Contrast and saturation below 1 flatten and wash out the photo, while brightness 30
        // lifts it.
        return filter(30, .6f, .6f, 0, 0f, 0f, 0f);
    }

    /* noir */
    public static Filter effectFilter10(Context context) {
        // The same contrast as effectFilter8 but with saturation 0, so the result is high-contrast
        // grey.
        return filter(0, 1.8f, 0f, 0, 0f, 0f, 0f);
    }

    /* rose */
    public static Filter effectFilter11(Context context) {
        return filter(0, 1f, 1f, 50, 1f, .2f, .5f);
    }

    /* green */
    public static Filter effectFilter12(Context context) {
        return filter(0, 1f, 1f, 50, .2f, 1f, .2f);
    }

    /* purple */
    public static Filter effectFilter13(Context context) {
        return filter(0, 1.1f, 1.2f, 50, .6f, 0f, 1f);
    }

    /* golden */
    public static Filter effectFilter14(Context context) {
        return filter(20, 1.1f, 1.3f, 50, 1f, .8f, 0f);
    }

    /* muted */
    public static Filter effectFilter15(Context context) {
        return filter(0, .9f, .4f, 0, 0f, 0f, 0f);
    }

    /* teal */
    public static Filter effectFilter16(Context context) {
        // Weights 0, 1, 1 at depth 50 add 50 to green and blue and nothing to red, after
        // brightness is lowered by 10.
        return filter(-10, 1.2f, 1f, 50, 0f, 1f, 1f);
    }
}
