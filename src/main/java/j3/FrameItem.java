/*
 * An immutable pair of drawable resource ids; the one-argument constructor makes the thumbnail
 * serve as the frame too, as the sticker list uses it.
 */
package j3;

/**
 * A list item: the thumbnail that the list shows and the frame drawable that it stands for (the
 * thumbnail itself where no frame is given).
 */
public class FrameItem {

    private final int thumbRes;
    private final int frameRes;

    public FrameItem(int thumbRes, int frameRes) {
        this.thumbRes = thumbRes;
        this.frameRes = frameRes;
    }

    public FrameItem(int thumbRes) {
        this(thumbRes, thumbRes);
    }

    public int getThumbRes() {
        return thumbRes;
    }

    public int getFrameRes() {
        return frameRes;
    }
}
