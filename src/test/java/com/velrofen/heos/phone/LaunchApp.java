package com.velrofen.heos.phone;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.velrofen.heos.control.ui.v3.home.HomeScreenTest;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start (README): runs the launcher activity in Robolectric as the launcher would, lets the startup states
 * run, and writes the window as a PNG. Not a test (no Test suffix), so plain {@code mvn test} skips it;
 * {@code mvn test-compile exec:exec@launch} runs {@link #main}. With the argument {@code v3} (or
 * {@code -Dlaunch.v3=true}) the new-UI preference is set first, as its settings switch does, and the PNG is start-v3.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LaunchApp {

    static final File OUTPUT = new File("target/screenshots/start.png").getAbsoluteFile();

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        if (args.length > 0 && args[0].equals("v3")) {
            System.setProperty("launch.v3", "true");
        }
        Result result = JUnitCore.runClasses(LaunchApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        boolean v3 = Boolean.getBoolean("launch.v3");
        Activity activity = v3 ? HomeScreenTest.launchNewUi() : AppStart.launch();
        File output = v3 ? new File(OUTPUT.getParentFile(), "start-v3.png") : OUTPUT;

        writePng(activity.getWindow().getDecorView(), output);
        System.out.println("Start screen written to " + output);
    }

    /** Draws the window's root (in a run with native graphics) to a PNG file. */
    public static void writePng(View decor, File output) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        output.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(output)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
