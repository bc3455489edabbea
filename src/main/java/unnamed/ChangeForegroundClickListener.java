/*
 * Reuses the background listener's whole click path and only fixes the stored pick type at 1.
 */
package unnamed;

import com.dream.photography.PipCamera.Pip_Ui.ActivityGlass;

/**
 * Picks a gallery picture for the glass screen's foreground (pick type 1).
 */
public class ChangeForegroundClickListener extends ChangeBackgroundClickListener {

    public ChangeForegroundClickListener(ActivityGlass glass) {
        super(glass, 1);
    }
}
