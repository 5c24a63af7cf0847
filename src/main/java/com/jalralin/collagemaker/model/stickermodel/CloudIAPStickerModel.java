/*
 * A sticker whose content string is a media path, turned into a Uri on demand, with type code 12.
 * getSize divides the shorter screen side by divisor. For example, a 1080x1920 screen with divisor
 * 4 gives round(1080/4) = 270.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;

import com.jalralin.collagemaker.CollageMakerApplication;

import unnamed.MediaPathUtils;

public class CloudIAPStickerModel extends BaseStickerModel {
    public static final Parcelable.Creator<CloudIAPStickerModel> CREATOR = new CloudIAPStickerModelCreator();
    /**
     * Not parceled, so a rebuilt copy falls back to 4.
     */
    private int divisor = 4;

    public CloudIAPStickerModel() {
        this.type = 12;
    }

    @Override
    public String getContentString(Context context) {
        return this.content;
    }

    public void setDivisor(int mDivisor) {
        this.divisor = mDivisor;
    }

    @Override
    public void writeToParcel(Parcel par1, int par2) {
        par1.writeInt(this.stickerId);
        par1.writeInt(this.type);
        par1.writeString(this.content);
        par1.writeFloat(this.ratio);
    }

    @Override
    public int getSize() {
        int i = this.divisor;
        DisplayMetrics dm = CollageMakerApplication.getInstance().getResources().getDisplayMetrics();
        return Math.round((float) Math.min(dm.widthPixels, dm.heightPixels) / ((float) i));
    }

    @Override
    public Uri getUri(Context context) {
        return MediaPathUtils.uriFromPath(content);
    }
}
