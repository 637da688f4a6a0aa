/*
 * A full-screen text entry screen whose only way out with a result is the done button. addText
 * checks the input, draws it onto a bitmap sized exactly to the text, stores the bitmap and the
 * seek bar value in static SharedData fields, then finishes with RESULT_OK so the caller can read
 * them. Backing out leaves the result cancelled and SharedData unchanged.
 */
package com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps.AppContent.Activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps.R;
import com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps.AppContent.Utilities.SharedData;

/**
 * Text screen, started by the editor's text tool for result 111. Done draws the typed text onto a
 * transparent bitmap in SharedData.textBitmap and puts the chosen opacity (0-255) in
 * SharedData.textAlpha.
 */
public class AddTextActivity extends AppCompatActivity {

    private EditText textInput;
    private SeekBar alphaBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, which is why these window
        // calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_add_text);
        textInput = findViewById(R.id.et_text);
        alphaBar = findViewById(R.id.seek_text_alpha);
        findViewById(R.id.btn_text_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addText();
            }
        });
    }

    private void addText() {
        // Trimming means input of only spaces counts as empty; it is refused with a toast and the
        // screen stays open.
        String text = textInput.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, "Please type a text", Toast.LENGTH_SHORT).show();
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(24 * getResources().getDisplayMetrics().density);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The width is the measured text advance and the height is the font's span from ascent to
        // descent, both rounded up; for ascent -45 and descent 12 the bitmap is 57 px tall.
        Bitmap textBitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
                (int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
        // Ascent is negative, so drawing at y = -ascent puts the baseline 45 px down in that
        // example, and the tallest glyphs touch the top edge.
        new Canvas(textBitmap).drawText(text, 0, -metrics.ascent, paint);
        SharedData.textBitmap = textBitmap;
        SharedData.textAlpha = alphaBar.getProgress();
        setResult(RESULT_OK);
        finish();
    }
}
