/*
 * Holds one picture plus four adjustments (brightness, saturation, contrast and quarter-turn
 * rotations) and produces the adjusted bitmap on demand. Each adjustment setter drops the cached
 * bitmap. The next getBitmapAsync call then decodes the JPEG named by the image hash on a worker
 * thread, runs it through a GPUImage filter group and an optional Matrix rotation, and posts the
 * result back to the calling thread. The result is cached in mBitmap there, and the caller hears
 * of success or failure through PLImageBitmapListener.
 */
package com.renvilix.projectlife.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Handler;

import com.renvilix.projectlife.PLApp;

import java.io.File;
import java.util.UUID;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.Rotation;

public class PLImage {
    /**
     * Zero means no change; when all four adjustments are zero, getBitmapAsync skips filtering.
     */
    private  float mBrightness = 0.0f, mSaturation = 0.0f, mContrast = 0.0f;
    private int mRotations = 0;
    /**
     * Holds the output of the last load or the constructor's bitmap; null means it must be rebuilt
     * from the file.
     */
    private Bitmap mBitmap;
    private String mImgHash;

    /**
     * Callbacks arrive on the thread that called getBitmapAsync, or immediately when a cached
     * bitmap exists; bitmapLoaded receives null if the file could not be decoded.
     */
    public interface PLImageBitmapListener {
        void bitmapLoaded(Bitmap bitmap);
        void bitmapLoadFailed(String error);
    }

    public Bitmap getBitmap() {
        return  mBitmap;
    }

    public void setBitmap(Bitmap bm) {
        mBitmap = bm;
    }

    /**
     * Creates a random UUID the first time a hash is requested and none was set, so an image built
     * from a Bitmap keeps one identity from then on.
     */
    public String getImageHash() {
        if (mImgHash == null) {
            mImgHash = UUID.randomUUID().toString();
        }

        return mImgHash;
    }

    public void setImageHash(String h) {
        mImgHash = h;
    }

    public PLImage(Bitmap bm) {
        setBitmap(bm);
    }

    public PLImage(String imgHash) {
        setImageHash(imgHash);
    }

    public float getBrightness() {
        return mBrightness;
    }

    /**
     * Clearing the cache makes the next getBitmapAsync redo decoding and filtering with the new
     * value; the other three setters behave the same way.
     */
    public void setBrightness(float brit) {
        mBrightness = brit;
        mBitmap = null;
    }

    public float getSaturation() {
        return mSaturation;
    }

    public void setSaturation(float sat) {
        mSaturation = sat;
        mBitmap = null;
    }

    public float getContrast() {
        return mContrast;
    }

    public void setContrast(float con) {
        mContrast = con;
        mBitmap = null;
    }

    public int getRotations() { return mRotations; }

    public void setRotations(int rot) {
        mRotations = rot;
        mBitmap = null;
    }

    /**
     * Compares only the four adjustments, by exact float equality, ignoring the bitmap and the
     * hash.
     */
    public boolean adjustmentsEqual(PLImage otherImage) {
        if (otherImage == null) return false;

        return (otherImage.mSaturation == this.mSaturation && otherImage.mContrast == this.mContrast
                && otherImage.mBrightness == this.mBrightness && otherImage.mRotations == this.mRotations);
    }

    /**
     * Call this on a thread with a Looper, because new Handler() binds to the caller's looper and
     * every result is posted there.
     */
    public void getBitmapAsync(String imgDirPath, final PLImageBitmapListener listener) {
        if (mBitmap != null) {
            listener.bitmapLoaded(mBitmap);
        } else {
            final String imgFilePath = imgDirPath + File.separator + mImgHash + ".jpg";
            final Handler mainThread = new Handler();

            // Values are copied before the worker starts, so setter calls made during a load do
            // not affect this run.
            final float brit = mBrightness;
            // A negative saturation is added to 1 unchanged, while a positive one is halved first:
            // -0.5 gives 0.5, 1.0 gives 1.5 and 0 gives the neutral 1.0. Contrast 2 maps to 1.5.
            final float sat = (mSaturation < 0 ? mSaturation : mSaturation/2.0f) + 1.0f;
            final float con = 1.0f + (mContrast * 0.25f);
            // Only the count modulo 4 matters, so 5 gives 1 (90 degrees). A count of -1 stays -1,
            // fails the 1 and 2 tests below and becomes 270 degrees.
            final int rot = (mRotations % 4);
            final boolean noFilter = (brit == 0.0f && mSaturation == 0.0f && mContrast == 0.0f && mRotations == 0);

            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    final BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
                    decodeOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    try {
                        final Bitmap bm = BitmapFactory.decodeFile(imgFilePath);
                        // With no adjustments the decoded bitmap is used as is; a failed decode
                        // (null) is also passed to bitmapLoaded and cached as null, so a later
                        // call tries again.
                        if (noFilter || bm == null) {
                            mainThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    mBitmap = bm;
                                    listener.bitmapLoaded(mBitmap);
                                }
                            });
                        } else {
                            GPUImage gpuImg = null;
                            GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();

                            GPUImageImprovedBrightnessFilter brightnessFilter = new GPUImageImprovedBrightnessFilter();
                            brightnessFilter.setBrightness(brit);
                            filterGroup.addFilter(brightnessFilter);

                            GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter();
                            contrastFilter.setContrast(con);
                            filterGroup.addFilter(contrastFilter);

                            GPUImageSaturationFilter saturationFilter = new GPUImageSaturationFilter();
                            saturationFilter.setSaturation(sat);
                            filterGroup.addFilter(saturationFilter);

                            gpuImg = new GPUImage(PLApp.getAppContext());
                            gpuImg.setRotation(Rotation.ROTATION_90);
                            gpuImg.setFilter(filterGroup);

                            Bitmap filteredBm = gpuImg.getBitmapWithFilterApplied(bm);
                            // The user's rotation is applied after filtering, on the CPU with a
                            // Matrix, into a new bitmap sized to the rotated bounds.
                            if (rot != 0) {
                                //rotate img if necessary
                                float rotateAmt;
                                if (rot == 1) {
                                    rotateAmt = 90.0f;
                                } else if (rot == 2) {
                                    rotateAmt = 180.0f;
                                } else {
                                    rotateAmt = 270.0f;
                                }
                                Matrix m = new Matrix();
                                m.postRotate(rotateAmt);
                                filteredBm = Bitmap.createBitmap(filteredBm, 0, 0, filteredBm.getWidth(), filteredBm.getHeight(), m, true);
                            }
                            final Bitmap finFilteredBm = filteredBm;

                            mainThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Only the posted runnables write mBitmap, never the worker
                                    // thread.
                                    mBitmap = finFilteredBm;
                                    listener.bitmapLoaded(finFilteredBm);
                                }
                            });
                        }
                    } catch (final OutOfMemoryError e) {
                        mainThread.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.bitmapLoadFailed("Unable to load image because available memory is low");
                            }
                        });
                    }
                }
            });
        }
    }
}
