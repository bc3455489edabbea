package unnamed;

/**
 * Sets a filter's strength from a 0..100 percentage mapped onto that filter's range; 50 is
 * neutral for the two-sided ranges. The plain filter has nothing to set.
 */
public class FilterAdjuster {

    public ImageFilter filter;

    public FilterAdjuster(ImageFilter filter) {
        this.filter = filter;
    }

    public void adjust(int percent) {
        if (filter instanceof BrightnessFilter) {
            ((BrightnessFilter) filter).setBrightness(range(percent, -1f, 1f));
        } else if (filter instanceof ContrastFilter) {
            ((ContrastFilter) filter).setContrast(range(percent, 0f, 2f));
        } else if (filter instanceof SaturationFilter) {
            ((SaturationFilter) filter).setSaturation(range(percent, 0f, 2f));
        } else if (filter instanceof SharpenFilter) {
            ((SharpenFilter) filter).setSharpness(range(percent, -4f, 4f));
        } else if (filter instanceof VignetteFilter) {
            ((VignetteFilter) filter).setVignetteStart(range(percent, 0f, 1f));
        } else if (filter instanceof BlurFilter) {
            ((BlurFilter) filter).setBlurSize(range(percent, 0f, 1f));
        } else if (filter instanceof LookupFilter) {
            ((LookupFilter) filter).setIntensity(range(percent, 0f, 1f));
        }
    }

    public float range(int percent, float start, float end) {
        return start + (end - start) * percent / 100f;
    }
}
