/*
 * Renders one photo item at a time into an ARGB bitmap and writes it as a JPEG. saveImage runs two
 * storage checks, then walks ImageSizeUtils.sizes, calling saveImageWithSize with each length
 * until one returns 0. saveImageWithSize works out pixel dimensions from the item and the
 * requested length, renders the grid item and then the photo item into the bitmap, and compresses
 * it with TurboJpegEngine. Results are integer codes, 0 meaning success.
 */
package com.jalralin.collagemaker.photoproc.glitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import com.jalralin.collagemaker.appdata.AppPreferences;

import inshot.photoeditor.turbojpeg.TurboJpegEngine;

import java.security.InvalidParameterException;

import unnamed.LogBuilder;
import unnamed.CommonUtils;
import unnamed.ImageSizeUtils;
import unnamed.Logger;

/**
 * Holds no state apart from the lazily created shared instance; all item data comes from
 * GlItemUtils by index.
 */
public class ImageSaver {
    private static ImageSaver instance = null;

    public static ImageSaver getInstance() {
        if (instance == null) {
            instance = new ImageSaver();
        }
        return instance;
    }

    private ImageSaver() {
    }

    /**
     * Returns 256 or 257 when one of the two storage checks fails, 0 as soon as one size saves,
     * 261 once every size has failed, and 260 when an exception escapes outside the size loop.
     * nItemIndex picks both the photo item and its grid item.
     */
    public int saveImage(Context context, int nItemIndex, String strDstPath) {
        try {
            if (!com.bumptech.glide.load.f.i()) {
                Logger.debug("TesterLog-Save", "保存图片时发现SD卡未挂载");
                return 256;
            }
            if (!com.bumptech.glide.load.f.a(AppPreferences.getSaveDir(context), 10L)) {
                Logger.debug("TesterLog-Save", "保存图片时发现没有充分的磁盘空间");
                return 257;
            }
            // try each size in turn until one of them is saved
            int i = 0;
            // A non-zero return, an OutOfMemoryError or any other exception moves on to the next
            // entry of ImageSizeUtils.sizes. The order of that array decides which size is tried first.
            while (i < ImageSizeUtils.sizes.length) {
                try {
                    if (saveImageWithSize(ImageSizeUtils.sizes[i], nItemIndex, strDstPath) == 0) {
                        Logger.debug("TesterLog-Save", "成功：保存图片");
                        return 0;
                    }
                } catch (OutOfMemoryError e) {
                    com.bumptech.glide.load.f.k("BatchPhotosSave");
                } catch (Exception e2) {
                    CommonUtils.reportCrash(e2);
                }
                i++;
            }
            if (i == ImageSizeUtils.sizes.length) {
                Logger.debug("TesterLog-Save", "失败：保存图片时降级到最小也发生OOM");
                return 261;
            }
        } catch (Exception e3) {
            e3.printStackTrace();
            CommonUtils.reportCrash(e3);
        }
        Logger.debug("TesterLog-Save", "失败：保存图片时发生其他异常");
        return 260;
    }

    /**
     * Returns 0 after a successful write, 261 when rendering throws, and 260 when JPEG compression
     * fails or throws. A missing item at nItemIndex throws InvalidParameterException, which
     * saveImage catches and counts as a failed size.
     */
    private int saveImageWithSize(int nLength, int nItemIndex, String strDstPath) {
        Logger.debug("BatchPhotosSave", "SaveImageWithSize=" + nLength);
        Logger.debug("TesterLog-Save", "保存图片-期望大小：" + nLength);
        GlImageItem photoItem = GlItemUtils.getPhotoItem(nItemIndex);
        Point size;
        if (photoItem == null) {
            size = null;
        } else {
            // With fillMode 7, the image's own dimensions are used instead of the item's.
            boolean useOriginalSize = photoItem.fillMode == 7;
            float width = useOriginalSize ? photoItem.imageWidth : photoItem.width;
            float height = useOriginalSize ? photoItem.imageHeight : photoItem.height;
            // rotated by 90 or 270 degrees
            if ((int) photoItem.getRotation() % 180 != 0) {
                width = photoItem.imageWidth;
                height = photoItem.imageHeight;
            }
            // the shorter side gets nLength, the longer one keeps the aspect ratio
            int targetWidth = nLength;
            int targetHeight = nLength;
            if (width < height) {
                targetHeight = (int) (height / width * nLength);
            } else {
                targetWidth = (int) (width / height * nLength);
            }
            size = new Point(targetWidth, targetHeight);
        }
        if (size == null) {
            throw new InvalidParameterException("ImageSize is null");
        }
        Logger.debug("TesterLog-Save", LogBuilder.newBuilder("保存图片-结果大小：[宽，高]=[").append(size.x).append(", ").append(size.y).append("]").toString());
        Bitmap bitmap = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
        // Rethrown as OutOfMemoryError so that saveImage moves on to the next size.
        if (bitmap == null) {
            throw new OutOfMemoryError("createbitmap == null");
        }
        try {
            GlImageItem imageItem = GlItemUtils.getPhotoItem(nItemIndex);
            BackgroundItem gridItem = GlItemUtils.getGridItem(nItemIndex);
            // When either item fails its type check, nothing is rendered and the blank bitmap is
            // still compressed and written.
            if (GlItemUtils.isGridItem(gridItem) && GlItemUtils.isPhotoItem(imageItem)) {
                // The photo item loads its filtered bitmap at the output size, and the grid item
                // is sized to match. The grid item then renders, followed by the photo item, into
                // the same bitmap. This catch takes any Throwable from these steps,
                // OutOfMemoryError included, and returns 261 instead of rethrowing.
                try {
                    imageItem.loadFilteredBitmap(bitmap.getWidth(), bitmap.getHeight());
                    gridItem.initSize(bitmap.getWidth(), bitmap.getHeight());
                    gridItem.renderTo(bitmap);
                    imageItem.renderToBitmap(bitmap);
                } catch (Throwable th) {
                    com.bumptech.glide.load.f.d(bitmap);
                    com.bumptech.glide.load.f.k("BatchPhotosSave");
                    Logger.debug("BatchPhotosSave", "保存失败 e : " + th);
                    CommonUtils.reportCrash(th);
                    return 261;
                }
            }
        } catch (OutOfMemoryError oom) {
            com.bumptech.glide.load.f.d(bitmap);
            throw oom;
        }
        boolean compressJpeg;
        try {
            // The bitmap is recycled whether compression returns or throws; false or an exception
            // gives 260.
            compressJpeg = TurboJpegEngine.compressJpeg(bitmap, strDstPath, true);
        } catch (Exception e) {
            bitmap.recycle();
            e.printStackTrace();
            CommonUtils.reportCrash(e);
            return 260;
        }
        bitmap.recycle();
        if (!compressJpeg) {
            return 260;
        }
        return 0;
    }
}
