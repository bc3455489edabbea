package unnamed;

import android.graphics.Rect;

import com.dream.photography.PipCamera.Pip_View.StretchImageView;

/**
 * Adds the long stretch's two handles once the picture is laid out: each sits at the picture's
 * right edge, 2 x margin wide, centred on a line of the middle band.
 */
public class DelayedInit implements Runnable {

    public StretchImageView view;

    public DelayedInit(StretchImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        int right = view.offsetX + view.bitmap.getWidth();
        for (int line : new int[]{view.centerRect.top, view.centerRect.bottom}) {
            view.stretchRects.add(new Rect(right - 2 * view.margin, line - view.margin, right, line + view.margin));
        }
        view.invalidate();
    }
}
