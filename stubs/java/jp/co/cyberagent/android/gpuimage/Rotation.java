/* Stand-in for the GPUImage library (see GPUImageFilter). */
package jp.co.cyberagent.android.gpuimage;

public enum Rotation {
    ROTATION_90
}
