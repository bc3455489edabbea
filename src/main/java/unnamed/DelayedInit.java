/*
 * Runnable that reads the stretch view's offset, middle band and margin only when run, appends two
 * handle rectangles, then redraws.
 */
package unnamed;

import android.graphics.Rect;

import com.dream.photography.PipCamera.Pip_View.StretchImageView;

/**
 * Adds the long stretch's two handles once the picture is laid out: each sits at the right edge
 * of the first split (centerRect.right, the picture width less 1 px when odd), 2 x margin wide,
 * centred on a line of the middle band. The slices read that edge back as their width.
 */
public class DelayedInit implements Runnable {

    public StretchImageView view;

    public DelayedInit(StretchImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // offsetX moves from picture coordinates to view coordinates. With offsetX 20 and
        // centerRect.right 199, the handles end at x 219.
        int right = view.offsetX + view.centerRect.right;
        for (int line : new int[]{view.centerRect.top, view.centerRect.bottom}) {
            // With right 219 and margin 10, a handle spans x 199..219 and y line-10..line+10. This
            // method only appends, so running it twice adds a second pair.
            view.stretchRects.add(new Rect(right - 2 * view.margin, line - view.margin, right, line + view.margin));
        }
        view.invalidate();
    }
}
