// Stand-in for the ad service's banner view: an ad service is not rebuilt here. It never fills
// and never shows anything; it only lets the screens that hold a banner run.
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BannerAdBase extends FrameLayout {

    public BannerAdBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdLoadRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
