/*
 * Gson-mapped state of one pocket: its free-form texts, placement values, cards, and an image hash
 * with four adjustments. The image object and the pocket id are transient. After loading, only the
 * stored hash and adjustment fields are set until setImage is called.
 */
package com.renvilix.projectlife.model;

import com.renvilix.projectlife.ui.FreeFormTextView;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PocketMetaData
{
    @SerializedName("version")
    public int         version          = 2;
    @SerializedName("ffts")
    public ArrayList<FreeFormTextView.FFTObj> ffts;

    @SerializedName("maxdimratio")
    public float            maxdimratio = 0;
    @SerializedName("lastzoomscale")
    public float            lastzoomscale = 0;
    @SerializedName("unitcenterx")
    public float            unitcenterx = 0.5f;
    @SerializedName("unitcentery")
    public float            unitcentery = 0.5f;

    @SerializedName("imagehash")
    private String          imagehash;

    private transient PLImage mImage;
    private transient String mPocketId;

    @SerializedName("brightness")
    public float brightness = 0.0f;
    @SerializedName("saturation")
    public float saturation = 0.0f;
    @SerializedName("contrast")
    public float contrast = 0.0f;
    @SerializedName("rotations")
    public int rotations = 0;

    @SerializedName("card")
    public PageCard card;
    @SerializedName("overlaycard")
    public PageCard overlaycard;

    /**
     * Prefers the live image's hash, which may be a newly generated UUID, over the stored one.
     */
    public String getImageHash() {
        if (mImage != null) {
            return mImage.getImageHash();
        } else {
            return imagehash;
        }
    }

    public PLImage getImage() {
        return mImage;
    }

    /**
     * Copies the image's hash and adjustments into the serialized fields at this moment only, so
     * later changes on the PLImage show up here only after setImage runs again; null resets them
     * to their defaults.
     */
    public void setImage(PLImage image) {
        mImage = image;
        if (image != null) {
            imagehash = image.getImageHash();
            brightness = mImage.getBrightness();
            contrast = mImage.getContrast();
            saturation = mImage.getSaturation();
            rotations = mImage.getRotations();
        } else {
            imagehash = null;
            brightness = 0.0f;
            contrast = 0.0f;
            saturation = 0.0f;
            rotations = 0;
        }
    }

    public String getPocketId() {
        return mPocketId;
    }

    public void setPocketId(String pii) {
        mPocketId = pii;
    }
}
