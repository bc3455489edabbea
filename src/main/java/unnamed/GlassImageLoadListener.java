/*
 * Image loader callback for the glass screen. The loaded bitmap is stored as currentBitmap and
 * given to the blurred background view, the touch view and the GPU view, and then layout is
 * scheduled.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.dream.photography.PipCamera.Pip_Ui.ActivityGlass;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * The picture the glass screen was opened with becomes the blurred background and the sharp
 * foreground.
 */
public class GlassImageLoadListener extends SimpleImageLoadingListener {

    public ActivityGlass glass;

    public GlassImageLoadListener(ActivityGlass glass) {
        this.glass = glass;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        glass.currentBitmap = loadedImage;
        glass.blurBackView.setImageBitmap(loadedImage);
        glass.touchImageView.setImageBitmap(loadedImage);
        glass.gpuImageView.setImage(loadedImage);
        // Comes after all three views hold the new bitmap.
        glass.scheduleLayout();
    }
}
