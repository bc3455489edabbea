/*
 * Adapter over the Filter asset folder; AssetThumbAdapter draws the thumbnails.
 */
package unnamed;

import com.dream.photography.PipCamera.Pip_Ui.ActivityEdit;

/**
 * Thumbnails of the filters; the filter in use is highlighted.
 */
public class FilterAdapter extends AssetThumbAdapter {

    public FilterAdapter(ActivityEdit edit, String[] names) {
        super(edit, "Filter", names);
    }

    /**
     * The highlight moves only after notifyDataSetChanged, which FilterItemClickListener calls
     * next.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
}
