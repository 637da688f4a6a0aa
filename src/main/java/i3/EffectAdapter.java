/*
 * Adds nothing to FrameAdapter: effect thumbnails get the same sizing and highlight, and the
 * caller sets the selection.
 */
package i3;

import android.content.Context;

import j3.FrameItem;

import java.util.ArrayList;

/** The effect list: thumbnails with the chosen effect highlighted, as in the frame list. */
public class EffectAdapter extends FrameAdapter {

    public EffectAdapter(Context context, ArrayList<FrameItem> effects) {
        super(context, effects);
    }
}
