/*
 * Wraps a platform ScaleGestureDetector so pinch callbacks reach the app's listener type with this
 * wrapper as their argument. Touch events come in through onTouchEvent, the platform detector
 * calls the anonymous adapter, and the adapter forwards each call to the app listener. Focus and
 * scale factor are read straight from the wrapped detector, so inside a callback they describe the
 * current gesture step.
 */
package com.renvilix.projectlife.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Pinch detector for pockets. Android's ScaleGestureDetector does the work; this class hands its
 * events to the app's listener type.
 */
public class PLScaleGestureDetector {

    /**
     * Default listener: true from onScaleBegin lets the gesture go on, while false from onScale
     * leaves the event unhandled, so the platform detector keeps accumulating scale until a later
     * call returns true.
     */
    public static class SimpleOnPLScaleGestureListener {
        public boolean onScale(PLScaleGestureDetector detector) {
            return false;
        }

        public boolean onScaleBegin(PLScaleGestureDetector detector) {
            return true;
        }

        public void onScaleEnd(PLScaleGestureDetector detector) {
        }
    }

    private final ScaleGestureDetector mDetector;

    public PLScaleGestureDetector(Context context, final SimpleOnPLScaleGestureListener listener) {
        mDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                return listener.onScale(PLScaleGestureDetector.this);
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return listener.onScaleBegin(PLScaleGestureDetector.this);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                listener.onScaleEnd(PLScaleGestureDetector.this);
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }

    public float getFocusX() {
        return mDetector.getFocusX();
    }

    public float getFocusY() {
        return mDetector.getFocusY();
    }

    public float getScaleFactor() {
        return mDetector.getScaleFactor();
    }
}
