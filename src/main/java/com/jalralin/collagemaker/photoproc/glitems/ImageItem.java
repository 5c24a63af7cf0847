/*
 * Base for photo items. It holds the source image's size, exif rotation, fill mode, filter
 * settings and URI, and turns them into transformMatrix and rotateMatrix. Subclasses supply the
 * cell size through getMaxSize, the matrix update through updateMatrix and the load itself through
 * loadFromUri, which loadItem wraps. loadFilteredBitmap decodes and filters a copy for export.
 * layout fits a bitmap into a box with flips, rotation and fill-mode alignment.
 */
package com.jalralin.collagemaker.photoproc.glitems;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.filter.ISGPUFilter;

import unnamed.FilterType;
import unnamed.Logger;

public abstract class ImageItem extends BaseItem {

    /**
     * The original image size of this item
     */
    protected int imageHeight;
    protected int imageWidth;

    /**
     * The exif information of this item
     */
    protected int exifRotation = 0;
    protected int bitmapHeight;
    protected int bitmapWidth;

    /**
     * Filtered bitmap
     */
    protected Bitmap filteredBitmap;

    /**
     * The fill model of this item
     */
    protected int fillMode = 1;
    /**
     * The unique identify for other item
     */
    protected Uri imageUri;
    /**
     * The filter effect of this item
     */
    private byte filterType = 0;
    /**
     * The filter effect of this item
     */
    private FilterType filterEffect = new FilterType();
    /**
     * Sample size of this item
     */
    protected int sampleSize = 0;

    /**
     * Returns 0 on success, 773 when f.b rejects the decode from f.a, and 262 when f.b rejects the
     * filtered result. The sample size comes from the subclass's getMaxSize for the given view
     * size.
     */
    public int loadFilteredBitmap(int maxWidth, int maxHeight) {
        int originalSize = getMaxSize(maxWidth, maxHeight);
        int inSampleSize = f.a(originalSize, originalSize, imageWidth, imageHeight);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;

        filteredBitmap = f.a(context, imageUri, options, 1);
        if (!f.b(filteredBitmap)) {
            return 773;
        }

        // Init filter effect
        ISGPUFilter mFilterOperation = new ISGPUFilter();
        mFilterOperation.setGroup(filterType);
        mFilterOperation.setFilterType(filterEffect);
        // A bitmap that reports no config is copied to a mutable RGB_565 bitmap before filtering,
        // and the original goes to f.d.
        if (f.b(filteredBitmap) && filteredBitmap.getConfig() == null) {
            final Bitmap temp = filteredBitmap;
            final Bitmap.Config config = temp.getConfig() == null ? Bitmap.Config.RGB_565 : temp.getConfig();
            filteredBitmap = temp.copy(config, true);
            f.d(temp);
        }

        filteredBitmap = mFilterOperation.apply(filteredBitmap);

        if (!f.b(filteredBitmap)) {
            return 262;
        }

        return 0;
    }

    public Bitmap getBitmap() {
        return BatchPhotosManager.getInstance().getBitmapFromMemCache(imageUri);
    }

    public abstract void updateMatrix();

    public int getExifRotation() {
        return exifRotation;
    }

    public FilterType getFilterEffect() {
        return filterEffect;
    }

    public byte getFilterType() {
        return filterType;
    }

    public int getSampleSize() {
        return sampleSize;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    protected abstract boolean needsRescale();

    protected abstract int getMaxSize(int originalWidth, int originalHeight);

    protected abstract boolean loadFromUri(Uri imageUri);

    /**
     * Any Exception from loadFromUri is logged and turned into false, so callers see a single
     * failure value.
     */
    public boolean loadItem() {
        try {
            return loadFromUri(imageUri);
        } catch (Exception e) {
            Logger.error("ImageItem", "InitException", e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Counts as a quarter turn when the rounded rotation modulo 360 falls in 90–179 or 270–359,
     * and a square item never does. Java's remainder keeps the sign, so -90 stays -90 and is not
     * treated as rotated.
     */
    protected boolean isRotated90() {
        // The shape is square
        if (width == height) {
            return false;
        }

        int rotation = Math.round(this.rotation) % 360;
        boolean rotate90;
        if (rotation >= 90 && rotation < 180) {
            rotate90 = true;
            return rotate90;
        }

        return rotation >= 270 && rotation < 360;
    }

    /**
     * Remaps srcPoints into dstPoints after rebuilding the matrix, so the stored corner and centre
     * points match it.
     */
    public void refreshMatrix() {
        updateMatrix();
        transformMatrix.mapPoints(dstPoints, srcPoints);
    }

    /**
     * Builds transformMatrix to fit an iw×ih bitmap into a tw×th box, and leaves rotateMatrix
     * holding only the exif rotation.
     */
    public void layout(int tw, int th, int iw, int ih) {
        // Reset the matrix of this item
        transformMatrix.reset();
        rotateMatrix.reset();

        // Firstly do a scale effect
        float adjustScale = 5;
        // The 5-pixel padding slightly overfills the box. Example: box 500×400 and bitmap
        // 1000×1000 give 0.505 and 0.405, so scale is the smaller, 0.405.
        final float scaleX = (tw + adjustScale) / iw;
        final float scaleY = (th + adjustScale) / ih;
        scale = Math.min(scaleY, scaleX);

        // Need to do rotation
        if (rotation != 0.0f || flipHorizontal || flipVertical) {
            // Flips and rotation are applied about the bitmap centre, which is then shifted by
            // half the item size. For a quarter turn that size uses the swapped width and height.
            int itemWidth;
            int itemHeight;

            // Get the width and height of item
            if (isRotated90()) {
                itemWidth = bitmapHeight;
                itemHeight = bitmapWidth;
            } else {
                itemWidth = bitmapWidth;
                itemHeight = bitmapHeight;
            }

            // move to origin
            transformMatrix.postTranslate(-bitmapWidth / 2.0f, -bitmapHeight / 2.0f);

            // Do horizontal or vertical scale
            if (flipHorizontal) {
                transformMatrix.postScale(-1, 1, 0, 0);
            }
            if (flipVertical) {
                transformMatrix.postScale(1, -1, 0, 0);
            }

            // Rotation
            transformMatrix.postRotate(rotation);

            // move to center
            transformMatrix.postTranslate(itemWidth / 2.0f, itemHeight / 2.0f);
        }

        // Second, do a scale effect
        transformMatrix.postScale((float) scale, (float) scale, 0, 0);

        // Centres the scaled image in the box. With the example above, (500 - 405) / 2 = 47.5
        // horizontally and (400 - 405) / 2 = -2.5 vertically, because of the padding.
        transformMatrix.postTranslate((float) (tw - iw * scale) / 2.0f, (float) (th - ih * scale) / 2.0f);

        // Third, translate to the top-left
        final RectF rTemp = new RectF();
        final RectF srcRect = new RectF(0, 0, iw, ih);
        transformMatrix.mapRect(rTemp, srcRect);

        switch (fillMode) {
            case 2:
                // Calculate the scale that 'just' fit the polygon bounds
                final double resetScaleX = (tw + adjustScale) / (iw * scale);
                final double resetScaleY = (th + adjustScale) / (ih * scale);
                final float finalScale = (float) Math.max(resetScaleX, resetScaleY);

                // Scale to 'just' fit the polygon bounds
                transformMatrix.postScale(finalScale, finalScale, tw / 2.0f, th / 2.0f);
                scale *= Math.max(resetScaleX, resetScaleY);
                break;
            case 3:
                // Fill modes 3 and 4 move the mapped image's top-left onto the box origin, and 5
                // and 6 move its bottom-right onto the box's far corner. Any other mode keeps the
                // centred placement.
                transformMatrix.postTranslate(-rTemp.left, -rTemp.top);
                break;
            case 4:
                // Translate to start of the top-left
                transformMatrix.postTranslate(-rTemp.left, -rTemp.top);
                break;
            case 5:
                transformMatrix.postTranslate(tw - rTemp.right, th - rTemp.bottom);
                break;
            case 6:
                // Translate to the bottom-right
                transformMatrix.postTranslate(tw - rTemp.right, th - rTemp.bottom);
                break;
            default:
                break;
        }

        // Left rotate to rotate exif rotation
        rotateMatrix.postRotate(exifRotation, 0, 0);

        // Right rotate to rotate rotation
        int exifDegree = (int) rotation + exifRotation;
        exifDegree = exifDegree % 360;
        // The item rotation, truncated to int, plus the exif rotation is applied about the box
        // centre, whose coordinates use integer division.
        transformMatrix.postRotate(exifDegree, tw / 2, th / 2);
    }

    public void setFilterType(byte filterType) {
        this.filterType = filterType;
    }


    public void setFilterEffect(FilterType filterEffect) {
        this.filterEffect = filterEffect;
    }

    @Override
    public void release() {
    }
}
