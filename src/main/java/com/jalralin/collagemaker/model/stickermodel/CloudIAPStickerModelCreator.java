/*
 * Rebuilds a CloudIAPStickerModel by reading id, type, content and ratio in the order
 * writeToParcel writes them. The type read from the parcel replaces the constructor's 12, and
 * divisor keeps its default.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

final class CloudIAPStickerModelCreator implements Parcelable.Creator {
    CloudIAPStickerModelCreator() {
    }

    public final Object createFromParcel(Parcel source) {
        BaseStickerModel sticker = new CloudIAPStickerModel();
        sticker.stickerId = source.readInt();
        sticker.type = source.readInt();
        sticker.content = source.readString();
        sticker.ratio = source.readFloat();
        return sticker;
    }

    public final Object[] newArray(int size) {
        return new CloudIAPStickerModel[size];
    }
}
