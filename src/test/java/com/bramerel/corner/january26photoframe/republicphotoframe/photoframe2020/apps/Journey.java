/*
 * Drives the app in Robolectric tests as a user would: it starts on the frame grid, taps a frame,
 * answers the gallery pick with a generated picture, confirms the crop and lands in the editor.
 * Each change of screen goes through next, which takes the intent the previous screen started,
 * checks its class, builds the activity and runs the main looper for a second. touch, drag and
 * tapItem send hand-made MotionEvents to views, and render draws a view into a bitmap so a test
 * can check what it shows.
 */
package com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps.AppContent.Activities.CropImageActivity;
import com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps.AppContent.Activities.FrameListActivity;
import com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps.AppContent.Activities.ImageEditingActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** The user's way through the app, from its start, and the touches and looks on the way. */
class Journey {

    /** A PNG file of w x h: red with a blue top-left quarter. */
    static Uri imageFile(int w, int h) throws Exception {
        Bitmap image = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // For the 120 x 90 image that editor uses, blue covers x 0-60 and y 0-45, and the rest is
        // red, so a test can tell which part survives a crop or rotation.
        canvas.drawRect(0, 0, w / 2f, h / 2f, blue);
        // The file name is fixed, so each call overwrites the picture from the previous call.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static FrameListActivity grid() throws Exception {
        return (FrameListActivity) AppLauncher.startApp();
    }

    static void tapFrame(FrameListActivity grid, int frame) {
        RecyclerView frames = grid.findViewById(R.id.rv_frames);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
        // frame must be one the grid has already shown.
        frames.findViewHolderForAdapterPosition(frame).itemView.performClick();
    }

    /** Taps the frame, answers the gallery pick with the image and opens the crop screen. */
    static CropImageActivity crop(FrameListActivity grid, int frame, Uri image) {
        tapFrame(grid, frame);
        // This consumes the gallery intent that the tap started; receiveResult then answers it as
        // if the user had picked the image.
        Intent pick = shadowOf(grid).getNextStartedActivity();
        shadowOf(grid).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        return next(grid, CropImageActivity.class);
    }

    static ImageEditingActivity editor(int frame) throws Exception {
        CropImageActivity crop = crop(grid(), frame, imageFile(120, 90));
        crop.findViewById(R.id.buttonDone).performClick();
        return next(crop, ImageEditingActivity.class);
    }

    /** Starts the activity that from started last, checking that it is of the given type. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // If nothing was started, intent is null and this line throws; if the wrong screen was
        // started, the assertion fails and names both classes.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs work posted to the main thread, such as delayed loads, for one second before the
        // caller inspects the screen.
        idle(1);
        return activity;
    }

    static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        // The midpoint gives two move events; a drag from (0,0) to (100,40) passes through
        // (50,20).
        touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    /** Taps the item of a horizontal list at its position. */
    static void tapItem(View list, int position) {
        View item = ((android.view.ViewGroup) list).getChildAt(position);
        // x and y are relative to the list, and y assumes the items start at its top. getChildAt
        // counts only laid-out children, so position is among those on screen.
        float x = item.getLeft() + item.getWidth() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, item.getHeight() / 2f);
        touch(list, MotionEvent.ACTION_UP, x, item.getHeight() / 2f);
    }

    static Bitmap render(View view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
