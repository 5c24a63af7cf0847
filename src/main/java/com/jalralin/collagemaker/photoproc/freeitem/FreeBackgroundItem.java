package com.jalralin.collagemaker.photoproc.freeitem;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem;

/**
 * Background of the free collage. In blur mode it blurs one of the free photos (the one set by
 * setFreeItem) unless a custom blur image is set.
 */
public class FreeBackgroundItem extends BackgroundItem {
    private FreeItem freeItem;

    public FreeItem getFreeItem() {
        return freeItem;
    }

    public void setFreeItem(FreeItem freeItem) {
        this.freeItem = freeItem;
    }

    public void setMode(int mode) {
        setBackgroundMode(mode, false);
    }

    /** Rebuilds the bitmaps of the current mode for the current layout size. */
    public void refreshBackground() {
        prepare();
    }

    @Override
    protected void updateBitmaps() {
        if (hasCustomBlurUri() || freeItem == null) {
            super.updateBitmaps();
            return;
        }
        // The photo may not be shown yet while it loads: then its file is decoded for the blur.
        Bitmap source = freeItem.getThumbnailBitmap();
        boolean decoded = !f.b(source);
        if (decoded) {
            int side = Math.max(720, Math.max(layoutWidth, layoutHeight));
            source = BitmapUtils.decodeBitmap(freeItem.filePath, side, side, new BitmapFactory.Options());
        }
        if (!f.b(source)) {
            return;
        }
        degree = 0.0f;
        backgroundMatrix.reset();
        f.d(mainBitmap);
        mainBitmap = blurBitmap(source);
        previewBitmap = mainBitmap;
        if (decoded) {
            f.d(source);
        }
    }
}
