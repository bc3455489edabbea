/*
 * Shows the sticker bitmap at its own size, centred in a RelativeLayout parent, with an
 * OverlayDragListener on itself. finishEditing only hides the border and leaves the position and
 * bitmap as they are.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A sticker over the picture at its own size, first centred; it starts as the edited view.
 */
public class StickerView extends ImageView {

    public OverlayDragListener dragListener;

    public StickerView(Context context) {
        super(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        setLayoutParams(params);
        // Clickable, so the view keeps the gesture after the press and gets the drag.
        setClickable(true);
        dragListener = new OverlayDragListener(this);
        // The border starts on, matching the new sticker becoming the edited view in
        // StickerItemClickListener.
        dragListener.showBorder(true);
        setOnTouchListener(dragListener);
    }

    public void finishEditing() {
        dragListener.showBorder(false);
    }
}
