/*
 * Shows the result from the editor's static savedBitmap and sends the file at its static
 * savedImagePath. The editor must therefore have saved before this screen opens and before share
 * is tapped. The send goes through a chooser so the user picks the receiving app.
 */
package com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps.SplashExit.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps.R;
import com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps.AppContent.Activities.ImageEditingActivity;

import java.io.File;

/**
 * Shows the image the editor saved, and shares the saved JPEG with other apps.
 */
public class S_ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_activity_share);
        ((ImageView) findViewById(R.id.iv_saved_image)).setImageBitmap(ImageEditingActivity.savedBitmap);
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImage();
            }
        });
    }

    /**
     * The authority must match a FileProvider declared for this package, and the file must lie
     * under one of that provider's configured paths; otherwise getUriForFile throws
     * IllegalArgumentException.
     */
    private void shareImage() {
        // Android refuses file: Uris between apps, so the file goes out through the FileProvider.
        Uri imageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider",
                new File(ImageEditingActivity.savedImagePath));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // The read grant lets the chosen app open the content Uri without needing any storage
        // permission of its own.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share image"));
    }
}
