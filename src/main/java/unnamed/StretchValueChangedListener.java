/*
 * Slider callback that sends the value to horizontalStretch when it is visible and otherwise to
 * verticalStretch.
 */
package unnamed;

import android.view.View;

import com.dream.photography.PipCamera.Pip_Mix.Slider;
import com.dream.photography.PipCamera.Pip_Ui.ActivityEdit;

/**
 * The stretch slider stretches the band of whichever stretch view is showing.
 */
public class StretchValueChangedListener implements Slider.OnValueChangedListener {

    public ActivityEdit edit;

    public StretchValueChangedListener(ActivityEdit edit) {
        this.edit = edit;
    }

    @Override
    public void onValueChanged(int value) {
        // INVISIBLE and GONE both count as not showing, so verticalStretch gets the value even
        // when neither view is visible.
        if (edit.horizontalStretch.getVisibility() == View.VISIBLE) {
            edit.horizontalStretch.setStretchProgress(value);
        } else {
            edit.verticalStretch.setStretchProgress(value);
        }
    }
}
