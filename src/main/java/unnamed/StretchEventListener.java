/*
 * Listener for StretchImageView events in the editor: the start of a drag does nothing, and the
 * end of a drag resets stretchSlider to 0. VerticalStretchEventListener reuses both methods.
 */
package unnamed;

import com.dream.photography.PipCamera.Pip_Ui.ActivityEdit;
import com.dream.photography.PipCamera.Pip_View.StretchImageView;

/**
 * A handle let go in the long stretch makes a new split, so the slider starts again from 0.
 */
public class StretchEventListener implements StretchImageView.StretchListener {

    public ActivityEdit edit;

    public StretchEventListener(ActivityEdit edit) {
        this.edit = edit;
    }

    @Override
    public void onStretchStart() {
    }

    @Override
    public void onStretchEnd() {
        edit.stretchSlider.setValue(0);
    }
}
