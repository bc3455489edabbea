/*
 * Runnable that reads offsetY, centerRegion and handleWidth from the wide stretch view only when
 * run, appends two handle rectangles and redraws.
 */
package unnamed;

import android.graphics.Rect;

import com.dream.photography.PipCamera.Pip_View.StretchVerticalImageView;

/**
 * Adds the wide stretch's two handles once the picture is laid out: each is centred on an edge of
 * the middle region, handleWidth to each side, 2 x handleWidth tall at the bottom of the first
 * split (centerRegion.bottom, the picture height less 1 px when odd). The pieces read that bottom
 * back as their height.
 */
public class StretchSetupTask implements Runnable {

    public StretchVerticalImageView view;

    public StretchSetupTask(StretchVerticalImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        int bottom = view.offsetY + view.centerRegion.bottom;
        for (int line : new int[]{view.centerRegion.left, view.centerRegion.right}) {
            // With bottom 179 and handleWidth 10, the handle on line x spans x-10..x+10 and y
            // 159..179. Each run appends another pair.
            view.handleRects.add(new Rect(line - view.handleWidth, bottom - 2 * view.handleWidth,
                    line + view.handleWidth, bottom));
        }
        view.invalidate();
    }
}
