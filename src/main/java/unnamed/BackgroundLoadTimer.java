/*
 * A one-shot delay: the ticks do nothing, and when the countdown ends it calls setupBlurBackground
 * on the glass screen. The caller chooses how long to wait.
 */
package unnamed;

import android.os.CountDownTimer;

import com.dream.photography.PipCamera.Pip_Ui.ActivityGlass;

/**
 * Blurs a newly picked background photo once the renderer has it.
 */
public class BackgroundLoadTimer extends CountDownTimer {

    public ActivityGlass glass;

    public BackgroundLoadTimer(ActivityGlass glass, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.glass = glass;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        glass.setupBlurBackground();
    }
}
