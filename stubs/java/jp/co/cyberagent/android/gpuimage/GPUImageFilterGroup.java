/* Stand-in for the GPUImage library (see GPUImageFilter): runs its filters in the order added. */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> mFilters = new ArrayList<>();

    public void addFilter(GPUImageFilter filter) {
        mFilters.add(filter);
    }

    @Override
    public ColorMatrix getColorMatrix() {
        ColorMatrix m = new ColorMatrix();
        for (GPUImageFilter f : mFilters) {
            m.postConcat(f.getColorMatrix());
        }
        return m;
    }
}
