/*
 * Handles taps in the filter list. Position 0 goes to edit.resetFilter. Any other position builds
 * a lookup filter from the image in lookupIds at that position, makes it the editor's current
 * filter and the new FilterAdjuster's target, and shows the slider at 100.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;

import com.dream.photography.PipCamera.Pip_Ui.ActivityEdit;

import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

/**
 * Item 0 removes the filter; any other item puts its colour lookup on the picture at full
 * strength and shows the strength slider.
 */
public class FilterItemClickListener implements AdapterView.OnItemClickListener {

    public ActivityEdit edit;

    public FilterItemClickListener(ActivityEdit edit) {
        this.edit = edit;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns early, so the highlight and the slider stay as resetFilter leaves them.
        if (position == 0) {
            edit.resetFilter();
            return;
        }
        edit.filterAdapter.setSelectedPosition(position);
        edit.filterAdapter.notifyDataSetChanged();
        GPUImageLookupFilter lookupFilter = new GPUImageLookupFilter();
        // lookupIds is indexed by list position, so it needs an entry for every row; index 0 is
        // never read here.
        lookupFilter.setBitmap(BitmapFactory.decodeResource(edit.getResources(), edit.lookupIds[position]));
        edit.currentFilter = lookupFilter;
        edit.gpuImageView.setFilter(lookupFilter);
        // A new adjuster on each tap, so the slider always drives the newest filter.
        edit.filterHelper = new FilterAdjuster(lookupFilter);
        // 100 maps through FilterAdjuster.range to intensity 1, the top of the lookup range.
        edit.lookupSlider.setValue(100);
        edit.adjusterLookupLayout.setVisibility(View.VISIBLE);
    }
}
