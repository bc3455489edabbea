/*
 * Adds no code of its own. The onStretchStart and onStretchEnd inherited from StretchEventListener
 * serve as StretchVerticalImageView.OnStretchListener's methods, so their signatures must match.
 */
package unnamed;

import com.dream.photography.PipCamera.Pip_Ui.ActivityEdit;
import com.dream.photography.PipCamera.Pip_View.StretchVerticalImageView;

/**
 * The wide stretch's listener, doing what the long stretch's does: a handle let go makes a new
 * split, so the slider starts again from 0.
 */
public class VerticalStretchEventListener extends StretchEventListener
        implements StretchVerticalImageView.OnStretchListener {

    public VerticalStretchEventListener(ActivityEdit edit) {
        super(edit);
    }
}
