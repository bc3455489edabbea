/*
 * Thumbnails from the Glass_Thumb assets; the highlighted row is read live from the glass screen.
 */
package unnamed;

import com.dream.photography.PipCamera.Pip_Ui.ActivityGlass;

/**
 * Thumbnails of the glass styles; the style in use is highlighted.
 */
public class GlassThumbAdapter extends AssetThumbAdapter {

    public ActivityGlass glass;

    public GlassThumbAdapter(ActivityGlass glass, String[] names) {
        super(glass, "Glass_Thumb", names);
        this.glass = glass;
    }

    /**
     * Replaces the base rule with selectedStyleIndex, so the highlight changes on the next
     * notifyDataSetChanged.
     */
    @Override
    public int getHighlightedPosition() {
        return glass.selectedStyleIndex;
    }
}
