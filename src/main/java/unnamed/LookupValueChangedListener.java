/*
 * Slider callback that passes the value to the current FilterAdjuster and asks the GPU view to
 * redraw.
 */
package unnamed;

import com.dream.photography.PipCamera.Pip_Mix.Slider;
import com.dream.photography.PipCamera.Pip_Ui.ActivityEdit;

/**
 * The lookup slider sets the strength of the filter in use.
 */
public class LookupValueChangedListener implements Slider.OnValueChangedListener {

    public ActivityEdit edit;

    public LookupValueChangedListener(ActivityEdit edit) {
        this.edit = edit;
    }

    @Override
    public void onValueChanged(int value) {
        // filterHelper must exist before the slider moves; FilterItemClickListener sets it when a
        // filter is chosen.
        edit.filterHelper.adjust(value);
        edit.gpuImageView.requestRender();
    }
}
