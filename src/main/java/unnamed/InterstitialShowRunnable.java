/*
 * Runnable that dismisses the glass screen's loading dialog and then shows the full-screen ad;
 * GlassAdListener handles the ad's closing.
 */
package unnamed;

import com.dream.photography.PipCamera.Pip_Ui.ActivityGlass;

public class InterstitialShowRunnable implements Runnable {

    public ActivityGlass glass;

    public InterstitialShowRunnable(ActivityGlass glass) {
        this.glass = glass;
    }

    @Override
    public void run() {
        glass.loadingDialog.dismiss();
        glass.interstitialAd.show();
    }
}
