/*
 * Rebuilds a RecentStickerModel by reading id, type, content and ratio in the order
 * BaseStickerModel.writeToParcel writes them. The uri is not restored, and the type read replaces
 * the constructor's 8.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

final class RecentStickerModelCreator implements Parcelable.Creator {
    RecentStickerModelCreator() {
    }

    public final Object createFromParcel(Parcel source) {
        BaseStickerModel sticker = new RecentStickerModel();
        sticker.stickerId = source.readInt();
        sticker.type = source.readInt();
        sticker.content = source.readString();
        sticker.ratio = source.readFloat();
        return sticker;
    }

    public final Object[] newArray(int size) {
        return new RecentStickerModel[size];
    }
}
