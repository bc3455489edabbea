/*
 * Ad listener for the glass screen. On close it captures contentLayout, saves it as Temp.png in
 * the cache, removes the cached image for that file URI, opens ActivityEdit with FROM 1 and the
 * path, and requests the next ad.
 */
package unnamed;

import android.content.Intent;

import com.dream.photography.PipCamera.Pip_Ui.ActivityEdit;
import com.dream.photography.PipCamera.Pip_Ui.ActivityGlass;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * When the full-screen ad closes, the glass picture goes on to the editor as Done does without an
 * ad, and a new ad is requested.
 */
public class GlassAdListener extends AdListener {

    public ActivityGlass glass;

    public GlassAdListener(ActivityGlass glass) {
        this.glass = glass;
    }

    @Override
    public void onAdClosed() {
        glass.currentBitmap = ActivityGlass.captureViewBitmap(glass, glass.contentLayout);
        String savedPath = glass.fileHelper.saveBitmap(glass.currentBitmap, "Temp.png");
        glass.removeCachedImage("file://" + savedPath);
        Intent editIntent = new Intent(glass.getApplicationContext(), ActivityEdit.class);
        editIntent.putExtra("FROM", 1);
        editIntent.putExtra("IMAGEPATH", savedPath);
        glass.startActivity(editIntent);
        // Requested after the editor starts, so the next show can have an ad loaded.
        glass.interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
