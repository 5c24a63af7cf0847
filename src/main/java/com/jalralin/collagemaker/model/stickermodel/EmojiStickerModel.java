/*
 * A sticker identified by a resource id in stickerId, with type code 2. getContentString
 * recomputes content from the resource Uri on each call and stores it, using an empty string when
 * there is none. The size comes from StickerImageLoader by type.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;

import unnamed.DensityUtils;

public class EmojiStickerModel extends BaseStickerModel {
    public static final Parcelable.Creator<EmojiStickerModel> CREATOR = new EmojiStickerModelCreator();

    public EmojiStickerModel() {
        this.type = 2;
    }

    @Override
    public String getContentString(Context context) {
        Uri uri = DensityUtils.getResourceUri(context, this.stickerId);
        this.content = uri != null ? uri.toString() : "";
        return this.content;
    }

    @Override
    public int getSize() {
        return StickerImageLoader.getSizeForType(this.type);
    }

    @Override
    public Uri getUri(Context context) {
        return DensityUtils.getResourceUri(context, this.stickerId);
    }
}
