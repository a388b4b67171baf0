/* Stand-in for the GPUImage library (see GPUImageFilter): contrast around mid-grey, 1.0 = unchanged. */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageContrastFilter extends GPUImageFilter {
    private float mContrast = 1.0f;

    public void setContrast(float contrast) {
        mContrast = contrast;
    }

    @Override
    public ColorMatrix getColorMatrix() {
        float c = mContrast;
        float o = 127.5f * (1 - c);
        return new ColorMatrix(new float[]{c, 0, 0, 0, o, 0, c, 0, 0, o, 0, 0, c, 0, o, 0, 0, 0, 1, 0});
    }
}
