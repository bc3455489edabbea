/*
 * Tap handler for the glass style list, guarded by glass.isStyleLoading. It sets the flag, loads
 * the frame and mask for the position, applies that style's content box, refreshes the highlight
 * and starts the countdown. StyleLoadTimer clears the flag when it finishes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;

import com.dream.photography.PipCamera.Pip_Ui.ActivityGlass;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Applies the tapped glass style: its frame, its mask and its content box. Taps that come while a
 * style is still loading are ignored.
 */
public class GlassStyleClickListener implements AdapterView.OnItemClickListener {

    public ActivityGlass glass;

    public GlassStyleClickListener(ActivityGlass glass) {
        this.glass = glass;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap while loading is dropped, not queued.
        if (glass.isStyleLoading) {
            return;
        }
        glass.isStyleLoading = true;
        glass.selectedStyleIndex = position;
        // Must run before the next line, which reads frameBitmap.
        glass.loadFrame(position);
        glass.frontFrameView.setImageBitmap(glass.frameBitmap);
        // Loaded synchronously on the calling thread, from the mask folder at the same position as
        // the frame.
        Bitmap mask = ImageLoader.getInstance().loadImageSync(
                "assets://" + glass.frameMaskFolder + "/" + glass.maskNames[position], glass.displayOptions);
        glass.maskableLayout.setMask(new BitmapDrawable(glass.getResources(), mask));
        // Each row holds four values, passed in order to applyContentRect.
        int[] rect = glass.glassRects[position];
        glass.applyContentRect(rect[0], rect[1], rect[2], rect[3]);
        // Redraws the thumbnails so the highlight follows selectedStyleIndex, which
        // GlassThumbAdapter reads.
        glass.thumbAdapter.notifyDataSetChanged();
        glass.startCountdown(position);
    }
}
