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
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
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

    /** Name of the look for analytics: SK-n for a sketch, else the lookup file name; null for none. */
    public String getName() {
        if (mSketchIndex != 0) {
            return "SK-" + mSketchIndex;
        }
        if (TextUtils.isEmpty(mLookupPath)) {
            return null;
        }
        String name = mLookupPath.substring(mLookupPath.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** True when no look is applied and every adjust tool is at its neutral value. */
    public boolean isEmpty() {
        return !hasFilter() && isPreset();
    }

    /** True when every adjust tool is at its neutral value, so at most a preset look is applied. */
    public boolean isPreset() {
        return !hasBrightness() && !hasAlpha() && !hasContrast() && !hasFade()
                && !hasGrain() && !hasHighlights() && !hasHighlightsTint() && !hasSaturation()
                && !hasShadows() && !hasShadowsTint() && !hasSharpen() && !hasVignette()
                && !hasWarmth() && mClarity == 0.0f;
    }

    // Each has* tells whether that tool differs from its neutral value.
    public boolean hasBrightness() {
        return mBrightness != 0.0f;
    }

    public boolean hasAlpha() {
        return mAlpha != 1.0f;
    }

    public boolean hasContrast() {
        return mContrast != 1.0f;
    }

    public boolean hasFade() {
        return mFade != 0.0f;
    }

    public boolean hasGrain() {
        return mGrain != 0.0f;
    }

    public boolean hasHighlights() {
        return mHighlights != 1.0f;
    }

    public boolean hasHighlightsTint() {
        return mHighlightTintColor != 0 && mHighlightTintIntensity != 0.0f;
    }

    /** There is no hue tool. */
    public boolean hasHue() {
        return false;
    }

    public boolean hasSaturation() {
        return mSaturation != 1.0f;
    }

    public boolean hasShadows() {
        return mShadows != 1.0f;
    }

    public boolean hasShadowsTint() {
        return mShadowTintColor != 0 && mShadowTintIntensity != 0.0f;
    }

    public boolean hasSharpen() {
        return mSharpen != 0.0f;
    }

    public boolean hasVignette() {
        return mVignette != 0.11f;
    }

    public boolean hasWarmth() {
        return mWarmth != 0.0f;
    }
}
