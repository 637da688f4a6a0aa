/*
 * Shows a two-column grid of fifteen built-in frames under a native ad, and starts the photo flow
 * from a tapped frame. A tap stores the frame's position and drawable in SharedData and opens the
 * system gallery picker. When the picker returns, the chosen image is decoded into
 * SharedData.bitmap, and CropImageActivity is started with the frame drawable as the "frameId"
 * extra. The ad is requested in onCreate before the grid is built, and its card is shown or hidden
 * by the loader's callbacks when the answer arrives. Decoding and the null check come before the
 * crop screen starts, because that screen reads SharedData.bitmap as soon as it opens.
 */
package com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps.AppContent.Activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps.R;
import com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps.AppContent.Utilities.SharedData;

import adapters.FrameAdapter;
import j3.FrameItem;

import java.util.ArrayList;

import animation.AnimationAdapter;
import animation.AnimationWrapperAdapter;
import animation.ItemAnimationAdapter;

public class FrameListActivity extends AppCompatActivity implements FrameAdapter.FrameClickListener {

    /**
     * Built once by loadFrames; grid positions and SharedData.selectedFrameIndex both index into
     * it, so its order decides which drawable a tap selects.
     */
    private ArrayList<FrameItem> frameList;
    /**
     * The content URI of the last image picked in the gallery; it is only used to open the stream
     * for decoding.
     */
    private Uri selectedImageUri;

    private RecyclerView frameRecycler;
    private FrameAdapter frameAdapter;

    private ImageView backButton;
    private TextView titleText;


    /**
     * Binds one loaded ad to the inflated ad layout. A video ad uses the MediaView and hides the
     * still image; otherwise the first image is shown and the MediaView hidden. A null icon is set
     * GONE and gives up its space. Null price, store, rating or advertiser fields are set
     * INVISIBLE and keep their slot. setNativeAd runs last, after every asset view has been
     * registered on the ad view.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController videoController = nativeAd.getVideoController();
        // Keeps the default video lifecycle handling
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);
        if (videoController.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            mainImageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
        }
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    private void initViews() {

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        titleText = findViewById(R.id.titleFrameList);
        titleText.setTypeface(SharedData.getTypeface(this));

        // Must run before the adapter is built, because FrameAdapter is handed frameList; called
        // later, the adapter would receive null.
        loadFrames();

        frameRecycler = findViewById(R.id.rv_frames);
        frameRecycler.setHasFixedSize(true);
        // Two spans, vertical, not reversed: the 15 frames fill 8 rows, and the last row holds a
        // single frame.
        frameRecycler.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));

        frameAdapter = new FrameAdapter(this, this, frameList);

        // The interpolator, duration and first-only settings are made on the inner
        // ItemAnimationAdapter, while the recycler is given the outer AnimationWrapperAdapter
        // around it.
        AnimationAdapter animAdapter = new ItemAnimationAdapter(frameAdapter);
        animAdapter.setInterpolator(new OvershootInterpolator(.5f));
        animAdapter.setDuration(500);
        animAdapter.setFirstOnly(false);
        frameRecycler.setAdapter(new AnimationWrapperAdapter(animAdapter));

    }

    private void pickImageFromGallery() {
        Intent imagePickIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The result comes back in onActivityResult, which only acts on request code 1.
        startActivityForResult(imagePickIntent, 1);
    }

    private void loadFrames() {
        frameList = new ArrayList<>();
        // Each item gets the same drawable twice; list positions 0 to 14 hold frm_1 to frm_15 in
        // order.
        frameList.add(new FrameItem(R.drawable.frm_1, R.drawable.frm_1));
        frameList.add(new FrameItem(R.drawable.frm_2, R.drawable.frm_2));
        frameList.add(new FrameItem(R.drawable.frm_3, R.drawable.frm_3));
        frameList.add(new FrameItem(R.drawable.frm_4, R.drawable.frm_4));
        frameList.add(new FrameItem(R.drawable.frm_5, R.drawable.frm_5));
        frameList.add(new FrameItem(R.drawable.frm_6, R.drawable.frm_6));
        frameList.add(new FrameItem(R.drawable.frm_7, R.drawable.frm_7));
        frameList.add(new FrameItem(R.drawable.frm_8, R.drawable.frm_8));
        frameList.add(new FrameItem(R.drawable.frm_9, R.drawable.frm_9));
        frameList.add(new FrameItem(R.drawable.frm_10, R.drawable.frm_10));
        frameList.add(new FrameItem(R.drawable.frm_11, R.drawable.frm_11));
        frameList.add(new FrameItem(R.drawable.frm_12, R.drawable.frm_12));
        frameList.add(new FrameItem(R.drawable.frm_13, R.drawable.frm_13));
        frameList.add(new FrameItem(R.drawable.frm_14, R.drawable.frm_14));
        frameList.add(new FrameItem(R.drawable.frm_15, R.drawable.frm_15));

    }

    @Override
    public void onFrameClick(int position) {
        // Both values are stored before the picker opens, because onActivityResult uses the index
        // to find the frame again. For example, tapping the third tile stores 2 and frm_3.
        SharedData.selectedFrameIndex = position;
        SharedData.frameId = frameList.get(position).getFrameRes();
        pickImageFromGallery();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        setContentView(R.layout.activity_frame_list);

        // The ad loads asynchronously, so the grid below is built without waiting for it.
        loadNativeAd(findViewById(R.id.native_ad_container));

        initViews();
    }

    public void loadNativeAd(final LinearLayout container) {
        // The ad unit id is read from the admob_native string resource.
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(FrameListActivity.this, getString(R.string.admob_native));
        adLoaderBuilder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                // Inflated without a parent and attached by addView below; removeAllViews first
                // makes a later load replace the shown ad instead of stacking a second one.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.s_ad_unit_admob_small, null);
                populateNativeAd(nativeAd, adView);
                container.removeAllViews();
                container.addView(adView);
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder().build();

        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
        adOptionsBuilder.setVideoOptions(videoOptions);

        adLoaderBuilder.withNativeAdOptions(adOptionsBuilder.build());

        adLoaderBuilder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load hides the whole card so no empty ad slot is left, and the error
                // code is logged.
                CardView nativeCardView = findViewById(R.id.cv_native_ad);
                nativeCardView.setVisibility(View.GONE);
                Log.i("dsityadmobnative", "onAdFailedToLoad: " + errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                CardView nativeCardView = findViewById(R.id.cv_native_ad);
                // A successful load shows the card, including after an earlier failure hid it.
                nativeCardView.setVisibility(View.VISIBLE);
            }
        });

        AdLoader adLoader = adLoaderBuilder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the gallery pick started in pickImageFromGallery()
        if (resultCode == RESULT_OK && requestCode == 1) {

            // The content URI of the picked image; it is kept in the field and opened just below.
            selectedImageUri = data.getData();
            try {
                // Decodes the picked file as MediaStore.Images.Media.getBitmap does, which the
                // Robolectric host only fakes.
                SharedData.bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImageUri));
            } catch (Exception e) {
                e.printStackTrace();
                SharedData.bitmap = null;
            }
            // A file that can't be opened or decoded leaves the user on this screen.
            if (SharedData.bitmap == null) {
                Toast.makeText(this, "Could not open this image", Toast.LENGTH_SHORT).show();
                return;
            }

            Intent cropIntent = new Intent(FrameListActivity.this, CropImageActivity.class);
            // The extra holds the same drawable that onFrameClick put in SharedData.frameId,
            // looked up again through the stored index.
            cropIntent.putExtra("frameId", frameList.get(SharedData.selectedFrameIndex).getFrameRes());
            startActivity(cropIntent);
        }
    }
}
