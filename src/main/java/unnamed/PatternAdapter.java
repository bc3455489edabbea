/*
 * Thumbnails from the Pattern assets. The selectionEnabled switch lets the eraser hide the
 * highlight without changing selectedPosition.
 */
package unnamed;

import com.dream.photography.PipCamera.Pip_Ui.ActivityEdit;

/**
 * Thumbnails of the mosaic patterns; the chosen one is highlighted unless the eraser is on.
 */
public class PatternAdapter extends AssetThumbAdapter {

    public PatternAdapter(ActivityEdit edit, String[] names) {
        super(edit, "Pattern", names);
    }

    /**
     * Takes effect on the next notifyDataSetChanged.
     */
    public void setSelectionEnabled(boolean enabled) {
        selectionEnabled = enabled;
    }
}
