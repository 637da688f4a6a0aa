/*
 * Checks the editor screen's frames, colour adjustment, effects, photo gestures and back button.
 * It also provides the helpers EditorExtrasTest reuses to read the photo, its bitmap and filter,
 * and the frame shown. The photo is the first child of fl_gallery_img, and its colour filter,
 * bitmap and image matrix hold what the tools did. ColorAdjust.getColorFilter is checked both
 * through the screen and directly, by pushing a colour through its 4 x 5 matrix. Effects run on a
 * delay, so tests idle the looper before reading the photo.
 */
package com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps.AppContent.Activities.ImageEditingActivity;
import com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps.AppContent.Utilities.ColorAdjust;
import com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps.AppContent.Utilities.SharedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import u3.EffectFilters;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    static ImageView photo(ImageEditingActivity editor) {
        return (ImageView) ((ViewGroup) editor.findViewById(R.id.fl_gallery_img)).getChildAt(0);
    }

    /**
     * Assumes the photo's drawable is a BitmapDrawable; any other drawable type throws
     * ClassCastException.
     */
    static Bitmap photoBitmap(ImageEditingActivity editor) {
        return ((BitmapDrawable) photo(editor).getDrawable()).getBitmap();
    }

    /** Whether the frame over the photo is the given frame drawable, by the colour of its border. */
    static boolean showsFrame(ImageEditingActivity editor, int frameRes) {
        // Takes the resource's pixel at (1, 1) as the border colour and compares it with (3, 3) of
        // the rendered frame view, a point expected to fall inside the border after scaling.
        int border = BitmapFactory.decodeResource(editor.getResources(), frameRes).getPixel(1, 1);
        return Journey.render(editor.findViewById(R.id.frame_img)).getPixel(3, 3) == border;
    }

    /**
     * The chosen item's background must be a ColorDrawable in selecter_color, and every other item
     * must have no background at all.
     */
    private static void assertOnlyHighlighted(ViewGroup list, int position) {
        int highlight = list.getResources().getColor(R.color.selecter_color);
        for (int i = 0; i < list.getChildCount(); i++) {
            ColorDrawable background = (ColorDrawable) list.getChildAt(i).getBackground();
            if (i == position) {
                assertEquals(highlight, background.getColor());
            } else {
                assertNull(background);
            }
        }
    }

    @Test
    public void opensWithTheCroppedPhotoUnderTheTappedFrame() throws Exception {
        // Frame position 6 opens under frm_7, the drawable numbered one past the position.
        ImageEditingActivity editor = Journey.editor(6);
        assertSame(SharedData.sourceBitmap, photoBitmap(editor));
        assertTrue(showsFrame(editor, R.drawable.frm_7));
        ViewGroup frames = editor.findViewById(R.id.hlv_frame);
        assertEquals(View.VISIBLE, frames.getVisibility());
        assertOnlyHighlighted(frames, 6);
        int selected = editor.getResources().getColor(R.color.selecter_color);
        // The frame tool's icon is tinted with selecter_color, marking it as the open tool.
        assertEquals(new PorterDuffColorFilter(selected, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) editor.findViewById(R.id.frame)).getColorFilter());
    }

    @Test
    public void frameToolTogglesTheListAndATappedFrameGoesOverThePhoto() throws Exception {
        ImageEditingActivity editor = Journey.editor(0);
        ViewGroup frames = editor.findViewById(R.id.hlv_frame);
        // The list starts visible, so the first click hides it and the second shows it.
        editor.findViewById(R.id.frame).performClick();
        assertEquals(View.GONE, frames.getVisibility());
        editor.findViewById(R.id.frame).performClick();
        assertEquals(View.VISIBLE, frames.getVisibility());
        // Waiting one second lets the list lay out before its item is tapped.
        Journey.idle(1);
        Journey.tapItem(frames, 2);
        assertTrue(showsFrame(editor, R.drawable.frm_3));
        assertOnlyHighlighted(frames, 2);
    }

    @Test
    public void adjustBarsBuildOneFilterFromAllFour() throws Exception {
        ImageEditingActivity editor = Journey.editor(0);
        editor.findViewById(R.id.adjust).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_adjust).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.hlv_frame).getVisibility());
        ((SeekBar) editor.findViewById(R.id.seek_hue)).setProgress(30);
        ((SeekBar) editor.findViewById(R.id.seek_brightness)).setProgress(50);
        // Hue 30 and brightness 50, with contrast and saturation left at 10, must give one filter
        // equal to getColorFilter(50, 10, 10, 30). This shows the second bar does not replace the
        // change made by the first.
        assertArrayEquals(matrix(ColorAdjust.getColorFilter(50, 10, 10, 30)),
                matrix((ColorMatrixColorFilter) photo(editor).getColorFilter()), 1e-5f);
    }

    static float[] matrix(Object filter) {
        // Copies the filter's 4 x 5 colour matrix into 20 floats, row by row: red, green, blue,
        // alpha.
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) filter).getColorMatrix(matrix);
        return matrix.getArray();
    }

    /** The colour (r, g, b) through the filter. */
    private static float[] through(int brightness, int contrast, int saturation, int hue, float... rgb) {
        float[] m = matrix(ColorAdjust.getColorFilter(brightness, contrast, saturation, hue));
        float[] out = new float[3];
        for (int i = 0; i < 3; i++) {
            // Row i gives channel i: three weights multiplied by r, g and b, plus the offset in
            // column 4; the alpha column 3 is skipped because the input has no alpha. For the
            // identity matrix, row 0 is 1, 0, 0, 0, 0, so red 200 stays 200.
            out[i] = m[i * 5] * rgb[0] + m[i * 5 + 1] * rgb[1] + m[i * 5 + 2] * rgb[2] + m[i * 5 + 4];
        }
        return out;
    }

    @Test
    public void eachBarChangesItsOwnPropertyAndTenLeavesThePhoto() {
        float[] colour = {200, 100, 50};
        // 10 on every bar is the neutral setting, so the colour comes back unchanged.
        assertArrayEquals(colour, through(10, 10, 10, 10, colour), 1e-3f);
        // brightness raises every channel, more the further the bar goes
        assertTrue(through(60, 10, 10, 10, colour)[1] > through(30, 10, 10, 10, colour)[1]);
        assertTrue(through(30, 10, 10, 10, colour)[1] > 100);
        // contrast spreads the channels from the middle grey
        float[] contrasted = through(10, 60, 10, 10, colour);
        // Contrast 60 pushes red 200 higher and blue 50 lower.
        assertTrue(contrasted[0] > 200 && contrasted[2] < 50);
        // saturation 0 is grey; hue turns a colour but leaves a grey as it is
        float[] grey = through(10, 10, 0, 10, colour);
        assertEquals(grey[0], grey[2], 1e-3f);
        // Hue 110 leaves grey 90, 90, 90 unchanged but moves red away from 200.
        assertArrayEquals(new float[]{90, 90, 90}, through(10, 10, 10, 110, 90, 90, 90), 1e-3f);
        assertFalse(through(10, 10, 10, 110, colour)[0] == 200);
    }

    @Test
    public void effectShowsProgressThenTheEffectOnTheCroppedPhotoWithoutStacking() throws Exception {
        ImageEditingActivity editor = Journey.editor(0);
        editor.findViewById(R.id.effect).performClick();
        ViewGroup effects = editor.findViewById(R.id.hlv_effect);
        assertEquals(View.VISIBLE, effects.getVisibility());
        Journey.idle(1);
        Bitmap source = SharedData.sourceBitmap;
        // The expected result is the effect at position 2 applied once to a mutable ARGB_8888 copy
        // of the cropped source.
        Bitmap expected = EffectFilters.effectFilter2(editor).processFilter(source.copy(Bitmap.Config.ARGB_8888, true));
        // Tapping the same effect twice must give the same picture each time, showing that it
        // starts from the source and not from the last result.
        for (int tap = 0; tap < 2; tap++) {
            Journey.tapItem(effects, 2);
            // The progress panel shows at once and is gone after two seconds.
            assertEquals(View.VISIBLE, editor.findViewById(R.id.llProgress).getVisibility());
            Journey.idle(2);
            assertEquals(View.GONE, editor.findViewById(R.id.llProgress).getVisibility());
            assertTrue(photoBitmap(editor).sameAs(expected));
        }
        assertFalse(expected.sameAs(source));
        Journey.tapItem(effects, 0);
        Journey.idle(2);
        // Original, at position 0, puts back the source bitmap object itself.
        assertSame(source, photoBitmap(editor));
        // the original chosen within the two seconds of an effect stays
        Journey.tapItem(effects, 2);
        Journey.idle(1);
        // The original is tapped one second into the effect's delay; once the rest of the delay
        // passes, the photo must still be the source.
        Journey.tapItem(effects, 0);
        Journey.idle(2);
        assertSame(source, photoBitmap(editor));
    }

    @Test
    public void photoCanBeDraggedAndPinched() throws Exception {
        ImageView photo = photo(Journey.editor(0));
        float[] before = values(photo.getImageMatrix());
        Journey.drag(photo, 100, 100, 130, 120);
        float[] dragged = values(photo.getImageMatrix());
        // A one-finger drag of 30, 20 moves the matrix translation by the same amount.
        assertEquals(before[Matrix.MTRANS_X] + 30, dragged[Matrix.MTRANS_X], 1e-3f);
        assertEquals(before[Matrix.MTRANS_Y] + 20, dragged[Matrix.MTRANS_Y], 1e-3f);
        // two fingers 100 apart move to 200 apart: twice the size
        long now = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(twoFingers(now, MotionEvent.ACTION_DOWN, 1, 200, 100));
        // ACTION_POINTER_DOWN with 1 shifted 8 bits marks pointer index 1 as the finger going
        // down; the two fingers sit at x 100 and x 200.
        photo.dispatchTouchEvent(twoFingers(now, MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 2, 200, 100));
        // Moving them to x 50 and x 250 widens the gap to 200.
        photo.dispatchTouchEvent(twoFingers(now, MotionEvent.ACTION_MOVE, 2, 250, 50));
        assertEquals(dragged[Matrix.MSCALE_X] * 2, values(photo.getImageMatrix())[Matrix.MSCALE_X], 1e-3f);
    }

    private static MotionEvent twoFingers(long time, int action, int count, float secondX, float firstX) {
        // Pointer i gets id i, with pointer 0 at firstX and any other pointer at secondX, all at y
        // 100. The remaining obtain arguments set meta state, buttons, device, edge flags, source
        // and flags to 0, and both precisions to 1.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? firstX : secondX;
            coords[i].y = 100;
        }
        return MotionEvent.obtain(time, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static float[] values(Matrix matrix) {
        // The 3 x 3 matrix as 9 floats, read through indices such as Matrix.MSCALE_X and
        // Matrix.MTRANS_X.
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    @Test
    public void backReturnsToTheCropScreen() throws Exception {
        ImageEditingActivity editor = Journey.editor(0);
        editor.findViewById(R.id.iv_back).performClick();
        // Back finishes the editor, leaving the crop screen that stayed open under it.
        assertTrue(editor.isFinishing());
    }
}
