/*
 * Turns a slider position from 0 to 100 into the level field of whichever adjustment the editor
 * has selected, then has the editor rebuild its filter chain so the preview follows the slider.
 */
package unnamed;

import com.dream.photography.PipCamera.Pip_Mix.Slider;
import com.dream.photography.PipCamera.Pip_Ui.ActivityEdit;
import com.dream.photography.PipCamera.R;

/**
 * Stores the slider's value as the level of the adjustment in use, the inverse of
 * ActivityEdit.setupAdjustSlider, and rebuilds the filter chain.
 */
public class AdjustValueChangedListener implements Slider.OnValueChangedListener {

    public ActivityEdit edit;

    public AdjustValueChangedListener(ActivityEdit edit) {
        this.edit = edit;
    }

    @Override
    public void onValueChanged(int value) {
        switch (edit.selectedAdjustId) {
            case R.id.ll_edit_brightness:
                // Brightness and contrast map onto centerValue to centerValue plus 60 in integer
                // steps. For example, value 55 gives 55 × 6 / 10 = 33 above centerValue.
                edit.brightnessLevel = value * 6 / 10 + edit.centerValue;
                break;
            case R.id.ll_edit_contrast:
                edit.contrastLevel = value * 6 / 10 + edit.centerValue;
                break;
            case R.id.ll_edit_sharpness:
                edit.sharpnessLevel = value;
                break;
            case R.id.ll_edit_saturation:
                edit.saturationLevel = value;
                break;
            case R.id.ll_edit_lomo:
                // Lomo runs the other way and is truncated toward zero: value 0 gives 56, 75 gives
                // 0, and 100 gives -18.
                edit.lomoLevel = (int) ((75 - value) * 7.5 / 10);
                break;
            case R.id.ll_edit_blur:
                edit.blurLevel = value;
                break;
        }
        edit.buildFilterChain();
    }
}
