package unnamed;

import com.dream.photography.PipCamera.Pip_Ui.ActivityEdit;
import com.dream.photography.PipCamera.Pip_View.StretchVerticalImageView;

/**
 * A handle let go in the wide stretch makes a new split, so the slider starts again from 0.
 */
public class VerticalStretchEventListener implements StretchVerticalImageView.OnStretchListener {

    public ActivityEdit edit;

    public VerticalStretchEventListener(ActivityEdit edit) {
        this.edit = edit;
    }

    @Override
    public void onStretchEnd() {
        edit.stretchSlider.setValue(0);
    }

    @Override
    public void onStretchStart() {
    }
}
