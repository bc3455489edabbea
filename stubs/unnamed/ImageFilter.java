// Stand-in for a GPUImage filter (an OpenGL ES shader; no GL here): it keeps its parameters for
// the renderer stand-in, which does not apply them. The plain filter: the picture as it is.
package unnamed;

public class ImageFilter {
}
