/*
 * Fits frameBitmap whole inside contentBorderLayout with one scale and sizes and centres
 * contentLayout to match. It then passes the selected style's four glassRects values to
 * applyContentRect; glassScale is stored first, so it is already current during that call.
 */
package unnamed;

import android.widget.RelativeLayout;

import com.dream.photography.PipCamera.Pip_Ui.ActivityGlass;

/**
 * Fits the frame into the border area, keeping its shape, and places the style's content box at
 * the same scale.
 */
public class ContentLayoutRunnable implements Runnable {

    public ActivityGlass glass;

    public ContentLayoutRunnable(ActivityGlass glass) {
        this.glass = glass;
    }

    @Override
    public void run() {
        int frameWidth = glass.frameBitmap.getWidth();
        int frameHeight = glass.frameBitmap.getHeight();
        // The smaller ratio wins. For example, an 800 by 1200 frame in a 400 by 500 area gives
        // min(0.5, 0.4167) = 0.4167, so the content box is 333 by 500.
        glass.glassScale = Math.min((float) glass.contentBorderLayout.getWidth() / frameWidth,
                (float) glass.contentBorderLayout.getHeight() / frameHeight);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) (frameWidth * glass.glassScale), (int) (frameHeight * glass.glassScale));
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        glass.contentLayout.setLayoutParams(params);
        int[] rect = glass.glassRects[glass.selectedStyleIndex];
        glass.applyContentRect(rect[0], rect[1], rect[2], rect[3]);
    }
}
