/*
 * Helpers for the Robolectric screen tests. pictureFile writes a two-colour PNG into the app cache
 * for the editor to load. waitFor spins until work done on other threads reaches the main looper,
 * and pass moves the looper's clock forward so delayed posts run.
 */
package com.dream.photography.PipCamera;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shared by the screen tests: pictures on disk and waiting for the image loader's threads.
 */
public class TestSupport {

    /**
     * A picture with a red top half and a blue bottom half, written as a PNG.
     */
    public static File pictureFile(String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        // The clip keeps red above row height / 2: for height 300, rows 150-299 turn blue.
        canvas.clipRect(0, height / 2, width, height);
        canvas.drawColor(Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG ignores the quality value and is lossless, so the pixels read back exact;
            // reusing a name overwrites the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Runs the main looper until the condition holds; the image loader delivers from its own
     * threads.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // The limit is 10 s of real time, and a condition that already holds returns at once.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The real sleep gives the loader threads time; idle() then runs what they posted.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Lets the given time pass on the main looper, so timers and delayed posts run.
     */
    public static void pass(long millis) {
        // Moves the clock forward with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
