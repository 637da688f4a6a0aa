/*
 * Lets the thumbnail list show stickers: each drawable id is wrapped as a FrameItem whose
 * thumbnail and frame are both that id.
 */
package i3;

import android.content.Context;

import j3.FrameItem;

import java.util.ArrayList;

/** The sticker list: each sticker drawable shown as its own thumbnail. */
public class StickerAdapter extends FrameAdapter {

    public StickerAdapter(Context context, ArrayList<Integer> stickerIds) {
        super(context, asItems(stickerIds));
    }

    private static ArrayList<FrameItem> asItems(ArrayList<Integer> stickerIds) {
        ArrayList<FrameItem> items = new ArrayList<>();
        // Order is kept, so position i in the sticker list maps to stickerIds.get(i).
        for (int stickerId : stickerIds) {
            items.add(new FrameItem(stickerId));
        }
        return items;
    }
}
