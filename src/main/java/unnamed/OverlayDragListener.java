/*
 * Touch listener that works in raw screen coordinates. A press records the point, marks the
 * overlay as ActivityEdit.editedViewId and adds a white border. Each move adds the raw delta to
 * the overlay's translation. Raw values keep the deltas steady while the view itself moves under
 * the finger.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.dream.photography.PipCamera.Pip_Ui.ActivityEdit;

/**
 * Shared by stickers and texts: a touch makes the overlay the edited one and shows its border,
 * a drag moves it.
 */
public class OverlayDragListener implements View.OnTouchListener {

    public View overlay;
    /**
     * Last raw touch point, updated on every move so that each move adds only the distance since
     * the previous event.
     */
    public float lastX, lastY;

    public OverlayDragListener(View overlay) {
        this.overlay = overlay;
    }

    public void showBorder(boolean shown) {
        if (shown) {
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.TRANSPARENT);
            // Stroke width scales with density: 480 dpi gives 6 px and 160 dpi gives 2. Anything
            // below 160 dpi gives 1.
            border.setStroke(Math.max(1, overlay.getResources().getDisplayMetrics().densityDpi / 80), Color.WHITE);
            overlay.setBackground(border);
        } else {
            overlay.setBackground(null);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                // Any touched overlay takes the edited slot. The border of the previously edited
                // overlay is not cleared here.
                ActivityEdit.editedViewId = overlay.getId();
                showBorder(true);
                // The touched view still gets the press, so a tap on a text starts typing.
                return false;
            case MotionEvent.ACTION_MOVE:
                // A move 30 px right of lastX adds 30 to translationX, whatever the layout
                // position.
                overlay.setTranslationX(overlay.getTranslationX() + event.getRawX() - lastX);
                overlay.setTranslationY(overlay.getTranslationY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
        }
        // ACTION_UP and other actions are not consumed.
        return false;
    }
}
