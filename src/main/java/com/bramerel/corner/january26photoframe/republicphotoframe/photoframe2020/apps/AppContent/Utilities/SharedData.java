/*
 * These static fields live as long as the app process, and the screens read and write them
 * directly. Each value holds until the next screen overwrites it, and all are lost if the process
 * is killed.
 */
package com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps.AppContent.Utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;

/**
 * State that the screens hand on to each other: the picked image, the cropped photo, the tapped
 * frame and the text made on the text screen.
 */
public class SharedData {

    /* The image picked from the gallery, shown on the crop screen */
    public static Bitmap bitmap;
    /* The cropped photo that the editor works on */
    public static Bitmap sourceBitmap;
    /* Grid position and frame drawable of the tapped frame */
    public static int selectedFrameIndex;
    public static int frameId;
    /* Text bitmap and its opacity (0-255) from AddTextActivity */
    public static Bitmap textBitmap;
    public static int textAlpha;

    public static Typeface getTypeface(Context context) {
        // Returns the bold italic serif typeface on every call.
        return Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC);
    }
}
