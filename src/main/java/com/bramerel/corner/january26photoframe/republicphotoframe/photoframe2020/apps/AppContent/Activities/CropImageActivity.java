/*
 * Lets the user crop the photo held in SharedData.bitmap in a full-screen CropImageView and hands
 * the result to the editing screen. The user can pick a free, image-fit, square or fixed-ratio
 * frame, or rotate by quarter turns. initViews registers this activity as the click listener of
 * every ratio tile and button, and the single onClick dispatches on view id. Only one tile is
 * highlighted at a time: each choice calls resetRatioSelection to clear all nine, then tints the
 * chosen icon and label and changes the crop shape. Done stores the crop in
 * SharedData.sourceBitmap and opens ImageEditingActivity; close goes back.
 */
package com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps.AppContent.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.isseiaoki.simplecropview.CropImageView;
import com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps.R;
import com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps.AppContent.Utilities.SharedData;

public class CropImageActivity extends AppCompatActivity
        implements View.OnClickListener {

    /**
     * Shows SharedData.bitmap and holds the crop frame, crop mode and rotation; the Done branch
     * reads the finished crop from it.
     */
    private CropImageView cropView;

    /**
     * One clickable tile per crop choice, each matched by its id in onClick.
     */
    private LinearLayout layoutFree, layoutOriginal, layout1x1, layout3x4,
            layout4x3, layout4x6, layout6x4, layout9x16, layout16x9;

    /**
     * The icons and the labels below pair one-to-one with the nine tiles and only carry the
     * selection highlight: accent colour when chosen, cleared otherwise.
     */
    private ImageView freeIcon, originalIcon, square1x1Icon, ratio3x4Icon,
            ratio4x3Icon, ratio4x6Icon, ratio6x4Icon, ratio9x16Icon, ratio16x9Icon;

    private TextView freeLabel, originalLabel, square1x1Label, ratio3x4Label,
            ratio4x3Label, ratio4x6Label, ratio6x4Label, ratio9x16Label, ratio16x9Label;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android refuses window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_crop_image);
        // Must follow setContentView, since every findViewById in initViews searches the layout
        // just set; run earlier, all lookups would return null.
        initViews();
    }

    private void initViews() {

        cropView = findViewById(R.id.cropImageView);
        // The bitmap has to be decoded before this screen opens, because it is read once here;
        // FREE lets the frame take any shape and matches the tile highlighted further down.
        cropView.setImageBitmap(SharedData.bitmap);
        cropView.setCropMode(CropImageView.CropMode.FREE);

        layoutFree = findViewById(R.id.lll_free);
        layoutFree.setOnClickListener(this);

        layoutOriginal = findViewById(R.id.lll_Original);
        layoutOriginal.setOnClickListener(this);

        layout1x1 = findViewById(R.id.lll_1_1);
        layout1x1.setOnClickListener(this);

        layout3x4 = findViewById(R.id.lll_3_4);
        layout3x4.setOnClickListener(this);

        layout4x3 = findViewById(R.id.lll_4_3);
        layout4x3.setOnClickListener(this);

        layout4x6 = findViewById(R.id.lll_4_6);
        layout4x6.setOnClickListener(this);

        layout6x4 = findViewById(R.id.lll_6_4);
        layout6x4.setOnClickListener(this);

        layout9x16 = findViewById(R.id.lll_9_16);
        layout9x16.setOnClickListener(this);

        layout16x9 = findViewById(R.id.lll_16_9);
        layout16x9.setOnClickListener(this);

        freeIcon = findViewById(R.id.ll_free);
        originalIcon = findViewById(R.id.ll_Original);
        square1x1Icon = findViewById(R.id.ll_1_1);
        ratio3x4Icon = findViewById(R.id.ll_3_4);
        ratio4x3Icon = findViewById(R.id.ll_4_3);
        ratio4x6Icon = findViewById(R.id.ll_4_6);
        ratio6x4Icon = findViewById(R.id.ll_6_4);
        ratio9x16Icon = findViewById(R.id.ll_9_16);
        ratio16x9Icon = findViewById(R.id.ll_16_9);

        freeLabel = findViewById(R.id.tv_free);
        originalLabel = findViewById(R.id.tv_Original);
        square1x1Label = findViewById(R.id.tv_1_1);
        ratio3x4Label = findViewById(R.id.tv_3_4);
        ratio4x3Label = findViewById(R.id.tv_4_3);
        ratio4x6Label = findViewById(R.id.tv_4_6);
        ratio6x4Label = findViewById(R.id.tv_6_4);
        ratio9x16Label = findViewById(R.id.tv_9_16);
        ratio16x9Label = findViewById(R.id.tv_16_9);

        // Clears all nine tiles so that the two lines below leave Free as the only accent-coloured
        // choice, in step with the FREE mode already set on the view.
        resetRatioSelection();

        // Free crop mode is selected initially
        freeIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
        freeLabel.setTextColor(getResources().getColor(R.color.colorAccent));

        findViewById(R.id.buttonclose).setOnClickListener(this);
        findViewById(R.id.buttonRotateLeft).setOnClickListener(this);
        findViewById(R.id.buttonRotateRight).setOnClickListener(this);
        findViewById(R.id.buttonDone).setOnClickListener(this);
    }

    /**
     * Clearing a colour filter shows an icon in its own colours, and every label goes back to
     * white. Each ratio case calls this before tinting its own tile; without it the previously
     * chosen tile would stay highlighted as well.
     */
    private void resetRatioSelection() {

        freeIcon.setColorFilter(null);
        originalIcon.setColorFilter(null);
        square1x1Icon.setColorFilter(null);
        ratio3x4Icon.setColorFilter(null);
        ratio4x3Icon.setColorFilter(null);
        ratio4x6Icon.setColorFilter(null);
        ratio6x4Icon.setColorFilter(null);
        ratio9x16Icon.setColorFilter(null);
        ratio16x9Icon.setColorFilter(null);

        freeLabel.setTextColor(getResources().getColor(R.color.white));
        originalLabel.setTextColor(getResources().getColor(R.color.white));
        square1x1Label.setTextColor(getResources().getColor(R.color.white));
        ratio3x4Label.setTextColor(getResources().getColor(R.color.white));
        ratio4x3Label.setTextColor(getResources().getColor(R.color.white));
        ratio4x6Label.setTextColor(getResources().getColor(R.color.white));
        ratio6x4Label.setTextColor(getResources().getColor(R.color.white));
        ratio9x16Label.setTextColor(getResources().getColor(R.color.white));
        ratio16x9Label.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View view) {
        // Ratio cases all run reset, tint, then change the crop shape, in that order; the rotate,
        // close and Done cases leave the highlight as it is, and an id not listed does nothing.
        switch (view.getId()) {

            case R.id.lll_free:
                resetRatioSelection();
                freeIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                freeLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                cropView.setCropMode(CropImageView.CropMode.FREE);
                break;

            case R.id.lll_Original:
                resetRatioSelection();
                originalIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                originalLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                // FIT_IMAGE makes the crop frame follow the picture's own width-to-height
                // proportions.
                cropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                break;

            case R.id.lll_1_1:
                resetRatioSelection();
                square1x1Icon.setColorFilter(getResources().getColor(R.color.colorAccent));
                square1x1Label.setTextColor(getResources().getColor(R.color.colorAccent));
                cropView.setCropMode(CropImageView.CropMode.SQUARE);
                break;

            case R.id.lll_3_4:
                resetRatioSelection();
                ratio3x4Icon.setColorFilter(getResources().getColor(R.color.colorAccent));
                ratio3x4Label.setTextColor(getResources().getColor(R.color.colorAccent));
                cropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                break;

            case R.id.lll_4_3:
                resetRatioSelection();
                ratio4x3Icon.setColorFilter(getResources().getColor(R.color.colorAccent));
                ratio4x3Label.setTextColor(getResources().getColor(R.color.colorAccent));
                cropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                break;

            case R.id.lll_4_6:
                resetRatioSelection();
                ratio4x6Icon.setColorFilter(getResources().getColor(R.color.colorAccent));
                ratio4x6Label.setTextColor(getResources().getColor(R.color.colorAccent));
                // The frame is fixed at width 4 to height 6, a portrait shape: a frame 600 px tall
                // is 400 px wide. The 6 by 4 case below is the landscape mirror of it.
                cropView.setCustomRatio(4, 6);
                break;

            case R.id.lll_6_4:
                resetRatioSelection();
                ratio6x4Icon.setColorFilter(getResources().getColor(R.color.colorAccent));
                ratio6x4Label.setTextColor(getResources().getColor(R.color.colorAccent));
                cropView.setCustomRatio(6, 4);
                break;

            case R.id.lll_9_16:
                resetRatioSelection();
                ratio9x16Icon.setColorFilter(getResources().getColor(R.color.colorAccent));
                ratio9x16Label.setTextColor(getResources().getColor(R.color.colorAccent));
                cropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                break;

            case R.id.lll_16_9:
                resetRatioSelection();
                ratio16x9Icon.setColorFilter(getResources().getColor(R.color.colorAccent));
                ratio16x9Label.setTextColor(getResources().getColor(R.color.colorAccent));
                cropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                break;

            case R.id.buttonRotateLeft:
                // ROTATE_M90D turns a quarter turn counterclockwise and ROTATE_90D clockwise, so
                // one tap of each cancels out.
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                break;

            case R.id.buttonRotateRight:
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;

            case R.id.buttonclose:
                // Acts like the back key and leaves SharedData.sourceBitmap untouched.
                onBackPressed();
                break;

            case R.id.buttonDone:
                try {
                    // The cropped result becomes SharedData.sourceBitmap, the photo the editing
                    // screen reads. If getting the crop throws, the editing screen is not started
                    // and the user is told.
                    SharedData.sourceBitmap = cropView.getCroppedBitmap();
                    startActivity(new Intent(CropImageActivity.this, ImageEditingActivity.class));
                } catch (Exception e) {
                    Toast.makeText(this, "Could not crop this image", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
