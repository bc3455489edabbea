/*
 * CountDownTimer that does all its work in onFinish; ticks do nothing. When time runs out it shows
 * the foreground, builds the blurred background once and clears isStyleLoading, which
 * GlassStyleClickListener checks.
 */
package unnamed;

import android.os.CountDownTimer;
import android.view.View;

import com.dream.photography.PipCamera.Pip_Ui.ActivityGlass;

/**
 * Ends the loading of a glass style: the foreground shows, the first style also makes the blurred
 * background, and the style list takes taps again.
 */
public class StyleLoadTimer extends CountDownTimer {

    public ActivityGlass glass;
    public int styleIndex;

    public StyleLoadTimer(ActivityGlass glass, long millisInFuture, long countDownInterval, int styleIndex) {
        super(millisInFuture, countDownInterval);
        this.glass = glass;
        this.styleIndex = styleIndex;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        glass.touchImageView.setVisibility(View.VISIBLE);
        if (glass.isFirstStyle) {
            glass.setupBlurBackground();
            // Cleared after setup, so later styles skip building the blur.
            glass.isFirstStyle = false;
        }
        glass.isStyleLoading = false;
    }
}
