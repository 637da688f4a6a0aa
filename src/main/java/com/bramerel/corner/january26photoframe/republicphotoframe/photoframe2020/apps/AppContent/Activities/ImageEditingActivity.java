/*
 * Runs a photo editor that shows SharedData.sourceBitmap in a square canvas under a frame image. A
 * toolbar opens one of four bottom panels (frames, colour sliders, effect filters, stickers),
 * starts AddTextActivity for text, resets the canvas, or saves it. onCreate calls initViews, which
 * builds every panel once; after that all editing state lives in fields. The sticker being edited
 * is held in the static activeSticker, which the static stickerEditCallback also reads. Saving
 * draws the canvas into a bitmap and writes it as a JPEG under external storage, then opens
 * S_ShareActivity and offers the interstitial ad that onResume loads.
 */
package com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps.AppContent.Activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps.R;
import com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps.AppContent.Utilities.ColorAdjust;
import com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps.AppContent.Utilities.HorizontalListView;
import com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps.AppContent.Utilities.SharedData;
import com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps.SplashExit.activities.S_ShareActivity;
import com.zomato.photofilters.imageprocessors.Filter;

import i3.EffectAdapter;
import i3.FrameAdapter;
import i3.StickerAdapter;
import j3.FrameItem;
import k3.ImageTouchListener;
import l3.EditCallback;
import l3.StickerView;
import u3.EffectFilters;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ImageEditingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Its clearEdit takes the current sticker out of edit mode, if there is one. It runs on
     * touches of the canvas and on every toolbar action except back.
     */
    public static EditCallback stickerEditCallback;
    /**
     * Holds the latest capture of canvasLayout made by shareImage. It is public static so it can
     * be read outside this class, and nothing here clears it.
     */
    public static Bitmap savedBitmap;
    /**
     * Absolute path of the JPEG that saveBitmap last tried to write, or null when that write
     * threw. shareImage opens the share screen only when this is non-null.
     */
    public static String savedImagePath;
    /**
     * The sticker currently in edit mode. It is static so the static callback can reach it, and it
     * stays null until the first sticker or text is added.
     */
    public static StickerView activeSticker;

    static {
        // A static initializer runs once, when the class is first loaded and before any instance
        // exists. The native library is therefore loaded before any photofilters Filter is
        // processed. If the library cannot be found, class initialization fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("NativeImageProcessor");
        stickerEditCallback = new EditCallback() {
            @Override
            public void clearEdit() {
                // This null check is needed because the canvas and toolbar can be touched before
                // any sticker or text has been added.
                if (ImageEditingActivity.activeSticker != null) {
                    ImageEditingActivity.activeSticker.setInEdit(false);
                }
            }
        };
    }

    /**
     * The order of this list is the adapter order, so the position from a click indexes straight
     * into it to find the frame drawable.
     */
    private ArrayList<FrameItem> frameItems;
    private FrameAdapter frameAdapter;
    private LinearLayout adjustPanel;
    private SeekBar brightnessBar, hueBar, contrastBar, saturationBar;
    private HorizontalListView effectList;
    /**
     * Has 17 entries that share one thumbnail; positions 0 to 16 match the switch cases in
     * setupEffects.
     */
    ArrayList<FrameItem> effectItems;
    private EffectAdapter effectAdapter;
    /**
     * Set only by taps on effects 1 to 16. Tapping effect 0 leaves the previous filter here, but
     * the delayed runnable does not read it in that case.
     */
    Filter currentFilter;
    /**
     * Only written and logged in this class.
     */
    private int selectedEffectIndex;
    private CardView progressCard;
    /**
     * A fresh mutable copy of the source bitmap is made for each effect run, so processFilter
     * works on the copy and not on SharedData.sourceBitmap.
     */
    private Bitmap filteredBitmap;
    private HorizontalListView stickerList;
    private ArrayList<Integer> stickerIds;
    private StickerAdapter stickerAdapter;
    private ImageView frameButton, adjustButton, stickerButton, effectButton, textButton, backButton,
            resetButton, saveButton;
    /**
     * The screen width in pixels is used for both sides of canvasLayout, so the canvas is square.
     */
    private int screenWidth;
    /**
     * A new ad is created on every onResume. The listener sets this to null when the ad closes or
     * fails to load, and showInterstitialAd checks for null and isLoaded before showing.
     */
    private InterstitialAd interstitialAd;

    /* Default frame for image */
    private int defaultFrameRes;
    /* layouts */
    private FrameLayout imageContainer;
    /**
     * photoView is built in code, not taken from the layout. confirmReset replaces it, so the
     * listeners always act on whatever instance this field holds at the time.
     */
    private ImageView photoView, frameImageView;
    private FrameLayout canvasLayout;
    private FrameLayout stickerLayer, listPanel;
    private HorizontalListView frameList;
    /**
     * When true, the delayed effect runnable shows the unfiltered source; only position 0 sets it.
     */
    private boolean effectPending = false;
    /**
     * Stickers in the order they were added. Bring-to-front moves an entry to the end of this
     * list; the child order of stickerLayer is not changed there.
     */
    private ArrayList<View> stickers = new ArrayList<>();

    /**
     * Fills the frame strip with 15 items, each passing the same drawable for both FrameItem
     * arguments. A tap both highlights the item and puts its drawable on frameImageView.
     */
    private void loadFrameList() {
        // Frame HorizontalListView
        frameList = findViewById(R.id.hlv_frame);
        // frame items ArrayList
        frameItems = new ArrayList<>();
        frameItems.add(new FrameItem(R.drawable.frm_1, R.drawable.frm_1));
        frameItems.add(new FrameItem(R.drawable.frm_2, R.drawable.frm_2));
        frameItems.add(new FrameItem(R.drawable.frm_3, R.drawable.frm_3));
        frameItems.add(new FrameItem(R.drawable.frm_4, R.drawable.frm_4));
        frameItems.add(new FrameItem(R.drawable.frm_5, R.drawable.frm_5));
        frameItems.add(new FrameItem(R.drawable.frm_6, R.drawable.frm_6));
        frameItems.add(new FrameItem(R.drawable.frm_7, R.drawable.frm_7));
        frameItems.add(new FrameItem(R.drawable.frm_8, R.drawable.frm_8));
        frameItems.add(new FrameItem(R.drawable.frm_9, R.drawable.frm_9));
        frameItems.add(new FrameItem(R.drawable.frm_10, R.drawable.frm_10));
        frameItems.add(new FrameItem(R.drawable.frm_11, R.drawable.frm_11));
        frameItems.add(new FrameItem(R.drawable.frm_12, R.drawable.frm_12));
        frameItems.add(new FrameItem(R.drawable.frm_13, R.drawable.frm_13));
        frameItems.add(new FrameItem(R.drawable.frm_14, R.drawable.frm_14));
        frameItems.add(new FrameItem(R.drawable.frm_15, R.drawable.frm_15));
        // frame Adapter
        frameAdapter = new FrameAdapter(this, frameItems);
        frameList.setAdapter(frameAdapter);
        // The highlighted position comes from SharedData.selectedFrameIndex, while the frame shown
        // at start comes from SharedData.frameId in initViews. The two are read from separate
        // fields.
        frameAdapter.setSelectedPosition(SharedData.selectedFrameIndex);
        frameAdapter.notifyDataSetChanged();
        frameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // select the clicked frame and show it
                frameAdapter.setSelectedPosition(position);
                frameAdapter.notifyDataSetChanged();
                // For example, tapping position 2 shows frm_3, because positions start at 0 and
                // frm_1 is at index 0.
                frameImageView.setImageResource(frameItems.get(position).getFrameRes());
            }
        });
        // The strip starts visible, which matches initViews highlighting frameButton at startup.
        frameList.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the sticker strip with 38 drawables. Each tap decodes the chosen drawable into a new
     * StickerView, adds it to stickerLayer and to stickers, and makes it the active sticker.
     */
    private void loadStickerList() {
        stickerList = findViewById(R.id.hlv_sticker);
        // sticker ids ArrayList
        stickerIds = new ArrayList<>();
        stickerIds.add(R.drawable.st_1);
        stickerIds.add(R.drawable.st_2);
        stickerIds.add(R.drawable.st_3);
        stickerIds.add(R.drawable.st_4);
        stickerIds.add(R.drawable.st_5);
        stickerIds.add(R.drawable.st_6);
        stickerIds.add(R.drawable.st_7);
        stickerIds.add(R.drawable.st_8);
        stickerIds.add(R.drawable.st_9);
        stickerIds.add(R.drawable.st_10);
        stickerIds.add(R.drawable.st_11);
        stickerIds.add(R.drawable.st_12);
        stickerIds.add(R.drawable.st_13);
        stickerIds.add(R.drawable.st_14);
        stickerIds.add(R.drawable.st_15);
        stickerIds.add(R.drawable.st_16);
        stickerIds.add(R.drawable.st_17);
        stickerIds.add(R.drawable.st_18);
        stickerIds.add(R.drawable.st_19);
        stickerIds.add(R.drawable.st_20);
        stickerIds.add(R.drawable.st_21);
        stickerIds.add(R.drawable.st_22);
        stickerIds.add(R.drawable.st_23);
        stickerIds.add(R.drawable.st_24);
        stickerIds.add(R.drawable.st_25);
        stickerIds.add(R.drawable.st_26);
        stickerIds.add(R.drawable.st_27);
        stickerIds.add(R.drawable.st_28);
        stickerIds.add(R.drawable.st_29);
        stickerIds.add(R.drawable.st_30);
        stickerIds.add(R.drawable.st_31);
        stickerIds.add(R.drawable.st_32);
        stickerIds.add(R.drawable.st_33);
        stickerIds.add(R.drawable.st_34);
        stickerIds.add(R.drawable.st_35);
        stickerIds.add(R.drawable.st_36);
        stickerIds.add(R.drawable.st_37);
        stickerIds.add(R.drawable.st_38);

        stickerAdapter = new StickerAdapter(this, stickerIds);
        stickerList.setAdapter(stickerAdapter);
        stickerAdapter.notifyDataSetChanged();
        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // A new view is made on every tap, so tapping the same item twice adds two
                // separate stickers.
                final StickerView sticker = new StickerView(ImageEditingActivity.this);
                // The full-size drawable is decoded again on every tap; no decoded bitmap is
                // shared between stickers.
                sticker.setBitmap(BitmapFactory.decodeResource(getResources(),
                        stickerIds.get(position)));
                sticker.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDelete() {
                        // The sticker is removed from both the list and the layer so the two stay
                        // in step.
                        stickers.remove(sticker);
                        stickerLayer.removeView(sticker);
                    }

                    @Override
                    public void onBringToFront(StickerView sticker) {
                        // If the sticker is already last, nothing is done. Otherwise it is removed
                        // and appended: for example, bringing A forward in [A, B, C] gives [B, C,
                        // A].
                        final int tempIndex = stickers.indexOf(sticker);
                        if (tempIndex == stickers.size() - 1) {
                            return;
                        }
                        stickers.add(stickers.remove(tempIndex));
                    }

                    @Override
                    public void onEdit(StickerView sticker) {
                        // This relies on activeSticker being non-null. setActiveSticker set it
                        // when this sticker was added.
                        activeSticker.setInEdit(false);
                        activeSticker = sticker;
                        activeSticker.setInEdit(true);
                    }
                });
                // These MATCH_PARENT params are the ones passed to addView below. addView applies
                // them in place of the 200 by 200 params set on the next statement, so the sticker
                // view fills stickerLayer.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                sticker.setLayoutParams(new FrameLayout.LayoutParams(
                        200, 200, Gravity.CENTER));
                stickerLayer.addView(sticker, params);
                stickers.add(sticker);
                // Takes the previously active sticker out of edit mode and puts the new one into
                // it.
                setActiveSticker(sticker);
            }
        });
    }

    /**
     * Shows the ad only once it has loaded; otherwise nothing is shown and no new load is started
     * here.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Order matters here. Each button, canvasLayout, photoView, frameImageView, stickerLayer and
     * listPanel must be assigned before the panel setup methods and highlightTool run, because
     * those methods use these fields.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // SharedData.frameId is read once; confirmReset restores this frame, not the one last
        // tapped.
        defaultFrameRes = SharedData.frameId;
        /* 8 tool bar buttons */
        frameButton = findViewById(R.id.frame);
        frameButton.setOnClickListener(this);
        adjustButton = findViewById(R.id.adjust);
        adjustButton.setOnClickListener(this);
        effectButton = findViewById(R.id.effect);
        effectButton.setOnClickListener(this);
        stickerButton = findViewById(R.id.sticker);
        stickerButton.setOnClickListener(this);
        textButton = findViewById(R.id.text);
        textButton.setOnClickListener(this);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        resetButton = findViewById(R.id.reset);
        resetButton.setOnClickListener(this);
        saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener(this);
        /* Screen size */
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // On a screen 1080 pixels wide, for example, canvasLayout becomes 1080 by 1080, centred in
        // its parent.
        screenWidth = displayMetrics.widthPixels;
        /* Canvas Layout */
        canvasLayout = findViewById(R.id.fl_main);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, screenWidth,
                Gravity.CENTER);
        canvasLayout.setLayoutParams(layoutParams);
        // Touching the canvas takes the active sticker out of edit mode. Returning false reports
        // that this listener did not consume the touch.
        canvasLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                stickerEditCallback.clearEdit();
                return false;
            }
        });
        /* Image container */
        imageContainer = findViewById(R.id.fl_gallery_img);
        // The new ImageView shows the shared source bitmap and gets its own ImageTouchListener,
        // then becomes the single child of imageContainer.
        photoView = new ImageView(this);
        photoView.setImageBitmap(SharedData.sourceBitmap);
        photoView.setOnTouchListener(new ImageTouchListener());
        imageContainer.addView(photoView);
        /* Frame image */
        frameImageView = findViewById(R.id.frame_img);
        // The frame from SharedData.frameId is drawn over the photo when the screen opens.
        frameImageView.setImageResource(defaultFrameRes);
        /* Stickers layout */
        stickerLayer = findViewById(R.id.fl_sticker);
        /* Layout for frame,adjust,effect and sticker Listviews */
        listPanel = findViewById(R.id.fl_list_panel);

        /* View setups */
        loadFrameList();    // initializes the frame list and view
        setupAdjustSeekBars();  // initializes seekbars for manual adjustment
        setupEffects(); // initializes image effects
        loadStickerList();  // sticker list
        // This call must come after listPanel is assigned, because highlightTool attaches an
        // animation to it.
        highlightTool(frameButton); // highlight selected item in tool bar

    }

    /**
     * Asks for confirmation before resetting. On YES it rebuilds photoView from the source bitmap,
     * which drops any applied effect and colour filter. It also restores defaultFrameRes, removes
     * all stickers from both the layer and the list, and sets all four sliders back to 10.
     */
    private void confirmReset() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ImageEditingActivity.this);
        builder.setMessage("Are you sure you want to revert all changes?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                imageContainer.removeAllViews();
                photoView = new ImageView(ImageEditingActivity.this);
                photoView.setImageBitmap(SharedData.sourceBitmap);
                photoView.setOnTouchListener(new ImageTouchListener());
                imageContainer.addView(photoView);
                // reset frame
                frameImageView.setImageResource(defaultFrameRes);
                // reset stickers
                stickerLayer.removeAllViews();
                stickers.clear();
                // reset adjustment sliders
                brightnessBar.setProgress(10);
                contrastBar.setProgress(10);
                saturationBar.setProgress(10);
                hueBar.setProgress(10);
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes the dialog and leaves the canvas as it was.
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Draws the layout and all its children (photo, frame and stickers) as they are now into a new
     * ARGB_8888 bitmap of the same size. The layout must already have been laid out, because
     * createBitmap throws IllegalArgumentException for a width or height of 0.
     */
    private Bitmap captureLayout(FrameLayout layout) {
        int w = layout.getWidth();
        int h = layout.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        layout.draw(canvas);
        return bitmap;
    }

    /**
     * Sets up the four colour sliders. Every listener rebuilds the whole filter from all four
     * current progress values, so moving one slider keeps the settings of the other three.
     */
    private void setupAdjustSeekBars() {
        adjustPanel = findViewById(R.id.ll_adjust);
        brightnessBar = findViewById(R.id.seek_brightness);
        // The progress is set before the listener is attached, so no callback runs while the bars
        // assigned later in this method are still null. Setting the max afterwards leaves the
        // progress at 10.
        brightnessBar.setProgress(10);
        brightnessBar.setMax(200);
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The raw progress values are passed to ColorAdjust.getColorFilter, and its result
                // replaces any colour filter already on photoView.
                photoView.setColorFilter(ColorAdjust.getColorFilter(brightnessBar.getProgress(),
                        contrastBar.getProgress(), saturationBar.getProgress(),
                        hueBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        hueBar = findViewById(R.id.seek_hue);
        hueBar.setProgress(10);
        hueBar.setMax(200);
        hueBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                photoView.setColorFilter(ColorAdjust.getColorFilter(brightnessBar.getProgress(),
                        contrastBar.getProgress(),
                        saturationBar.getProgress(),
                        hueBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        contrastBar = findViewById(R.id.seek_contrast);
        contrastBar.setProgress(10);
        // Unlike brightness and hue, this slider's maximum is 150.
        contrastBar.setMax(150);
        contrastBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                photoView.setColorFilter(ColorAdjust.getColorFilter(brightnessBar.getProgress(),
                        contrastBar.getProgress(), saturationBar.getProgress(),
                        hueBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        saturationBar = findViewById(R.id.seek_saturation);
        saturationBar.setProgress(10);
        // This slider's maximum is 512. Its starting value of 10 is the same as the other three
        // sliders, and confirmReset restores it to 10.
        saturationBar.setMax(512);
        saturationBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                photoView.setColorFilter(ColorAdjust.getColorFilter(brightnessBar.getProgress(),
                        contrastBar.getProgress(), saturationBar.getProgress(),
                        hueBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Sets up the effect strip. A tap shows the progress card, records the selection, picks a
     * filter for the position, and posts a runnable that applies the result after 2000 ms.
     */
    private void setupEffects() {
        effectList = findViewById(R.id.hlv_effect);
        // effects ArrayList
        effectItems = new ArrayList<>();
        effectItems.add(new FrameItem(R.mipmap.theme_thumb));
        effectItems.add(new FrameItem(R.mipmap.theme_thumb));
        effectItems.add(new FrameItem(R.mipmap.theme_thumb));
        effectItems.add(new FrameItem(R.mipmap.theme_thumb));
        effectItems.add(new FrameItem(R.mipmap.theme_thumb));
        effectItems.add(new FrameItem(R.mipmap.theme_thumb));
        effectItems.add(new FrameItem(R.mipmap.theme_thumb));
        effectItems.add(new FrameItem(R.mipmap.theme_thumb));
        effectItems.add(new FrameItem(R.mipmap.theme_thumb));
        effectItems.add(new FrameItem(R.mipmap.theme_thumb));
        effectItems.add(new FrameItem(R.mipmap.theme_thumb));
        effectItems.add(new FrameItem(R.mipmap.theme_thumb));
        effectItems.add(new FrameItem(R.mipmap.theme_thumb));
        effectItems.add(new FrameItem(R.mipmap.theme_thumb));
        effectItems.add(new FrameItem(R.mipmap.theme_thumb));
        effectItems.add(new FrameItem(R.mipmap.theme_thumb));
        effectItems.add(new FrameItem(R.mipmap.theme_thumb));
        // Effect adapter
        effectAdapter = new EffectAdapter(this, effectItems);
        progressCard = findViewById(R.id.llProgress);
        effectList.setAdapter(effectAdapter);
        effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                progressCard.setVisibility(View.VISIBLE);
                effectAdapter.setSelectedPosition(position);
                effectAdapter.notifyDataSetChanged();
                selectedEffectIndex = position;
                // The last tap decides what every pending runnable shows.
                effectPending = false;
                switch (position) {
                    // Position 0 keeps currentFilter as it was, because the runnable will show the
                    // source bitmap instead.
                    case 0: // original image
                        effectPending = true;
                        Log.i("", "onItemClick: " + selectedEffectIndex);
                        break;
                    case 1:
                        // Each of positions 1 to 16 takes the Filter that EffectFilters returns
                        // for that number, built with the application context.
                        currentFilter = EffectFilters.effectFilter1(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffectIndex);
                        break;
                    case 2:
                        currentFilter = EffectFilters.effectFilter2(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffectIndex);
                        break;
                    case 3:

                        currentFilter = EffectFilters.effectFilter3(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffectIndex);
                        break;
                    case 4:
                        currentFilter = EffectFilters.effectFilter4(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffectIndex);
                        break;
                    case 5:
                        currentFilter = EffectFilters.effectFilter5(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffectIndex);
                        break;
                    case 6:
                        currentFilter = EffectFilters.effectFilter6(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffectIndex);
                        break;
                    case 7:
                        currentFilter = EffectFilters.effectFilter7(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffectIndex);
                        break;
                    case 8:
                        currentFilter = EffectFilters.effectFilter8(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffectIndex);
                        break;
                    case 9:
                        currentFilter = EffectFilters.effectFilter9(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffectIndex);
                        break;
                    case 10:
                        currentFilter = EffectFilters.effectFilter10(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffectIndex);
                        break;
                    case 11:
                        currentFilter = EffectFilters.effectFilter11(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffectIndex);
                        break;
                    case 12:
                        currentFilter = EffectFilters.effectFilter12(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffectIndex);
                        break;
                    case 13:
                        currentFilter = EffectFilters.effectFilter13(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffectIndex);
                        break;
                    case 14:
                        currentFilter = EffectFilters.effectFilter14(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffectIndex);
                        break;
                    case 15:
                        currentFilter = EffectFilters.effectFilter15(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffectIndex);
                        break;
                    case 16:
                        currentFilter = EffectFilters.effectFilter16(getApplicationContext());
                        Log.i("", "onItemClick: " + selectedEffectIndex);
                        break;
                }
                // The Handler is created on the thread running onItemClick, which is the main
                // thread, so the runnable can update views. Earlier runnables are not cancelled,
                // so several taps post several updates.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // apply the effect
                        if (effectPending) {
                            photoView.setImageBitmap(SharedData.sourceBitmap);
                        } else {
                            // A fresh copy is made on each run, so effects do not stack: every
                            // filter starts from the original source. Any slider colour filter
                            // stays on photoView, because setImageBitmap does not clear it.
                            filteredBitmap = SharedData.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                            photoView.setImageBitmap(currentFilter.processFilter(filteredBitmap));
                        }

                        // With several taps in a row, the first runnable to finish hides the card
                        // even if others are still pending.
                        progressCard.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        });
    }

    /**
     * Returns a bitmap whose alpha is the source alpha times (number & 0xff) / 255, with colour
     * kept by DST_IN. An immutable input is first copied, so callers must use the returned bitmap.
     * For example, 128 roughly halves opaque pixels to alpha 128, and 300 wraps to 44.
     */
    public Bitmap applyAlpha(Bitmap sourceImg, int number) {
        if (!sourceImg.isMutable()) {
            sourceImg = sourceImg.copy(Bitmap.Config.ARGB_8888, true);
        }
        // keep the pixels, scaling their alpha by the given value
        new Canvas(sourceImg).drawColor((number & 0xff) << 24, PorterDuff.Mode.DST_IN);
        return sourceImg;
    }

    @Override
    public void onBackPressed() {
        // Only calls the default behaviour; the back button in the toolbar routes here as well.
        super.onBackPressed();
    }

    /**
     * Tints seven toolbar buttons white (all except backButton), then tints the given button with
     * selecter_color. Each call also attaches the slide-up animation to listPanel.
     */
    private void highlightTool(ImageView tool) {
        // Reset all
        frameButton.setColorFilter(getResources().getColor(R.color.white));
        adjustButton.setColorFilter(getResources().getColor(R.color.white));
        effectButton.setColorFilter(getResources().getColor(R.color.white));
        stickerButton.setColorFilter(getResources().getColor(R.color.white));
        textButton.setColorFilter(getResources().getColor(R.color.white));
        resetButton.setColorFilter(getResources().getColor(R.color.white));
        saveButton.setColorFilter(getResources().getColor(R.color.white));
        // Highlight the selected one
        tool.setColorFilter(getResources().getColor(R.color.selecter_color));
        listPanel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_up_slide));
    }

    /**
     * Keeps a single sticker in edit mode by switching the old one off before switching the new
     * one on. The null check covers the first sticker ever added.
     */
    private void setActiveSticker(StickerView sticker) {
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        activeSticker = sticker;
        activeSticker.setInEdit(true);
    }

    /**
     * Captures the canvas and saves it. The share screen opens only when saveBitmap left a path,
     * but the ad is offered whether or not the save succeeded.
     */
    private void shareImage() {
        savedBitmap = captureLayout(canvasLayout);
        saveBitmap(savedBitmap);

        if (savedImagePath != null) {
            startActivity(new Intent(ImageEditingActivity.this, S_ShareActivity.class));
        }
        showInterstitialAd();
    }

    /**
     * Handles the result of AddTextActivity, which is started with request code 111. With
     * RESULT_OK it expects SharedData.textBitmap to be set, and turns that bitmap into a sticker
     * in the same way as a strip sticker.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 111) {
            final StickerView sticker = new StickerView(this);
            // SharedData.textBitmap is overwritten with the faded and then scaled versions, so the
            // shared field holds the processed bitmap afterwards.
            SharedData.textBitmap = applyAlpha(SharedData.textBitmap, SharedData.textAlpha);

            // Doubles both sides without filtering; a 300 by 80 text bitmap, for example, becomes
            // 600 by 160.
            SharedData.textBitmap = Bitmap.createScaledBitmap(SharedData.textBitmap, SharedData.textBitmap.getWidth() * 2,
                    SharedData.textBitmap.getHeight() * 2, false);

            sticker.setBitmap(SharedData.textBitmap);

            sticker.setOperationListener(new StickerView.OperationListener() {
                @Override
                public void onDelete() {
                    stickers.remove(sticker);
                    stickerLayer.removeView(sticker);
                }

                @Override
                public void onBringToFront(StickerView sticker) {
                    int tempIndex = stickers.indexOf(sticker);
                    if (tempIndex == stickers.size() - 1) {
                        return;
                    }
                    stickers.add(stickers.remove(tempIndex));
                }

                @Override
                public void onEdit(StickerView sticker) {
                    // As with strip stickers, this relies on activeSticker already being set. The
                    // setActiveSticker call below sets it when this text sticker is added.
                    activeSticker.setInEdit(false);
                    activeSticker = sticker;
                    activeSticker.setInEdit(true);
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            sticker.setLayoutParams(new FrameLayout.LayoutParams(
                    200, 200, Gravity.CENTER));
            // The MATCH_PARENT params passed here replace the 200 by 200 params set just above.
            stickerLayer.addView(sticker, params);
            stickers.add(sticker);
            setActiveSticker(sticker);
        }
    }

    /**
     * Each of the four panel buttons toggles its own panel and hides the other three, so after any
     * of these taps at most one panel is visible. Text, reset and save hide all four panels; back
     * only goes back.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frame:
                // The sticker in edit mode is switched off before any tool acts.
                stickerEditCallback.clearEdit();
                if (frameList.getVisibility() == View.VISIBLE) {
                    frameList.setVisibility(View.GONE);
                } else {
                    frameList.setVisibility(View.VISIBLE);
                }
                adjustPanel.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                highlightTool(frameButton);
                break;
            case R.id.adjust:
                stickerEditCallback.clearEdit();
                if (adjustPanel.getVisibility() == View.VISIBLE) {
                    adjustPanel.setVisibility(View.GONE);
                } else {
                    adjustPanel.setVisibility(View.VISIBLE);
                }
                frameList.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                highlightTool(adjustButton);
                break;
            case R.id.effect:
                stickerEditCallback.clearEdit();
                if (effectList.getVisibility() == View.VISIBLE) {
                    effectList.setVisibility(View.GONE);
                } else {
                    effectList.setVisibility(View.VISIBLE);
                }
                frameList.setVisibility(View.GONE);
                adjustPanel.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                highlightTool(effectButton);
                break;
            case R.id.sticker:
                stickerEditCallback.clearEdit();
                if (stickerList.getVisibility() == View.VISIBLE) {
                    stickerList.setVisibility(View.GONE);
                } else {
                    stickerList.setVisibility(View.VISIBLE);
                }
                frameList.setVisibility(View.GONE);
                adjustPanel.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                highlightTool(stickerButton);
                break;
            case R.id.text:
                stickerEditCallback.clearEdit();
                frameList.setVisibility(View.GONE);
                adjustPanel.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                Intent intentNext = new Intent(ImageEditingActivity.this, AddTextActivity.class);
                // Request code 111 must match the check in onActivityResult, or the text will
                // never be added.
                startActivityForResult(intentNext, 111);
                highlightTool(textButton);
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.reset:
                stickerEditCallback.clearEdit();
                frameList.setVisibility(View.GONE);
                adjustPanel.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                highlightTool(resetButton);
                // The button is highlighted before the dialog appears; the canvas changes only if
                // YES is chosen.
                confirmReset();
                break;
            case R.id.save:
                // Edit mode is switched off before the canvas is drawn into the saved bitmap.
                stickerEditCallback.clearEdit();
                frameList.setVisibility(View.GONE);
                adjustPanel.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                shareImage();
                highlightTool(saveButton);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, and initViews must come
        // after it because it looks views up in that layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_editing);
        initViews();
    }

    /**
     * Creates and loads a fresh interstitial each time, replacing any earlier one. Closing or
     * failing to load sets the field to null, so the next ad comes from the next onResume.
     */
    private void loadInterstitialAd(Context context) {
        interstitialAd = new InterstitialAd(context);
        // The ad unit id comes from a string resource rather than from code.
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                interstitialAd = null;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                interstitialAd = null;
                Log.i("dsityadmobintr", "onAdFailedToLoad: " + errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.i("dsityadmobintr", "onAdLeftApplication: ");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadInterstitialAd(this);
    }

    /**
     * Writes the bitmap as a JPEG into a folder named after app_name at the root of external
     * storage, then asks the media scanner to index it. On any exception it clears savedImagePath
     * and shows a toast.
     */
    private void saveBitmap(Bitmap bm) {
        final String folderName = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" + getResources().getString(R.string.app_name);
        File newdir = new File(folderName);
        // mkdirs creates the folder when it is missing; its return value, which is false when the
        // folder already exists, is ignored.
        newdir.mkdirs();

        // File names have one-second resolution, so a second save within the same second opens the
        // same file, which FileOutputStream truncates and rewrites.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = timeStamp + ".jpg";
        File file = new File(newdir, imageFileName);
        file.renameTo(file);
        // The path is built from the same parts as file, so it names the file about to be written.
        savedImagePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" +
                getResources().getString(R.string.app_name) + "/" + imageFileName;
        OutputStream fOut;
        try {
            fOut = new FileOutputStream(file);
            // JPEG at quality 100; JPEG stores no alpha channel, so transparency in the capture is
            // not kept.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();

            // let the media scanner pick up the saved image
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

        } catch (Exception e) {
            // savedImagePath is set before the write, so it is cleared when nothing was written.
            e.printStackTrace();
            savedImagePath = null;
            // When this happens, shareImage skips the share screen but still offers the ad.
            Toast.makeText(this, "Could not save the image", Toast.LENGTH_SHORT).show();
        }

    }
}
