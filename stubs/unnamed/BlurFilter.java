// Stand-in for a GPUImage filter (an OpenGL ES shader; no GL here): it keeps its parameters for
// the renderer stand-in, which does not apply them.
package unnamed;

public class BlurFilter extends ImageFilter {

    public float blurSize = 1f;

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }
}
