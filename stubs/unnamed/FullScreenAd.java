// Stand-in for the ad service's full-screen (interstitial) ad: no ad ever loads here, so
// isLoaded() is always false and show() does nothing.
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class FullScreenAd {

    public String adUnitId;
    public AdListener adListener;

    public FullScreenAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdLoadRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void show() {
    }
}
