package com.renvilix.projectlife.model;

import android.graphics.ColorMatrix;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Brightness that keeps blacks and whites: the brightness (-1..1) scales each channel towards white
 * when raised and towards black when lowered, instead of shifting every value by the same amount.
 */
public class GPUImageImprovedBrightnessFilter extends GPUImageFilter {
    private float mBrightness = 0.0f;

    public void setBrightness(float brightness) {
        mBrightness = brightness;
    }

    @Override
    public ColorMatrix getColorMatrix() {
        ColorMatrix m = new ColorMatrix();
        if (mBrightness >= 0) {
            // c' = c + (255 - c) * b = c * (1 - b) + 255 * b
            float s = 1.0f - mBrightness;
            float o = 255.0f * mBrightness;
            m.set(new float[]{s, 0, 0, 0, o, 0, s, 0, 0, o, 0, 0, s, 0, o, 0, 0, 0, 1, 0});
        } else {
            float s = 1.0f + mBrightness;
            m.setScale(s, s, s, 1.0f);
        }
        return m;
    }
}
