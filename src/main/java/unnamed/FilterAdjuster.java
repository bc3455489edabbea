/*
 * Maps one 0..100 slider value onto the setter of whichever GPUImage filter it wraps, checking the
 * filter's class in a fixed order. A filter of no listed class is left untouched, and range does
 * the linear mapping for every branch.
 */
package unnamed;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Sets a filter's strength from a 0..100 percentage mapped onto that filter's range; 50 is
 * neutral for the two-sided ranges. The plain filter has nothing to set.
 */
public class FilterAdjuster {

    /**
     * The same object FilterItemClickListener gives to gpuImageView, so each slider move acts on
     * the filter being rendered.
     */
    public GPUImageFilter filter;

    public FilterAdjuster(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void adjust(int percent) {
        // The instanceof checks run in order, so a class matching two of them takes the first
        // branch. A null filter matches none, and nothing happens.
        if (filter instanceof GPUImageBrightnessFilter) {
            ((GPUImageBrightnessFilter) filter).setBrightness(range(percent, -1f, 1f));
        } else if (filter instanceof GPUImageContrastFilter) {
            ((GPUImageContrastFilter) filter).setContrast(range(percent, 0f, 2f));
        } else if (filter instanceof GPUImageSaturationFilter) {
            ((GPUImageSaturationFilter) filter).setSaturation(range(percent, 0f, 2f));
        } else if (filter instanceof GPUImageSharpenFilter) {
            ((GPUImageSharpenFilter) filter).setSharpness(range(percent, -4f, 4f));
        } else if (filter instanceof GPUImageVignetteFilter) {
            ((GPUImageVignetteFilter) filter).setVignetteStart(range(percent, 0f, 1f));
        } else if (filter instanceof GPUImageGaussianBlurFilter) {
            ((GPUImageGaussianBlurFilter) filter).setBlurSize(range(percent, 0f, 1f));
        } else if (filter instanceof GPUImageLookupFilter) {
            ((GPUImageLookupFilter) filter).setIntensity(range(percent, 0f, 1f));
        }
    }

    /**
     * Linear interpolation: 50 on -1..1 gives -1 + 2 * 50 / 100 = 0, and 25 on 0..2 gives 0.5.
     * Values outside 0..100 are not clamped and land past the ends.
     */
    public float range(int percent, float start, float end) {
        return start + (end - start) * percent / 100f;
    }
}
