package com.jalralin.baseutils.utils.thumbnail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes an image file sampled down to about the requested size. */
public final class ThumbnailDecoder {

    private ThumbnailDecoder() {
    }

    /** The image at path with the largest power-of-two sampling that keeps it at least reqWidth x reqHeight. */
    public static Bitmap decodeSampled(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        int sample = 1;
        while (reqWidth > 0 && reqHeight > 0
                && options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
