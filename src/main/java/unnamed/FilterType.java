package unnamed;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Parameters of one photo look: a lookup filter with its strength (alpha) plus the adjust tools.
 * Every tool starts at its neutral value; a tint color of 0 means no tint. A sketch look (SK-n,
 * mSketchIndex n) draws the photo as a sketch, over the texture at mSketchPath when it has one.
 */
public class FilterType implements Serializable, Cloneable {
    private String mLookupPath;
    private String mSketchPath;
    private int mSketchIndex;
    private int mHighlightTintColor;
    private int mShadowTintColor;
    private float mAlpha = 1.0f;
    private float mBrightness = 0.0f;
    private float mContrast = 1.0f;
    private float mWarmth = 0.0f;
    private float mSaturation = 1.0f;
    private float mFade = 0.0f;
    private float mHighlights = 1.0f;
    private float mShadows = 1.0f;
    private float mSharpen = 0.0f;
    private float mClarity = 0.0f;
    private float mVignette = 0.11f;
    private float mGrain = 0.0f;
    private float mHighlightTintIntensity = 0.0f;
    private float mShadowTintIntensity = 0.0f;

    /** True when a lookup filter or a sketch look is applied. */
    public boolean hasFilter() {
        return !TextUtils.isEmpty(mLookupPath) || mSketchIndex != 0;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public String getLookupPath() {
        return mLookupPath;
    }

    public void setLookupPath(String path) {
        mLookupPath = path;
    }

    public String getSketchPath() {
        return mSketchPath;
    }

    public void setSketchPath(String path) {
        mSketchPath = path;
    }

    public int getSketchIndex() {
        return mSketchIndex;
    }

    public void setSketchIndex(int index) {
        mSketchIndex = index;
    }

    public int getHighlightTintColor() {
        return mHighlightTintColor;
    }

    public void setHighlightTintColor(int value) {
        mHighlightTintColor = value;
    }

    public int getShadowTintColor() {
        return mShadowTintColor;
    }

    public void setShadowTintColor(int value) {
        mShadowTintColor = value;
    }

    public float getAlpha() {
        return mAlpha;
    }

    public void setAlpha(float value) {
        mAlpha = value;
    }

    public float getBrightness() {
        return mBrightness;
    }

    public void setBrightness(float value) {
        mBrightness = value;
    }

    public float getContrast() {
        return mContrast;
    }

    public void setContrast(float value) {
        mContrast = value;
    }

    public float getWarmth() {
        return mWarmth;
    }

    public void setWarmth(float value) {
        mWarmth = value;
    }

    public float getSaturation() {
        return mSaturation;
    }

    public void setSaturation(float value) {
        mSaturation = value;
    }

    public float getFade() {
        return mFade;
    }

    public void setFade(float value) {
        mFade = value;
    }

    public float getHighlights() {
        return mHighlights;
    }

    public void setHighlights(float value) {
        mHighlights = value;
    }

    public float getShadows() {
        return mShadows;
    }

    public void setShadows(float value) {
        mShadows = value;
    }

    public float getSharpen() {
        return mSharpen;
    }

    public void setSharpen(float value) {
        mSharpen = value;
    }

    public float getClarity() {
        return mClarity;
    }

    public void setClarity(float value) {
        mClarity = value;
    }

    public float getVignette() {
        return mVignette;
    }

    public void setVignette(float value) {
        mVignette = value;
    }

    public float getGrain() {
        return mGrain;
    }

    public void setGrain(float value) {
        mGrain = value;
    }

    public float getHighlightTintIntensity() {
        return mHighlightTintIntensity;
    }

    public void setHighlightTintIntensity(float value) {
        mHighlightTintIntensity = value;
    }

    public float getShadowTintIntensity() {
        return mShadowTintIntensity;
    }

    public void setShadowTintIntensity(float value) {
        mShadowTintIntensity = value;
    }
}
