// Stand-in for a GPUImage filter (an OpenGL ES shader; no GL here): it keeps its parameters for
// the renderer stand-in, which does not apply them.
package unnamed;

public class BrightnessFilter extends ImageFilter {

    public float brightness;

    public BrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }
}
