/*
 * Checks the frame grid screen: the frame list and its entrance animations, the back arrow,
 * picking a photo for a tapped frame, bad picks, and the native ad card. A tapped frame starts an
 * image pick. Its result fills SharedData.bitmap and SharedData.frameId and opens the crop screen,
 * or shows a toast when the image cannot be read. AdLoader.deliverNextLoad hands the next load a
 * fixed ad, so the card's contents can be checked field by field.
 */
package com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps.AppContent.Activities.CropImageActivity;
import com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps.AppContent.Activities.FrameListActivity;
import com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps.AppContent.Utilities.SharedData;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FrameGridTest {

    @Test
    public void startShowsFifteenFramesInTwoColumnsAnimatedIn() throws Exception {
        FrameListActivity grid = Journey.grid();
        RecyclerView frames = grid.findViewById(R.id.rv_frames);
        // All 15 frames are bound and laid out at once in two columns at the test screen size.
        assertEquals(15, frames.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) frames.getLayoutManager()).getSpanCount());
        assertEquals(15, frames.getChildCount());
        for (int i = 0; i < frames.getChildCount(); i++) {
            View cell = frames.getChildAt(i);
            // By the time the grid is returned, every cell has finished its animations at full
            // alpha and scale.
            assertEquals(1f, cell.getAlpha(), 0f);
            assertEquals(1f, cell.getScaleX(), 0f);
        }
        TextView title = grid.findViewById(R.id.titleFrameList);
        // The title uses the shared typeface from SharedData.
        assertEquals(SharedData.getTypeface(grid), title.getTypeface());
    }

    @Test
    public void rebindAnimatesEveryTimeWithoutFirstOnlyAndFadesOnlyTheFirstTime() throws Exception {
        RecyclerView frames = Journey.grid().findViewById(R.id.rv_frames);
        RecyclerView.ViewHolder cell = frames.findViewHolderForAdapterPosition(3);
        // Binds position 3 again directly through the adapter.
        frames.getAdapter().onBindViewHolder(cell, 3);
        // the inner scale-in has firstOnly false, the outer fade-in keeps its default, true
        assertTrue(cell.itemView.getScaleX() < 1f);
        assertEquals(1f, cell.itemView.getAlpha(), 0f);
        Journey.idle(1);
        assertEquals(1f, cell.itemView.getScaleX(), 0f);
    }

    @Test
    public void backArrowLeaves() throws Exception {
        FrameListActivity grid = Journey.grid();
        grid.findViewById(R.id.iv_back).performClick();
        assertTrue(grid.isFinishing());
    }

    @Test
    public void tappedFramePicksAnImageAndCropsIt() throws Exception {
        FrameListActivity grid = Journey.grid();
        // Frame position 4 must store frm_5 once an image is picked.
        Journey.tapFrame(grid, 4);
        Intent pick = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        shadowOf(grid).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Journey.imageFile(40, 30)));
        // The pick returned a 40 x 30 image, so a width of 40 shows SharedData.bitmap is the
        // decoded pick.
        assertEquals(40, SharedData.bitmap.getWidth());
        assertEquals(R.drawable.frm_5, SharedData.frameId);
        Journey.next(grid, CropImageActivity.class);
    }

    @Test
    public void cancelledPickStartsNothing() throws Exception {
        FrameListActivity grid = Journey.grid();
        Journey.tapFrame(grid, 0);
        Intent pick = shadowOf(grid).getNextStartedActivity();
        // A cancelled pick starts no crop screen and leaves the grid open.
        shadowOf(grid).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(grid).getNextStartedActivity());
        assertTrue(!grid.isFinishing());
    }

    @Test
    public void pickThatDoesNotDecodeOrOpenStaysOnTheGrid() throws Exception {
        FrameListActivity grid = Journey.grid();
        File text = new File(grid.getCacheDir(), "note.txt");
        Files.write(text.toPath(), "no image".getBytes());
        // A good pick comes first, so the bad picks below follow a grid that has already opened
        // the crop screen once.
        Journey.crop(grid, 0, Journey.imageFile(40, 30));
        // A text file that decodes to no bitmap, then a path under a plain file, which cannot be
        // opened; both must end in the same toast.
        for (Uri picked : new Uri[]{Uri.fromFile(text), Uri.fromFile(new File(text, "missing"))}) {
            Journey.tapFrame(grid, 0);
            shadowOf(grid).receiveResult(shadowOf(grid).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
            assertNull(shadowOf(grid).getNextStartedActivity());
            assertEquals("Could not open this image", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void withNoFillTheAdCardIsHidden() throws Exception {
        // With no ad handed to AdLoader, the card is hidden.
        assertEquals(View.GONE, Journey.grid().findViewById(R.id.cv_native_ad).getVisibility());
    }

    @Test
    public void handedInAdShowsItsTextsAndHidesMissingParts() throws Exception {
        final Drawable image = new ColorDrawable(0xff00ff00);
        // The ad has a headline, body, call to action and one image, and returns null for icon,
        // price, store, rating and advertiser.
        AdLoader.deliverNextLoad(new UnifiedNativeAd() {
            public String getHeadline() { return "Headline"; }
            public String getBody() { return "Body"; }
            public String getCallToAction() { return "Install"; }
            public Image getIcon() { return null; }
            public List<Image> getImages() {
                return Collections.singletonList((Image) new Image() {
                    public Drawable getDrawable() { return image; }
                });
            }
            public String getPrice() { return null; }
            public String getStore() { return null; }
            public Double getStarRating() { return null; }
            public String getAdvertiser() { return null; }
        });
        FrameListActivity grid = Journey.grid();
        assertEquals(View.VISIBLE, grid.findViewById(R.id.cv_native_ad).getVisibility());
        ViewGroup container = grid.findViewById(R.id.native_ad_container);
        // The card holds one ad view filled from the ad.
        assertEquals(1, container.getChildCount());
        assertEquals("Headline", ((TextView) container.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Body", ((TextView) container.findViewById(R.id.ad_body)).getText().toString());
        assertEquals("Install", ((TextView) container.findViewById(R.id.ad_call_to_action)).getText().toString());
        // A missing icon removes its view, while a missing price, store, rating or advertiser only
        // hides its view and keeps its space.
        assertEquals(View.GONE, container.findViewById(R.id.ad_app_icon).getVisibility());
        for (int id : new int[]{R.id.ad_price, R.id.ad_store, R.id.ad_stars, R.id.ad_advertiser}) {
            assertEquals(View.INVISIBLE, container.findViewById(id).getVisibility());
        }
    }
}
