/* Stand-in for the SimpleCropView library (not served here): a crop frame of the chosen ratio, centred
 * and as large as the image allows, with no dragging of the frame. See README.md. */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class CropImageView extends View {

    public enum CropMode { FREE, FIT_IMAGE, SQUARE, RATIO_3_4, RATIO_4_3, RATIO_9_16, RATIO_16_9 }

    public enum RotateDegrees { ROTATE_90D, ROTATE_M90D }

    private Bitmap bitmap;
    /* The frame's width:height; 0:0 is the whole image */
    private int ratioWidth, ratioHeight;
    /* The crop frame in the image's own pixels */
    private final Rect frame = new Rect();
    private final Paint framePaint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        updateFrame();
    }

    public void setCropMode(CropMode mode) {
        switch (mode) {
            case SQUARE: setCustomRatio(1, 1); break;
            case RATIO_3_4: setCustomRatio(3, 4); break;
            case RATIO_4_3: setCustomRatio(4, 3); break;
            case RATIO_9_16: setCustomRatio(9, 16); break;
            case RATIO_16_9: setCustomRatio(16, 9); break;
            default: setCustomRatio(0, 0);
        }
    }

    public void setCustomRatio(int width, int height) {
        ratioWidth = width;
        ratioHeight = height;
        updateFrame();
    }

    /** Turns the image a quarter turn, ROTATE_90D clockwise, and fits the frame to it again. */
    public void rotateImage(RotateDegrees degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees == RotateDegrees.ROTATE_90D ? 90 : -90);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        updateFrame();
    }

    public Bitmap getCroppedBitmap() {
        return Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(), frame.height());
    }

    private void updateFrame() {
        if (bitmap == null) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (ratioWidth > 0 && ratioHeight > 0) {
            if ((long) width * ratioHeight > (long) height * ratioWidth) {
                width = (int) ((long) height * ratioWidth / ratioHeight);
            } else {
                height = (int) ((long) width * ratioHeight / ratioWidth);
            }
        }
        int left = (bitmap.getWidth() - width) / 2;
        int top = (bitmap.getHeight() - height) / 2;
        frame.set(left, top, left + width, top + height);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        float areaWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float areaHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float scale = Math.min(areaWidth / bitmap.getWidth(), areaHeight / bitmap.getHeight());
        canvas.save();
        canvas.translate(getPaddingLeft() + (areaWidth - bitmap.getWidth() * scale) / 2,
                getPaddingTop() + (areaHeight - bitmap.getHeight() * scale) / 2);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, null);
        framePaint.setStrokeWidth(3 / scale);
        // Only a white outline is drawn here, whereas the real view also dims the area outside the
        // frame and draws handles and guide lines.
        canvas.drawRect(frame, framePaint);
        canvas.restore();
    }
}
