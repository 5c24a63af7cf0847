/*
 * Holds one Bitmap and, when native mode is on, two native pixel copies: one of the original image
 * and one of the filtered image. Each copy is referenced by a long handle, where -1 means none.
 * The getters overwrite the same Bitmap object's pixels with the chosen copy, so both return one
 * object, and a reference returned earlier changes contents. setOriginBitmap must come before
 * setFilteredBitmap, which requires matching dimensions. All handle work locks on
 * NativeBitmap.class, so it is serialized across every instance.
 */
package com.jalralin.collagemaker.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.bumptech.glide.load.f;

import jp.co.cyberagent.android.gpuimage.GPUImageBitmapData;

import unnamed.CommonUtils;
import unnamed.Logger;

public class NativeBitmap {

    private Bitmap bitmap;
    private Point originSize, filteredSize;
    private long originalNativeData = -1, filteredNativeData = -1;
    /**
     * Copies are made only inside the setters while this flag is true. Enabling it later leaves
     * the handles at -1, and the getters then return the bitmap untouched.
     */
    private boolean nativeEnabled = false;

    private void releaseNativeData() {
        synchronized (NativeBitmap.class) {
            if (originalNativeData != -1) {
                GPUImageBitmapData.releaseBitmapData(originalNativeData);
                originalNativeData = -1;
            }
            if (filteredNativeData != -1) {
                GPUImageBitmapData.releaseBitmapData(filteredNativeData);
                filteredNativeData = -1;
            }
        }
    }

    public Bitmap getFilteredBitmap() {
        if (nativeEnabled) {
            synchronized (NativeBitmap.class) {
                if (filteredNativeData != -1) {
                    // Pixels are overwritten only when f.b(bitmap) returns true. Otherwise a crash
                    // report is filed and the bitmap is returned as it is.
                    if (f.b(bitmap)) {
                        // For ARGB_8888 the byte count is width*height*4. For example, 100x50
                        // gives 20000 bytes.
                        GPUImageBitmapData.replaceBitmapData(
                                bitmap, filteredNativeData, bitmap.getByteCount());
                    } else {
                        CommonUtils.reportCrash(new IllegalStateException("getFilteredBitmap error. mBitmap = " + bitmap));
                    }
                }
            }
        }
        return bitmap;
    }

    public void setNativeEnabled(boolean nativeEnabled) {
        this.nativeEnabled = nativeEnabled;
    }

    public Bitmap getOriginalBitmap() {
        if (nativeEnabled) {
            synchronized (NativeBitmap.class) {
                if (originalNativeData != -1) {
                    if (f.b(bitmap)) {
                        GPUImageBitmapData.replaceBitmapData(
                                bitmap, originalNativeData, bitmap.getByteCount());
                    } else {
                        CommonUtils.reportCrash(new IllegalStateException("getOriginalBitmap error. mBitmap = " + bitmap));
                    }
                }
            }
        }
        return bitmap;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public boolean hasNativeData() {
        // Only the original handle is checked, so a filtered copy alone does not count.
        return originalNativeData != -1;
    }

    public boolean isRecycled() {
        // A null bitmap is treated as recycled.
        return bitmap == null || bitmap.isRecycled();
    }

    public void recycle() {
        Logger.debug("NativeBitmap", "recycle : " + bitmap);
        releaseNativeData();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public void setOriginBitmap(Bitmap newBitmap) {
        // The old bitmap is handed to f.d only when a different object replaces it.
        if (bitmap != newBitmap) {
            Logger.debug("NativeBitmap", "setOriginBitmap recycleBitmap : " + bitmap);
            f.d(bitmap);
        }
        if (nativeEnabled) {
            Bitmap bitmap = newBitmap;
            // Native copies require ARGB_8888, so other configs are redrawn into a new ARGB_8888
            // bitmap. The caller's bitmap is then recycled and must not be used afterwards.
            if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                bitmap = Bitmap.createBitmap(bitmap.getWidth(),
                        bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(newBitmap, 0, 0,
                        new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                newBitmap.recycle();
                newBitmap = bitmap;
            }
            // originSize is recorded for the size check in setFilteredBitmap.
            originSize = new Point(bitmap.getWidth(), bitmap.getHeight());
            synchronized (NativeBitmap.class) {
                // The previous original copy is freed before a new one is taken so its handle is
                // not lost.
                if (originalNativeData != -1) {
                    GPUImageBitmapData.releaseBitmapData(originalNativeData);
                    originalNativeData = -1;
                }
                if (f.b(bitmap)) {
                    originalNativeData = GPUImageBitmapData.copyBitmapData(
                            bitmap, bitmap.getByteCount());
                } else {
                    CommonUtils.reportCrash(new IllegalStateException("setOriginBitmap error. bitmap = " + bitmap));
                }
            }
        }
        this.bitmap = newBitmap;
    }

    public Bitmap getBitmap(boolean original) {
        if (original) {
            return getOriginalBitmap();
        } else {
            return getFilteredBitmap();
        }
    }

    public void setFilteredBitmap(Bitmap newBitmap) {
        if (bitmap != newBitmap) {
            Logger.debug("NativeBitmap", "setFilteredBitmap recycleBitmap : " + bitmap);
            f.d(bitmap);
        }
        bitmap = newBitmap;
        if (nativeEnabled) {
            filteredSize = new Point(newBitmap.getWidth(), newBitmap.getHeight());
            // Throws if no original was set or the sizes differ, for example an 800x600 original
            // with a 600x800 filtered image. The bitmap field has already been replaced by the
            // time this throws.
            if (originSize == null
                    || originSize.x != filteredSize.x
                    || originSize.y != filteredSize.y) {
                throw new IllegalStateException("mFilteredSize is not right");
            }
            synchronized (NativeBitmap.class) {
                if (filteredNativeData != -1) {
                    GPUImageBitmapData.releaseBitmapData(filteredNativeData);
                    filteredNativeData = -1;
                }
                if (f.b(newBitmap)) {
                    filteredNativeData = GPUImageBitmapData.copyBitmapData(
                            newBitmap, newBitmap.getByteCount());
                } else {
                    CommonUtils.reportCrash(new IllegalStateException("setOriginBitmap error. bitmap = " + newBitmap));
                }
            }
        }
    }

    public int getHeight() {
        return bitmap.getHeight();
    }
}
