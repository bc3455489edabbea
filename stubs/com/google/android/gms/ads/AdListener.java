// Stand-in for the ad service's listener: the app overrides onAdClosed, which the stand-in ads
// never call, since no ad is ever shown.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
