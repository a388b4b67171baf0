/* Stand-in for the GPUImage library (see GPUImageFilter): saturation, 1.0 = unchanged, 0 = grey. */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageSaturationFilter extends GPUImageFilter {
    private float mSaturation = 1.0f;

    public void setSaturation(float saturation) {
        mSaturation = saturation;
    }

    @Override
    public ColorMatrix getColorMatrix() {
        ColorMatrix m = new ColorMatrix();
        m.setSaturation(mSaturation);
        return m;
    }
}
