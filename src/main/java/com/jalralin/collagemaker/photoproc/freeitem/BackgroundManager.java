package com.jalralin.collagemaker.photoproc.freeitem;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;

/**
 * Holds the background of the free collage (one FreeBackgroundItem). Direct setters change it at
 * once; setImageUri/setType/setKey stage a change that apply() makes and commit() stores.
 * Before saving, setup() and setBitmap() make apply() also paint the background into that bitmap.
 */
public class BackgroundManager {
    private static BackgroundManager instance;

    private final FreeBackgroundItem currentItem = new FreeBackgroundItem();
    private Uri pendingUri;
    private int pendingType;
    private String pendingKey;
    private Bitmap target;
    private boolean dirty = true;

    public static synchronized BackgroundManager getInstance() {
        if (instance == null) {
            instance = new BackgroundManager();
        }
        return instance;
    }

    public FreeBackgroundItem getCurrentItem() {
        return currentItem;
    }

    /** The photo that the blur background is made from. */
    public FreeItem getBackgroundItem() {
        return currentItem.getFreeItem();
    }

    public void setBackgroundItem(FreeItem freeItem) {
        currentItem.setFreeItem(freeItem);
        dirty = true;
    }

    /** The picture chosen for the blur background, if any. */
    public Uri getBackgroundSource() {
        return currentItem.getCustomBlurUri();
    }

    /** 1 colour, 2 blur/image, 4 white, 8 gradient, 16/32 pattern. */
    public void setBackgroundType(int type) {
        currentItem.setMode(type);
        dirty = true;
    }

    public void setBackgroundColor(int color) {
        currentItem.setBgColor(color);
        dirty = true;
    }

    /** A picture for the blur mode, or a pattern for the pattern modes. */
    public void setBackgroundUri(Uri uri) {
        if (currentItem.isPatternMode()) {
            currentItem.setCustomBlurUri(uri);
        } else {
            currentItem.setPatternUri(uri);
        }
        dirty = true;
    }

    public void setGradientPosition(int position) {
        currentItem.setGradientPosition(position);
    }

    public void setGradientDrawable(Drawable drawable) {
        currentItem.setBgDrawable(drawable);
        dirty = true;
    }

    public void setImageUri(Uri uri) {
        pendingUri = uri;
    }

    public void setType(int type) {
        pendingType = type;
    }

    public void setKey(String key) {
        pendingKey = key;
    }

    public void setWidth(int width) {
        currentItem.setLayoutWidth(width);
    }

    public void setHeight(int height) {
        currentItem.setLayoutHeight(height);
    }

    /** Sizes the background for an output of width x height. */
    public void setup(int width, int height, float scale) {
        setWidth(width);
        setHeight(height);
        dirty = true;
    }

    /** The next apply() paints the background into this bitmap. */
    public void setBitmap(Bitmap bitmap) {
        target = bitmap;
    }

    public void apply() {
        if (pendingKey != null) {
            currentItem.setBackgroundId(pendingKey, false);
            pendingKey = null;
        }
        if (pendingType != 0) {
            setBackgroundType(pendingType);
            pendingType = 0;
        }
        if (pendingUri != null) {
            setBackgroundUri(pendingUri);
        }
        refresh();
        if (target != null) {
            currentItem.drawOnBitmap(target);
            target = null;
        }
    }

    /** Stores the staged picture as the custom background. */
    public void commit() {
        if (pendingUri != null) {
            AppPreferences.setBackgroundUri(CollageMakerApplication.getInstance(), pendingUri);
            pendingUri = null;
        }
    }

    public boolean needsRefresh() {
        return dirty;
    }

    public void refresh() {
        dirty = false;
        currentItem.refreshBackground();
    }
}
