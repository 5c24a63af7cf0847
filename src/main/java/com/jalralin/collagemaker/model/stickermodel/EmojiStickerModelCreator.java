/*
 * Rebuilds an EmojiStickerModel by reading id, type, content and ratio in the same order
 * BaseStickerModel.writeToParcel writes them. The type read from the parcel replaces the
 * constructor's 2.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

final class EmojiStickerModelCreator implements Parcelable.Creator {
    EmojiStickerModelCreator() {
    }

    public final Object createFromParcel(Parcel source) {
        BaseStickerModel sticker = new EmojiStickerModel();
        sticker.stickerId = source.readInt();
        sticker.type = source.readInt();
        sticker.content = source.readString();
        sticker.ratio = source.readFloat();
        return sticker;
    }

    public final Object[] newArray(int size) {
        return new EmojiStickerModel[size];
    }
}
