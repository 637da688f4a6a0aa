/*
 * Keeps its own matrix plus a snapshot of it taken when a gesture starts. Every move rebuilds the
 * photo's matrix from that snapshot and the whole finger movement since, so small per-event errors
 * never pile up. A first finger and a second finger each take a new snapshot, and lifting one of
 * two fingers takes another so the drag goes on without a jump.
 * ImageEditingActivity.stickerEditCallback must be set before the first touch.
 */
package k3;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps.AppContent.Activities.ImageEditingActivity;

/**
 * The photo's touch listener: one finger drags the photo, two fingers pinch it larger or smaller.
 * A touch on the photo also ends sticker editing, as a touch on the canvas does.
 */
public class ImageTouchListener implements View.OnTouchListener {

    private final Matrix matrix = new Matrix();
    private final Matrix startMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    private float startDistance;
    private boolean zooming;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView image = (ImageView) view;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ImageEditingActivity.stickerEditCallback.clearEdit();
                if (image.getScaleType() != ImageView.ScaleType.MATRIX) {
                    // Go on from where the photo is shown now.
                    matrix.set(image.getImageMatrix());
                    image.setScaleType(ImageView.ScaleType.MATRIX);
                }
                startMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                zooming = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                // startDistance becomes the divisor in every move, so a second finger less than 10
                // px away does not start a zoom and the gesture stays a drag.
                if (startDistance > 10f) {
                    startMatrix.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    zooming = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                matrix.set(startMatrix);
                if (zooming) {
                    // Fingers 200 px apart at the start and 300 px apart now give scale 1.5 about
                    // the midpoint where the pinch began.
                    float scale = distance(event) / startDistance;
                    matrix.postScale(scale, scale, mid.x, mid.y);
                } else {
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                }
                image.setImageMatrix(matrix);
                break;
            // Only two pointers are handled: if pointer 0 lifts, the remaining one is 1, otherwise
            // it is 0.
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the photo drags again from here.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                startMatrix.set(matrix);
                start.set(event.getX(remaining), event.getY(remaining));
                zooming = false;
                break;
        }
        // Consuming every event keeps the following moves coming to this listener.
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
