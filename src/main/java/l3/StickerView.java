/*
 * The sticker's whole transform is one matrix: place sets it once both bitmap and size are known,
 * and onTouchEvent then changes it through drags and handle turns. onDraw and the hit tests map
 * through that same matrix, so the border, handles and touch area follow any scale and rotation.
 * Deletion and selection are passed to the OperationListener, which must be set before the first
 * touch, and the owner turns the handles on and off with setInEdit.
 */
package l3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker that fills the sticker layer and draws its bitmap, first centred at a size that fits.
 * In edit mode it draws a border, a delete handle on the top-left corner and a scale-and-rotate
 * handle on the bottom-right one. Touches outside the bitmap and the handles are left to the views
 * below.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDelete();

        void onBringToFront(StickerView sticker);

        void onEdit(StickerView sticker);
    }

    /**
     * What the current gesture does; it is chosen on down and cleared by up, cancel or any other
     * action.
     */
    private static final int NONE = 0, MOVE = 1, SCALE_ROTATE = 2;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private boolean inEdit;
    private OperationListener operationListener;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private int mode = NONE;
    /**
     * The touch point of the previous event, so each move applies only the change since then.
     */
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        scalePaint.setColor(Color.BLUE);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        place();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /** The bitmap's corners on the view: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners() {
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    /** Centres the bitmap at a size that fits the view. */
    private void place() {
        // Before layout the width is 0, so place is called again from onSizeChanged once the view
        // has a size.
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        // The bitmap gets at most 80% of each side and is never enlarged: a 2000x1000 bitmap in a
        // 1000x800 view gets scale 0.4 and is drawn 800x400 at offset 100, 200.
        float scale = Math.min(1f, Math.min(getWidth() * .8f / bitmap.getWidth(),
                getHeight() * .8f / bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
                (getHeight() - bitmap.getHeight() * scale) / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                // The modulo joins the last corner back to the first to close the outline.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            canvas.drawCircle(c[0], c[1], handleRadius, deletePaint);
            canvas.drawCircle(c[4], c[5], handleRadius, scalePaint);
        }
    }

    private boolean near(float x, float y, float pointX, float pointY) {
        return Math.hypot(x - pointX, y - pointY) <= handleRadius;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        // Mapping the touch back into bitmap coordinates makes the test exact for rotated or
        // scaled stickers.
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (bitmap == null) {
                    return false;
                }
                float[] c = corners();
                // The delete handle is tested first, so a touch on it deletes the sticker even
                // where the handle overlaps the bitmap.
                if (inEdit && near(x, y, c[0], c[1])) {
                    operationListener.onDelete();
                    return true;
                }
                if (inEdit && near(x, y, c[4], c[5])) {
                    mode = SCALE_ROTATE;
                } else if (onBitmap(x, y)) {
                    mode = MOVE;
                    // A tap on a sticker that is not being edited reports it for editing and
                    // raises it above the other stickers.
                    if (!inEdit) {
                        operationListener.onEdit(this);
                        operationListener.onBringToFront(this);
                        bringToFront();
                    }
                } else {
                    // Returning false on down sends the touch to the views below, and this view
                    // then gets no more events from that gesture.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE_ROTATE) {
                    // Scale and turn about the bitmap's centre so that the handle follows the finger.
                    float[] center = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    matrix.mapPoints(center);
                    // With the centre at (500, 500), a move from (600, 500) to (500, 700) gives
                    // scale 200 / 100 = 2 and a turn of 90 degrees.
                    float scale = (float) (Math.hypot(x - center[0], y - center[1])
                            / Math.hypot(lastX - center[0], lastY - center[1]));
                    float degrees = (float) Math.toDegrees(Math.atan2(y - center[1], x - center[0])
                            - Math.atan2(lastY - center[1], lastX - center[0]));
                    matrix.postScale(scale, scale, center[0], center[1]);
                    matrix.postRotate(degrees, center[0], center[1]);
                }
                invalidate();
                break;
            default:
                mode = NONE;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
