/*
 * Adapter over the Sticker assets. StickerItemClickListener calls its getBitmap for the sticker
 * images.
 */
package unnamed;

import com.dream.photography.PipCamera.Pip_Ui.ActivityEdit;

/**
 * Thumbnails of the stickers.
 */
public class StickerAdapter extends AssetThumbAdapter {

    public StickerAdapter(ActivityEdit edit, String[] names) {
        super(edit, "Sticker", names);
    }
}
