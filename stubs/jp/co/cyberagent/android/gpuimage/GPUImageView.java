// Stand-in for GPUImage's view, an OpenGL ES renderer (no GL here): it shows the picture it is
// given and keeps the filter, but renders the picture without the filter's effect.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GPUImageView extends ImageView {

    public Bitmap image;
    public GPUImageFilter filter;

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        setImageBitmap(bitmap);
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        requestRender();
    }

    public void requestRender() {
        invalidate();
    }

    /**
     * Returns the setImage bitmap itself; the real one reads back a new, filtered bitmap.
     */
    public Bitmap capture() throws InterruptedException {
        return image;
    }
}
