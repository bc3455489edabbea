// Stand-in for the ad service's banner view (see unnamed.BannerAdBase): never fills, never shows.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.BannerAdBase;

public class AdView extends BannerAdBase {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
