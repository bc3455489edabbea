// Stand-in for a GPUImage filter (an OpenGL ES shader; no GL here): it keeps its parameters for
// the renderer stand-in, which does not apply them. Filters run in list order.
package unnamed;

import java.util.List;

public class ImageFilterGroup extends ImageFilter {

    public List<ImageFilter> filters;

    public ImageFilterGroup(List<ImageFilter> filters) {
        this.filters = filters;
    }
}
