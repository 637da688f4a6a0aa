/*
 * Drives the crop screen, reached from the frame grid with a generated 120 x 180 photo, and checks
 * what each control does to the crop frame. Every test opens a new screen through open and acts by
 * clicking views. It then reads the result in two ways: the bitmap inside the crop frame, and the
 * highlight state of the nine ratio options. The last test follows Done into the editor and checks
 * that the cropped bitmap placed in SharedData is the one the editor shows.
 */
package com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps.AppContent.Activities.CropImageActivity;
import com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps.AppContent.Activities.ImageEditingActivity;
import com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps.AppContent.Utilities.SharedData;
import com.isseiaoki.simplecropview.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CropTest {

    /**
     * The option rows, their labels and their icons are aligned by index: 0 is Free, 1 is
     * Original, and the ratios follow in the order of their ids, matching SIZES.
     */
    private static final int[] OPTIONS = {R.id.lll_free, R.id.lll_Original, R.id.lll_1_1, R.id.lll_3_4,
            R.id.lll_4_3, R.id.lll_4_6, R.id.lll_6_4, R.id.lll_9_16, R.id.lll_16_9};
    private static final int[] LABELS = {R.id.tv_free, R.id.tv_Original, R.id.tv_1_1, R.id.tv_3_4,
            R.id.tv_4_3, R.id.tv_4_6, R.id.tv_6_4, R.id.tv_9_16, R.id.tv_16_9};
    private static final int[] ICONS = {R.id.ll_free, R.id.ll_Original, R.id.ll_1_1, R.id.ll_3_4,
            R.id.ll_4_3, R.id.ll_4_6, R.id.ll_6_4, R.id.ll_9_16, R.id.ll_16_9};
    /* Crop size of a 120 x 180 image for each option */
    private static final int[][] SIZES = {{120, 180}, {120, 180}, {120, 120}, {120, 160}, {120, 90},
            {120, 180}, {120, 80}, {101, 180}, {120, 67}};

    /**
     * Opens the crop screen from a new grid with frame position 2 and a new 120 x 180 image file.
     */
    private CropImageActivity open() throws Exception {
        return Journey.crop(Journey.grid(), 2, Journey.imageFile(120, 180));
    }

    /**
     * The part of the photo inside the crop frame; its size shows which ratio is set and its
     * pixels show the rotation.
     */
    private static Bitmap cropped(CropImageActivity crop) {
        return ((CropImageView) crop.findViewById(R.id.cropImageView)).getCroppedBitmap();
    }

    /**
     * The chosen option must have accent text and an icon tinted with accent in SRC_ATOP mode.
     * Every other option must have white text and no tint, so a highlight left over from an
     * earlier choice fails.
     */
    private static void assertHighlighted(CropImageActivity crop, int option) {
        int accent = crop.getResources().getColor(R.color.colorAccent);
        for (int i = 0; i < OPTIONS.length; i++) {
            int color = ((TextView) crop.findViewById(LABELS[i])).getCurrentTextColor();
            ImageView icon = crop.findViewById(ICONS[i]);
            if (i == option) {
                assertEquals(accent, color);
                assertEquals(new PorterDuffColorFilter(accent, PorterDuff.Mode.SRC_ATOP), icon.getColorFilter());
            } else {
                assertEquals(Color.WHITE, color);
                assertNull(icon.getColorFilter());
            }
        }
    }

    @Test
    public void opensWithThePickedPhotoAndFreeHighlighted() throws Exception {
        CropImageActivity crop = open();
        assertHighlighted(crop, 0);
        // With Free chosen the frame covers the whole image, so the crop equals the picked bitmap
        // kept in SharedData.
        assertTrue(cropped(crop).sameAs(SharedData.bitmap));
    }

    @Test
    public void eachRatioHighlightsItselfAloneAndSetsItsFrame() throws Exception {
        CropImageActivity crop = open();
        // Walking from 16:9 back to Free means Free is also clicked after another choice, not only
        // checked in its opening state.
        for (int i = OPTIONS.length - 1; i >= 0; i--) {
            crop.findViewById(OPTIONS[i]).performClick();
            assertHighlighted(crop, i);
            Bitmap frame = cropped(crop);
            // For 9:16 the full height of 180 allows a width of 180 * 9 / 16 = 101.25, kept as
            // 101. For 16:9 the full width of 120 allows a height of 120 * 9 / 16 = 67.5, kept as
            // 67.
            assertEquals(SIZES[i][0], frame.getWidth());
            assertEquals(SIZES[i][1], frame.getHeight());
        }
    }

    @Test
    public void rotateTurnsThePhotoAQuarterTurnEachWay() throws Exception {
        CropImageActivity crop = open();
        crop.findViewById(R.id.buttonRotateRight).performClick();
        Bitmap right = cropped(crop);
        // A quarter turn makes the 120 x 180 photo 180 wide.
        assertEquals(180, right.getWidth());
        // clockwise: the blue top-left quarter goes to the top right
        assertEquals(Color.BLUE, right.getPixel(170, 10));
        // Clockwise also brings the original bottom-left corner, which is red, to the top left.
        assertEquals(Color.RED, right.getPixel(10, 10));
        // Two left turns from there leave the photo one quarter turn anticlockwise from the start.
        // The blue top-left quarter therefore ends at the bottom left, at y 110 of a height of
        // 120.
        crop.findViewById(R.id.buttonRotateLeft).performClick();
        crop.findViewById(R.id.buttonRotateLeft).performClick();
        Bitmap left = cropped(crop);
        assertEquals(Color.BLUE, left.getPixel(10, 110));
        assertEquals(Color.RED, left.getPixel(10, 10));
    }

    @Test
    public void closeReturnsToTheGrid() throws Exception {
        CropImageActivity crop = open();
        crop.findViewById(R.id.buttonclose).performClick();
        // Close finishes the crop activity itself.
        assertTrue(crop.isFinishing());
    }

    @Test
    public void doneHandsTheCroppedPhotoToTheEditor() throws Exception {
        CropImageActivity crop = open();
        // 1:1 on the 120 x 180 photo gives a 120 x 120 crop, so a height of 120 shows that Done
        // stored the crop, not the whole photo, as SharedData.sourceBitmap.
        crop.findViewById(R.id.lll_1_1).performClick();
        crop.findViewById(R.id.buttonDone).performClick();
        assertEquals(120, SharedData.sourceBitmap.getHeight());
        // The crop screen stays open under the editor, so the editor's back button returns to it.
        assertFalse(crop.isFinishing());
        ImageEditingActivity editor = Journey.next(crop, ImageEditingActivity.class);
        // The editor shows the photo as the first child of fl_gallery_img, and it must hold the
        // very bitmap object from SharedData.
        ImageView photo = (ImageView) ((android.view.ViewGroup) editor.findViewById(R.id.fl_gallery_img)).getChildAt(0);
        assertSame(SharedData.sourceBitmap, ((android.graphics.drawable.BitmapDrawable) photo.getDrawable()).getBitmap());
    }
}
