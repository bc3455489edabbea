/*
 * Runnable that computes a fit-inside scale from currentBitmap and gpuImageLayout and stores
 * scale, cropWidth and cropHeight on the editor. It then centres three layers at that size. Sizes
 * are read when it runs, so gpuImageLayout must already be measured.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import com.dream.photography.PipCamera.Pip_Ui.ActivityEdit;

/**
 * Fits the editor's picture into the picture area, keeping its shape, and gives the picture,
 * filter and mosaic layers that size, centred.
 */
public class ImageLayoutUpdater implements Runnable {

    public ActivityEdit edit;

    public ImageLayoutUpdater(ActivityEdit edit) {
        this.edit = edit;
    }

    @Override
    public void run() {
        int width = edit.currentBitmap.getWidth();
        int height = edit.currentBitmap.getHeight();
        // The smaller ratio fits both sides. A 200 x 160 picture in a 1000 x 600 area gives min(5,
        // 3.75) = 3.75, so 750 x 600. An unmeasured area gives scale 0.
        edit.scale = Math.min((float) edit.gpuImageLayout.getWidth() / width,
                (float) edit.gpuImageLayout.getHeight() / height);
        edit.cropWidth = width * edit.scale;
        edit.cropHeight = height * edit.scale;
        // All three layers get the same size, so the drawing, filter and mosaic layers line up
        // over the picture.
        for (View layer : new View[]{edit.imageLayout, edit.gpuLayout, edit.mosaicLayout}) {
            // Each layer gets its own params object, so the layers never share one.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    (int) edit.cropWidth, (int) edit.cropHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            layer.setLayoutParams(params);
        }
    }
}
