/*
 * Covers the editor tools beyond frames and colour: stickers, text, reset, save and share. Each
 * test opens the editor through Journey.editor with a frame position and drives it with clicks and
 * synthetic touches. Sticker state is read from pixels: a rendered sticker counts as being edited
 * when its red delete handle appears, and its place is wherever the colour of the st_1 drawable
 * shows. The static fields ImageEditingActivity.activeSticker, ImageEditingActivity.savedImagePath
 * and SharedData.textBitmap carry what the editor made to the assertions.
 */
package com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps.AppContent.Activities.AddTextActivity;
import com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps.AppContent.Activities.ImageEditingActivity;
import com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps.AppContent.Utilities.SharedData;
import com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps.SplashExit.activities.S_ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import l3.StickerView;

@RunWith(RobolectricTestRunner.class)
public class EditorExtrasTest {

    /**
     * The layer holding one StickerView per added sticker in drawing order, so its last child is
     * drawn on top.
     */
    private static ViewGroup stickers(ImageEditingActivity editor) {
        return editor.findViewById(R.id.fl_sticker);
    }

    /**
     * Clicks the sticker tool only when the list is not already showing, waits one second for the
     * list to lay out, taps the item and waits again. It then returns the editor's active sticker,
     * which these tests treat as the one just added.
     */
    private static StickerView addSticker(ImageEditingActivity editor, int position) {
        View list = editor.findViewById(R.id.hlv_sticker);
        if (list.getVisibility() != View.VISIBLE) {
            editor.findViewById(R.id.sticker).performClick();
        }
        Journey.idle(1);
        Journey.tapItem(list, position);
        Journey.idle(1);
        return ImageEditingActivity.activeSticker;
    }

    /** The sticker's edit handles show as its red delete handle. */
    private static boolean inEdit(View sticker) {
        Bitmap shot = Journey.render(sticker);
        // Scans every pixel and stops at the first exact Color.RED; a sticker image containing
        // pure red would also count.
        for (int x = 0; x < shot.getWidth(); x++) {
            for (int y = 0; y < shot.getHeight(); y++) {
                if (shot.getPixel(x, y) == Color.RED) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Where the sticker shows the colour of st_1. */
    private static Rect bounds(View sticker) {
        // The pixel at (32, 32) of st_1, the first item in the sticker list, gives the colour to
        // look for.
        int colour = BitmapFactory.decodeResource(sticker.getResources(), R.drawable.st_1).getPixel(32, 32);
        Bitmap shot = Journey.render(sticker);
        // Starts inside out, with left at the width and right at 0, so matching pixels pull each
        // edge towards them; with no match it stays inside out.
        Rect bounds = new Rect(shot.getWidth(), shot.getHeight(), 0, 0);
        for (int x = 0; x < shot.getWidth(); x++) {
            for (int y = 0; y < shot.getHeight(); y++) {
                if (shot.getPixel(x, y) == colour) {
                    bounds.union(x, y);
                }
            }
        }
        return bounds;
    }

    @Test
    public void stickerToolAddsATappedStickerInEdit() throws Exception {
        ImageEditingActivity editor = Journey.editor(0);
        StickerView first = addSticker(editor, 0);
        // Opening the tool fills the list with 38 sticker items.
        assertEquals(38, ((ViewGroup) editor.findViewById(R.id.hlv_sticker)).getChildCount());
        assertTrue(inEdit(first));
        StickerView second = addSticker(editor, 0);
        assertEquals(2, stickers(editor).getChildCount());
        assertTrue(inEdit(second));
        // Adding a second sticker takes the edit state away from the first, so at most one sticker
        // shows handles.
        assertFalse(inEdit(first));
    }

    @Test
    public void stickerMovesScalesRotatesAndIsDeletedWithItsHandle() throws Exception {
        ImageEditingActivity editor = Journey.editor(0);
        StickerView sticker = addSticker(editor, 0);
        Rect start = bounds(sticker);
        // Dragging the sticker by its body moves it, and the left edge shifts by the same 40
        // pixels.
        Journey.drag(sticker, start.centerX(), start.centerY(), start.centerX() + 40, start.centerY());
        Rect moved = bounds(sticker);
        assertEquals(start.left + 40, moved.left);
        // the scale handle twice as far from the centre, then turned 45 degrees round it
        float cx = moved.exactCenterX(), cy = moved.exactCenterY();
        // The handle starts at the bottom-right corner, 32 pixels out on each axis. Moving it to
        // 64, 64 doubles the width, checked within 2 pixels.
        Journey.drag(sticker, cx + 32, cy + 32, cx + 64, cy + 64);
        assertEquals(2 * start.width(), bounds(sticker).width(), 2);
        // The point 64, 64 lies 64 * sqrt(2) = 90.5 from the centre. The point 90.5, 0 keeps that
        // distance but is turned 45 degrees anticlockwise on screen.
        Journey.drag(sticker, cx + 64, cy + 64, cx + 90.5f, cy);
        // the delete handle has turned from the top-left corner to the left
        Journey.touch(sticker, MotionEvent.ACTION_DOWN, cx - 64, cy - 64);
        assertEquals(1, stickers(editor).getChildCount());
        Journey.touch(sticker, MotionEvent.ACTION_DOWN, cx - 90.5f, cy);
        assertEquals(0, stickers(editor).getChildCount());
    }

    @Test
    public void tappedStickerTakesEditAndCanvasOrToolEndsIt() throws Exception {
        ImageEditingActivity editor = Journey.editor(0);
        StickerView below = addSticker(editor, 0);
        StickerView above = addSticker(editor, 0);
        Rect start = bounds(above);
        // Moving the upper sticker 100 pixels right uncovers the lower one at the old centre.
        Journey.drag(above, start.centerX(), start.centerY(), start.centerX() + 100, start.centerY());
        // A touch on the layer at the old centre now lands only on the lower sticker.
        Journey.touch(stickers(editor), MotionEvent.ACTION_DOWN, start.centerX(), start.centerY());
        assertTrue(inEdit(below));
        assertFalse(inEdit(above));
        // The tapped sticker becomes the last child, drawn over the other.
        assertSame(below, stickers(editor).getChildAt(1));
        // A touch on the photo ends editing.
        Journey.touch(EditorTest.photo(editor), MotionEvent.ACTION_DOWN, 5, 5);
        assertFalse(inEdit(below));
        // Editing is taken again, then switching to the adjust tool ends it as well.
        Journey.touch(stickers(editor), MotionEvent.ACTION_DOWN, start.centerX(), start.centerY());
        editor.findViewById(R.id.adjust).performClick();
        assertFalse(inEdit(below));
    }

    @Test
    public void textToolPutsTheTypedTextOnTheCanvasWithItsOpacity() throws Exception {
        ImageEditingActivity editor = Journey.editor(0);
        editor.findViewById(R.id.text).performClick();
        // The text tool starts AddTextActivity for a result with request code 111.
        assertEquals(111, shadowOf(editor).peekNextStartedActivityForResult().requestCode);
        AddTextActivity addText = Journey.next(editor, AddTextActivity.class);
        // Done with no text typed keeps the screen open and shows a toast.
        addText.findViewById(R.id.btn_text_done).performClick();
        assertFalse(addText.isFinishing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        ((EditText) addText.findViewById(R.id.et_text)).setText("Hello");
        ((SeekBar) addText.findViewById(R.id.seek_text_alpha)).setProgress(128);
        // With text typed and an opacity of 128 out of 255, Done finishes with RESULT_OK and
        // leaves the text image in SharedData.textBitmap.
        addText.findViewById(R.id.btn_text_done).performClick();
        assertTrue(addText.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(addText).getResultCode());
        // Records the width before the editor handles the result, for comparison afterwards.
        int width = SharedData.textBitmap.getWidth();
        // Hands the result to the editor as if AddTextActivity had returned; the editor adds one
        // sticker and doubles the width of textBitmap.
        shadowOf(editor).receiveResult(new Intent(editor, AddTextActivity.class), Activity.RESULT_OK, null);
        assertEquals(1, stickers(editor).getChildCount());
        assertEquals(2 * width, SharedData.textBitmap.getWidth());
        // The most opaque pixel along the middle row must carry the chosen 128, within 2 for
        // rounding.
        int maxAlpha = 0;
        for (int x = 0; x < SharedData.textBitmap.getWidth(); x++) {
            maxAlpha = Math.max(maxAlpha, Color.alpha(SharedData.textBitmap.getPixel(x, SharedData.textBitmap.getHeight() / 2)));
        }
        assertEquals(128, maxAlpha, 2);
    }

    @Test
    public void resetYesPutsEverythingBackAndNoChangesNothing() throws Exception {
        // The editor opens with frame position 4, whose frame is frm_5; the frame, the contrast
        // and a sticker are then all changed.
        ImageEditingActivity editor = Journey.editor(4);
        Journey.tapItem(editor.findViewById(R.id.hlv_frame), 1);
        ((SeekBar) editor.findViewById(R.id.seek_contrast)).setProgress(90);
        addSticker(editor, 3);
        editor.findViewById(R.id.reset).performClick();
        // No closes the dialog and keeps the sticker and the colour filter.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Journey.idle(1);
        assertEquals(1, stickers(editor).getChildCount());
        assertNotNull(EditorTest.photo(editor).getColorFilter());
        editor.findViewById(R.id.reset).performClick();
        // Yes clears the stickers and resets the filter, photo and bars. It also puts back frm_5,
        // the frame the editor opened with, not the one tapped since.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Journey.idle(1);
        assertEquals(0, stickers(editor).getChildCount());
        // the bars back at 10 leave the colours as they are
        assertArrayEquals(new android.graphics.ColorMatrix().getArray(), EditorTest.matrix(EditorTest.photo(editor).getColorFilter()), 1e-5f);
        assertSame(SharedData.sourceBitmap, EditorTest.photoBitmap(editor));
        assertTrue(EditorTest.showsFrame(editor, R.drawable.frm_5));
        for (int bar : new int[]{R.id.seek_brightness, R.id.seek_contrast, R.id.seek_saturation, R.id.seek_hue}) {
            assertEquals(10, ((SeekBar) editor.findViewById(bar)).getProgress());
        }
    }

    /**
     * Adds a sticker first so the saved picture has one to find, saves, and returns the share
     * screen that opens next.
     */
    private static S_ShareActivity save(ImageEditingActivity editor) {
        addSticker(editor, 0);
        editor.findViewById(R.id.save).performClick();
        return Journey.next(editor, S_ShareActivity.class);
    }

    @Test
    public void saveWritesTheCanvasAsJpegAndOpensTheShareScreen() throws Exception {
        ImageEditingActivity editor = Journey.editor(0);
        save(editor);
        File saved = new File(ImageEditingActivity.savedImagePath);
        // The JPEG is saved in a folder named after the app.
        assertEquals(editor.getString(R.string.app_name), saved.getParentFile().getName());
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(360, jpeg.getWidth());
        int frame = BitmapFactory.decodeResource(editor.getResources(), R.drawable.frm_1).getPixel(1, 1);
        int sticker = BitmapFactory.decodeResource(editor.getResources(), R.drawable.st_1).getPixel(32, 32);
        // Samples a corner for the frame border, the centre for the sticker and one point for the
        // photo's red. Only red and green are compared, within 12, because JPEG shifts colours
        // slightly.
        for (int[] at : new int[][]{{3, 3, frame}, {180, 180, sticker}, {300, 250, Color.RED}}) {
            int pixel = jpeg.getPixel(at[0], at[1]);
            assertEquals(Color.red(at[2]), Color.red(pixel), 12);
            assertEquals(Color.green(at[2]), Color.green(pixel), 12);
        }
    }

    @Test
    public void failedWriteSaysSoAndOpensNoShareScreen() throws Exception {
        ImageEditingActivity editor = Journey.editor(0);
        // a file where the folder should be
        new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name)).createNewFile();
        editor.findViewById(R.id.save).performClick();
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheSavedJpeg() throws Exception {
        S_ShareActivity share = save(Journey.editor(0));
        share.findViewById(R.id.btn_share).performClick();
        // Share starts a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The stream is a content URI, not a file URI, and reading it yields the same bytes as the
        // saved file.
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        try (InputStream in = share.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(new File(ImageEditingActivity.savedImagePath).toPath()), in.readAllBytes());
        }
    }
}
