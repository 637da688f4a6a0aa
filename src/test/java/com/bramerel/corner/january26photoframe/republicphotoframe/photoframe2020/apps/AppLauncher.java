/*
 * Starts the app under Robolectric the way a launcher would and saves its first screen as a PNG.
 * startApp resolves the launcher activity through the package manager, drives it through its
 * lifecycle and drains the main looper. launch then draws the window's decor view into a bitmap
 * and writes it out.
 */
package com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as its host does: the manifest's launcher activity, laid out at phone size, and
 * writes a PNG of the screen to the path in -Dscreenshot. Run by
 * mvn -q test -Dtest=AppLauncher -Dscreenshot=PATH
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Activity activity = startApp();
        View screen = activity.getWindow().getDecorView();
        // setup has already laid out the decor view, so its width and height give the full window
        // size for the bitmap.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // Without -Dscreenshot the file is screen.png, relative to the working directory; PNG is
        // lossless and ignores the quality value of 100.
        try (FileOutputStream out = new FileOutputStream(System.getProperty("screenshot", "screen.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The launcher activity from the manifest, started, laid out and with its animations done. */
    @SuppressWarnings("unchecked")
    static Activity startApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Runs the main looper's tasks that fall due within one second, so entrance animations and
        // posted work finish before anything is drawn.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }
}
