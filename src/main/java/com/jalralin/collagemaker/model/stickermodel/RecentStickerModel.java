/*
 * A sticker whose image is the uri field, with type code 8. Because uri is never parceled, a
 * rebuilt copy has a null uri, so getUri returns null and getContentString returns an empty
 * string.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;

public class RecentStickerModel extends BaseStickerModel {
    public static final Parcelable.Creator<RecentStickerModel> CREATOR = new RecentStickerModelCreator();

    public RecentStickerModel() {
        this.type = 8;
    }

    @Override
    public String getContentString(Context context) {
        return this.uri != null ? this.uri.toString() : "";
    }

    @Override
    public int getSize() {
        return StickerImageLoader.getSizeForType(this.type);
    }

    @Override
    public Uri getUri(Context context) {
        return this.uri;
    }
}
