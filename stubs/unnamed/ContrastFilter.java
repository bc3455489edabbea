// Stand-in for a GPUImage filter (an OpenGL ES shader; no GL here): it keeps its parameters for
// the renderer stand-in, which does not apply them.
package unnamed;

public class ContrastFilter extends ImageFilter {

    public float contrast;

    public ContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }
}
