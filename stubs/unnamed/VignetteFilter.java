// Stand-in for a GPUImage filter (an OpenGL ES shader; no GL here): it keeps its parameters for
// the renderer stand-in, which does not apply them.
package unnamed;

import android.graphics.PointF;

public class VignetteFilter extends ImageFilter {

    public PointF center;
    public float[] color;
    public float vignetteStart, vignetteEnd;

    public VignetteFilter(PointF center, float[] color, float vignetteStart, float vignetteEnd) {
        this.center = center;
        this.color = color;
        this.vignetteStart = vignetteStart;
        this.vignetteEnd = vignetteEnd;
    }

    public void setVignetteStart(float vignetteStart) {
        this.vignetteStart = vignetteStart;
    }
}
