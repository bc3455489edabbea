// Stand-in for a GPUImage filter (an OpenGL ES shader; no GL here): it keeps its parameters for
// the renderer stand-in, which does not apply them. A colour lookup table, mixed in by intensity.
package unnamed;

import android.graphics.Bitmap;

public class LookupFilter extends ImageFilter {

    public Bitmap bitmap;
    public float intensity = 1f;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
