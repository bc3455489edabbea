/*
 * Runnable that sizes and places the glass screen's maskable container from a box given in frame
 * pixels. The scale is read in run(), not in the constructor, so it uses the value current when
 * the runnable executes.
 */
package unnamed;

import android.widget.RelativeLayout;

import com.dream.photography.PipCamera.Pip_Ui.ActivityGlass;

/**
 * Places the masked foreground on a style's content box: width, height, left and top in frame
 * pixels, scaled by the frame's scale on screen.
 */
public class ContentRectRunnable implements Runnable {

    public ActivityGlass glass;
    public int width, height, left, top;

    public ContentRectRunnable(ActivityGlass glass, int width, int height, int left, int top) {
        this.glass = glass;
        this.width = width;
        this.height = height;
        this.left = left;
        this.top = top;
    }

    @Override
    public void run() {
        float scale = glass.glassScale;
        // Each value is scaled and then truncated. With scale 0.5, a 301 px wide box becomes 150
        // px, and left 101 becomes a margin of 50.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) (width * scale), (int) (height * scale));
        params.leftMargin = (int) (left * scale);
        params.topMargin = (int) (top * scale);
        // New params replace any earlier margins or rules on the container.
        glass.maskableContainer.setLayoutParams(params);
    }
}
