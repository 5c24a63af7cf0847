/*
 * Shared state for stickers: id, type code, content string, size ratio, selection and a multiply
 * flag. Equality and hashing use stickerId alone, so stickers of different subclasses with the
 * same id are equal. writeToParcel writes id, type, content and ratio in that order, the same
 * order each creator reads them back. Width, selected, uri and needMultiply are not parceled and
 * revert to defaults in the rebuilt copy.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseStickerModel implements Parcelable {
    protected int width;
    protected int stickerId;
    /**
     * Default type code, which each shown subclass overwrites in its constructor.
     */
    protected int type = 9;
    protected String content = "";

    protected boolean selected;
    protected Uri uri;
    protected float ratio = 0.13f;
    protected boolean needMultiply;

    public abstract int getSize();
    public abstract Uri getUri(Context context);
    public abstract String getContentString(Context context);

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getWidth() {
        return width;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Must stay consistent with hashCode, which also uses only stickerId.
        return obj instanceof BaseStickerModel
                && this.stickerId == ((BaseStickerModel) obj).stickerId;
    }

    @Override
    public int hashCode() {
        return this.stickerId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(stickerId);
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeFloat(ratio);
    }

    public void setWidth(int mWidth) {
        this.width = mWidth;
    }

    public void setContent(String mContent) {
        this.content = mContent;
    }

    public void setRatio(float mRatio) {
        this.ratio = mRatio;
    }

    public float getRatio() {
        return ratio;
    }

    public int getType() {
        return type;
    }

    // Tattoo stickers of a pack whose config sets needMultiply are blended by multiply
    public boolean hasShader() {
        return needMultiply;
    }

    public void setNeedMultiply(boolean needMultiply) {
        this.needMultiply = needMultiply;
    }
}
