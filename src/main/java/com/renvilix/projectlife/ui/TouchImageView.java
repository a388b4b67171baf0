/*
 * Lets the user pan and pinch-zoom a photo that always covers the view. A single Matrix holds the
 * framing. fit() resets it to a centred cover scale when the bitmap or view size changes. Pinches
 * scale it around the focus and one-finger moves translate it. Every change ends in
 * clampAndApply(), which pulls the edges back to the view's borders and installs the matrix.
 */
package com.renvilix.projectlife.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose photo the user pans and pinch-zooms inside its bounds, starting from a
 * centre-crop fill. The framing is held in the image matrix, so draw() renders exactly what is shown.
 */
public class TouchImageView extends AppCompatImageView {
    private final Matrix mMatrix = new Matrix();
    private float mBaseScale = 1f;
    private float mZoom = 1f;
    private float mLastX, mLastY;
    private ScaleGestureDetector mScaleDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new zoom is clamped to 1..5 first, and only the ratio that is allowed gets
                // applied; e.g. zoom 4 and factor 1.5 give 6, which is clamped to 5, so the matrix
                // scales by 1.25.
                float newZoom = Math.max(1f, Math.min(mZoom * detector.getScaleFactor(), 5f));
                float f = newZoom / mZoom;
                mZoom = newZoom;
                mMatrix.postScale(f, f, detector.getFocusX(), detector.getFocusY());
                clampAndApply();
                return true;
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Centre-crop fill of the current drawable at zoom 1. */
    private void fit() {
        Drawable d = getDrawable();
        // Without a drawable or a laid-out size there is nothing to fit; onSizeChanged calls this
        // again once the view has a size.
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        // The larger ratio covers both dimensions; e.g. a 400x300 view and a 1000x500 photo give
        // max(0.4, 0.6) = 0.6, so the image is 600x300 and shifted by (400 - 600) / 2 = -100.
        mBaseScale = Math.max((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        mZoom = 1f;
        mMatrix.reset();
        mMatrix.postScale(mBaseScale, mBaseScale);
        mMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * mBaseScale) / 2f, (getHeight() - d.getIntrinsicHeight() * mBaseScale) / 2f);
        clampAndApply();
    }

    /** Keeps the photo covering the whole view. */
    private void clampAndApply() {
        Drawable d = getDrawable();
        if (d != null) {
            float[] v = new float[9];
            mMatrix.getValues(v);
            float w = d.getIntrinsicWidth() * v[Matrix.MSCALE_X];
            float h = d.getIntrinsicHeight() * v[Matrix.MSCALE_Y];
            // The translation is held between (view size minus scaled size) and 0; with a 400-wide
            // view and an 800-wide image, tx stays in -400..0, and a tx of 50 is moved back by
            // -50.
            float tx = Math.min(0, Math.max(v[Matrix.MTRANS_X], getWidth() - w));
            float ty = Math.min(0, Math.max(v[Matrix.MTRANS_Y], getHeight() - h));
            mMatrix.postTranslate(tx - v[Matrix.MTRANS_X], ty - v[Matrix.MTRANS_Y]);
        }
        super.setScaleType(ScaleType.MATRIX);
        setImageMatrix(mMatrix);
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning pauses while pinching, but the last position still updates so the photo
                // does not jump when the pinch ends.
                if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    clampAndApply();
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Takes the position of a finger still down (pointer 1 if pointer 0 lifted, else
                // pointer 0), so the next move is measured from it.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(keep);
                mLastY = event.getY(keep);
                break;
        }
        return true;
    }
}
