/*
 * Reads the photo path once, at construction, from the item's DataItem; loadBitmap then decodes
 * it, turns it upright and keeps both the bitmap and its sample size on the object for the caller.
 */
package com.jalralin.collagemaker.photoproc.freeitem;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes the photo of one FreeItem at most maxWidth x maxHeight, turned upright by its EXIF
 * rotation. bitmapInfo keeps the sample size used.
 */
public class LoadItem {
    private final int maxWidth;
    private final int maxHeight;
    private final FreeItem freeItem;
    public final DataItem dataItem;
    public Bitmap bitmap;
    public int bitmapInfo = 1;
    public String source;

    public LoadItem(int maxWidth, int maxHeight, FreeItem freeItem) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.freeItem = freeItem;
        this.dataItem = freeItem.getDataItem();
        // A FreeItem with no DataItem set fails here with a NullPointerException.
        this.source = dataItem.getPath();
    }

    public Bitmap loadBitmap() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap decoded = BitmapUtils.decodeBitmap(source, maxWidth, maxHeight, options);
        if (decoded != null) {
            int rotation = BitmapUtils.getRotation(source);
            if (rotation != 0) {
                decoded = BitmapUtils.rotateBitmap(decoded, rotation);
            }
            // A fresh Options has inSampleSize 0, so the floor of 1 keeps a usable sample size;
            // after a failed decode bitmapInfo keeps its old value.
            bitmapInfo = Math.max(1, options.inSampleSize);
        }
        bitmap = decoded;
        return decoded;
    }
}
