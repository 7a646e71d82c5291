/*
 * Each screen is built with setup, which runs create, start and resume, so the first screen has
 * already routed before its next intent is read. Both screens are drawn onto one bitmap, the
 * second over the first.
 */
package com.talvavel.glauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command: starts the app in Robolectric the way a device's launcher does (its
 * MAIN/LAUNCHER activity, resolved through the package manager), prints the screen that comes up
 * and the one it opens, and saves what is on screen as target/start-screen.png. Not a test: a plain
 * test run does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Null if the package has no launchable activity, and show would then fail.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity first = show(launch);
        System.out.println("Started:  " + first.getClass().getSimpleName());

        Intent next = shadowOf(first).getNextStartedActivity();
        View top = first.getWindow().getDecorView();
        // Sized from the first screen's decor view, whose size the Config qualifiers fix.
        Bitmap screen = Bitmap.createBitmap(top.getWidth(), top.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        top.draw(canvas);
        if (next != null) {
            Activity second = show(next);
            System.out.println("It opened: " + second.getClass().getSimpleName()
                    + (first.isFinishing() ? " (and finished)" : " (and stays below it)"));
            // Drawn on the same canvas without clearing, so where the second screen is transparent
            // the first shows through.
            second.getWindow().getDecorView().draw(canvas);
        }
        // The path is relative to the working directory; the target folder must already exist or
        // FileOutputStream throws.
        File png = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen:   " + png.getAbsolutePath());
    }

    private static Activity show(Intent intent) throws ClassNotFoundException {
        // Loads the class the component names, so any Activity can be built. The intent is passed
        // so the activity sees what started it.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
