package unnamed;

import android.content.Context;
import android.widget.ImageView;

// SKELETON: to be filled in.
public class StickerView extends ImageView {

    public StickerView(Context context) {
        super(context);
    }

    public void finishEditing() {
    }
}
