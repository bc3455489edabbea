/*
 * Helper bound to one Activity: reads its display size and writes bitmaps into its cache
 * directory.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screen size and picture files for one screen.
 */
public class ImageFileHelper {

    public Activity activity;

    public ImageFileHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns {width, height} in pixels.
     */
    public int[] getScreenSize() {
        // Reads the current display metrics, so width and height follow the current orientation.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * Writes the bitmap as a PNG of that name in the cache folder, over any earlier one, and
     * returns its path.
     */
    public String saveBitmap(Bitmap bitmap, String name) {
        File file = new File(activity.getCacheDir(), name);
        // try-with-resources closes the stream even when writing fails. Quality 100 has no effect
        // on PNG, which is lossless.
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        } catch (IOException e) {
            // On a write error the stack trace is printed and the path is still returned, so the
            // file at that path may be partial or missing.
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}
