// Stand-in for a GPUImage filter (an OpenGL ES shader; no GL here): it keeps its parameters for
// the renderer stand-in, which does not apply them. The blur behind the glass screen's frame.
package unnamed;

public class GlassBlurFilter extends BlurFilter {
}
