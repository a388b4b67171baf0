/*
 * Stand-in for the GPUImage library's filter base (1.x package layout). The real library renders
 * through OpenGL, which the Robolectric host lacks; here each filter is a colour matrix applied on the
 * CPU by GPUImage.getBitmapWithFilterApplied.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageFilter {
    public GPUImageFilter() {
    }

    /** The filter's effect as a colour matrix; identity here. */
    public ColorMatrix getColorMatrix() {
        return new ColorMatrix();
    }
}
