/*
 * Loads a photo from a Uri into a collage item at a sample size fitted to the layout, passes it
 * through a crop filter, the NativeBitmap chain and a GPU filter, and places it with a Matrix
 * built from rotation, flips and a position mode. loadImageWithSize and reloadImageWithSize follow
 * one path: read bounds, try BitmapCache, decode with a sample size, run applyFilters, hand the
 * result to setSourceBitmap, then refresh imageWidth and imageHeight. computeMatrix rebuilds the
 * matrix from those sizes, and points is refreshed by mapping originalPoints through it.
 * saveState, saveMatrixState and restoreState carry the Uri, sizes and filter clones through the
 * inherited state object; prepareForSave and updateItem recycle the chain under a lock shared by
 * all instances.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Parcelable;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.appdata.AppConfig;
import com.jalralin.collagemaker.appdata.AppState;
import com.jalralin.collagemaker.filter.ISCropFilter;
import com.jalralin.collagemaker.filter.ISGPUFilter;
import com.jalralin.collagemaker.filter.NativeBitmap;

import java.util.Arrays;

import unnamed.BitmapCache;
import unnamed.DensityUtils;
import unnamed.EventLogger;
import unnamed.LogBuilder;
import unnamed.Logger;

/**
 * Fields used below but not declared here, such as matrix, points, originalPoints, degree,
 * hFlipped, vFlipped, layoutWidth, layoutHeight, scale, context and state, come from GraphicsItem.
 */
public abstract class ImageItem extends GraphicsItem {
    private static final String TAG = "ImageItem";

    /**
     * May be swapped by setCropFilter or restoreState; applyFilters skips the crop step when it is
     * null.
     */
    protected ISCropFilter cropFilter;
    protected ISGPUFilter gpuFilter;

    protected Bitmap filteredBitmap;

    protected boolean isDirty;
    /**
     * Assigned from the Uri in loadImageWithSize; it seeds the crop matrix rotation and picks
     * which original side counts as width in getOrgScaledWidth.
     */
    protected int exifRotation = 0;
    /**
     * imageWidth and imageHeight describe the last bitmap given to setSourceBitmap, after sampling
     * and filtering, not the file on disk.
     */
    protected int imageHeight;
    protected Uri imageUri;
    protected int imageWidth;
    /**
     * Long side over short side of the loaded bitmap, e.g. 4000x3000 gives 1.333; stays 1.0 until
     * a bitmap with positive sizes is loaded.
     */
    protected float fullModeScale = 1.0F;
    /**
     * Filter Chain
     */
    protected NativeBitmap filterChain;
    private boolean isAndroidResource;
    /**
     * Bounds of the file before sampling, read with inJustDecodeBounds; 0 until a load has run.
     */
    protected int orgImageWidth = 0;
    protected int orgImageHeight = 0;
    /**
     * Chosen in computeMatrix: 2 center-crops, 3 and 4 pin the top-left corner, 5 and 6 pin the
     * bottom-right corner, and any other value keeps the centered fit.
     */
    protected int positionMode = 1;
    /**
     * Starts as identity and is not changed in this class, so hasMatrixChanged reports whether
     * matrix differs from identity.
     */
    protected Matrix matrix2 = new Matrix();
    /**
     * inSampleSize of the last decode; it is reused when a bitmap comes from the cache, since no
     * decode runs then.
     */
    protected int sampleSize = 0;

    public ImageItem() {
        cropFilter = new ISCropFilter();
        gpuFilter = new ISGPUFilter();
        filterChain = new NativeBitmap();
    }

    /**
     * Runs crop, then stores the crop result as the chain's origin, then runs the GPU filter;
     * applyFilter later reruns only the GPU step from that stored origin.
     */
    private Bitmap applyFilters(Bitmap bitmap) {
        if (cropFilter != null) {
            bitmap = cropFilter.apply(bitmap);
            LogBuilder.log("mCropFilter=", bitmap, "ImageItem");
        }
        if (f.b(bitmap)) {
            filterChain.setOriginBitmap(bitmap);
            bitmap = filterChain.getOriginalBitmap();
        }
        if (gpuFilter != null) {
            // A bitmap with a null config is first copied as a mutable RGB_565 bitmap and the old
            // one passed to f.d, so the GPU filter receives the copy.
            if (f.b(bitmap) && bitmap.getConfig() == null) {
                Bitmap newBmp = bitmap.copy(bitmap.getConfig() == null ? Bitmap.Config.RGB_565 : bitmap.getConfig(), true);
                f.d(bitmap);
                bitmap = newBmp;
            }
            bitmap = gpuFilter.apply(bitmap);
            LogBuilder.log("mGPUFilter=", bitmap, "ImageItem");
            // The GPU result becomes the chain's filtered bitmap, which getFilteredBitmap returns.
            filterChain.setFilteredBitmap(bitmap);
        }
        return bitmap;
    }

    @Override
    public void saveState() {
        super.saveState();
        if (imageUri != null) {
            state.putString("OrgFileUri", imageUri.toString());
        }
        state.putInt("Width", imageWidth);
        state.putInt("Height", imageHeight);
        state.putInt("PositionMode", positionMode);
        state.putInt("OrgImageWidth", orgImageWidth);
        state.putInt("OrgImageHeight", orgImageHeight);
        try {
            state.putParcelable("gpuFilter", (Parcelable) gpuFilter.clone());
            state.putParcelable("cropFilter", (Parcelable) cropFilter.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        state.putFloat("fullModeScale", fullModeScale);
    }

    public Bitmap getFilteredBitmap() {
        return filterChain.getFilteredBitmap();
    }

    public ISCropFilter getCropFilter() {
        return cropFilter;
    }

    public ISGPUFilter getGpuFilter() {
        return gpuFilter;
    }

    /** While set, the unfiltered photo is drawn (compare). */
    public void setUseOriginal(boolean original) {
        isDirty = original;
    }

    public int getHeight() {
        return this.imageHeight;
    }

    public int getSampleSize() {
        return this.sampleSize;
    }

    /**
     * Picks the original side that sits horizontally after EXIF rotation, then the crop ratio
     * matching the current degree. Example: 4000x3000 file, exifRotation 90, degree 0, width ratio
     * 0.5 gives 3000 * 0.5 = 1500.
     */
    public int getOrgScaledWidth() {
        return (int) ((exifRotation % 180 == 0 ? orgImageWidth : orgImageHeight) * (this.degree % 180 == 0 ? cropFilter.getWidthRatio() : cropFilter.getHeightRatio()));
    }

    public int getPositionMode() {
        return positionMode;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public int getWidth() {
        return imageWidth;
    }

    public boolean hasMatrixChanged() {
        return !matrix2.equals(this.matrix);
    }

    /**
     * The placeholder becomes the chain origin before loading, so the chain holds a bitmap while
     * the real image is decoded; count is reset only when loading succeeds, and any Exception is
     * logged and turns into false.
     */
    public boolean initImage() {
        try {
            filterChain.setOriginBitmap(ItemUtils.getPlaceholderBitmap());
            boolean loaded = loadImage(imageUri);
            if (loaded) {
                count = 0;
            }
            return loaded;
        } catch (Exception e) {
            Logger.error(TAG, "InitException", e);
            e.printStackTrace();
        }

        return false;
    }

    public boolean isAndroidResource() {
        return isAndroidResource;
    }

    /**
     * A square layout never counts as rotated. The degree is rounded, then taken modulo 360: 90
     * and 270 give true, 0, 45 and 180 give false, and a negative angle such as -90 keeps its sign
     * and gives false.
     */
    protected boolean isRotated() {
        if (layoutWidth == layoutHeight) {
            return false;
        }
        int degree = Math.round(this.degree) % 360;
        if (degree >= 90 && degree < 180) {
            return true;
        }
        return degree >= 270;
    }

    /**
     * True when the orientation of imageWidth and imageHeight differs from the chain's bitmap,
     * e.g. 800x600 stored against a 600x800 chain; modes 2 and 7, missing chain or zero sizes give
     * false.
     */
    protected boolean shouldSwapDimensions() {
        if (filterChain == null || imageWidth == 0 || imageHeight == 0) {
            return false;
        }
        if (positionMode == 7 || positionMode == 2) {
            return false;
        }
        if (imageWidth > imageHeight && filterChain.getWidth() < filterChain.getHeight()) {
            return true;
        }
        if (imageWidth < imageHeight && filterChain.getWidth() > filterChain.getHeight()) {
            return true;
        }
        return false;
    }

    /**
     * Reapplies only the GPU filter to the chain's cropped origin, so crop is not rerun; if the
     * chain was recycled, the whole image is reloaded from the Uri instead.
     */
    public boolean applyFilter() {
        if (gpuFilter != null) {
            Logger.debug(TAG, LogBuilder.newBuilder("Do filter start").append(filterChain).toString());
            if (filterChain.isRecycled()) {
                return reloadCurrentImage();
            }
            Bitmap bitmap = gpuFilter.apply(filterChain.getOriginalBitmap());
            filterChain.setFilteredBitmap(bitmap);

            // Pre-scaling by old width over new width keeps the on-screen size: a 1000 px bitmap
            // replaced by a 500 px one gets a factor 2 before the existing transform.
            if (imageWidth != bitmap.getWidth()) {
                float scale = (float) imageWidth / (float) bitmap.getWidth();
                matrix.preScale(scale, scale);
            }

            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
            // Ten values: four corners clockwise from top-left, then the center, mapped through
            // matrix into points.
            originalPoints[0] = 0.0F;
            originalPoints[1] = 0.0F;
            originalPoints[2] = (float) imageWidth;
            originalPoints[3] = 0.0F;
            originalPoints[4] = (float) imageWidth;
            originalPoints[5] = (float) imageHeight;
            originalPoints[6] = 0.0F;
            originalPoints[7] = (float) imageHeight;
            originalPoints[8] = (float) imageWidth / 2.0F;
            originalPoints[9] = (float) imageHeight / 2.0F;
            double scale3 = Math.min(1.0D * (double) layoutWidth / (double) imageWidth * 1.0D, 1.0F * (float) layoutHeight / (float) imageHeight * 1.0D);
            matrix.mapPoints(points, originalPoints);

            Logger.debug(TAG, "Do filter end" + filterChain);
        }
        return true;
    }

    public boolean reloadCurrentImage() {
        return reloadFromUri(imageUri);
    }

    public void updateMatrix() {
        computeMatrix(layoutWidth, layoutHeight, imageWidth, imageHeight);
    }

    /**
     * Expects a Matrix string already in state. The mapped center (mv[8], mv[9]) is the pivot for
     * a rotation by -degree and for the flips, after which degree and both flip flags are zeroed,
     * so the stored matrix alone carries the geometry and Degree, IsVFlip and IsHFlip are saved as
     * 0 and false.
     */
    public void saveMatrixState() {
        Matrix m2 = new Matrix();
        m2.setValues(DensityUtils.parseFloatArray(state.getString("Matrix")));
        // Ten slots to match the five points in originalPoints.
        float[] mv = new float[10];
        m2.mapPoints(mv, this.originalPoints);
        m2.postRotate(-this.degree, mv[8], mv[9]);
        m2.postScale(this.hFlipped ? -1 : 1, this.vFlipped ? -1 : 1, mv[8], mv[9]);
        this.degree = 0;
        this.vFlipped = false;
        this.hFlipped = false;
        float[] matArray = new float[9];
        m2.getValues(matArray);
        state.putString("Matrix", Arrays.toString(matArray));
        state.putFloat("Degree", this.degree);
        // The background matrix is reset before its values are written, so the saved
        // BackgroundMatrix is the reset one.
        resetBackgroundMatrix();
        state.putString("BackgroundMatrix", Arrays.toString(getBackgroundValues()));
        state.putBoolean("IsVFlip", this.vFlipped);
        state.putBoolean("IsHFlip", this.hFlipped);

        if (imageUri != null) {
            state.putString("OrgFileUri", imageUri.toString());
        }
        state.putInt("Width", imageWidth);
        state.putInt("Height", imageHeight);
        state.putInt("OrgImageWidth", orgImageWidth);
        state.putInt("OrgImageHeight", orgImageHeight);
        state.putFloat("fullModeScale", fullModeScale);
        try {
            state.putParcelable("gpuFilter", (Parcelable) gpuFilter.clone());
            state.putParcelable("cropFilter", (Parcelable) cropFilter.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes matrix from the current layout and image sizes, then re-maps points so they
     * follow it.
     */
    public void refreshBackgroundMatrix() {
        updateMatrix();
        this.matrix.mapPoints(this.points, this.originalPoints);
    }

    public void setCropFilter(ISCropFilter filter) {
        this.cropFilter = filter;
    }

    protected boolean reloadFromUri(Uri uri) {
        return reloadImageWithSize(uri, this.layoutWidth, this.layoutHeight);
    }

    @Override
    public float getScaleRatio() {
        // Compares f.a over the first two mapped points with f.a over the same two original
        // points, giving the ratio of mapped to original.
        final float matrixScale = f.a(this.points[0], this.points[1], this.points[2], this.points[3]);
        final float originScale = f.a(this.originalPoints[0], this.originalPoints[1], this.originalPoints[2], this.originalPoints[3]);
        return matrixScale / originScale;
    }

    @Override
    public RectF getBounds() {
        // Maps the full image rectangle through matrix, giving the axis-aligned box of the placed
        // image, which grows when the image is rotated.
        final RectF rectF = new RectF(0, 0, imageWidth, imageHeight);
        final RectF outRectF = new RectF();
        matrix.mapRect(outRectF, rectF);
        return outRectF;
    }

    /**
     * Restores only the saved values and sets changed; no bitmap is decoded here, and absent keys
     * fall back to PositionMode 1, sizes 0 and the current fullModeScale and filters.
     */
    @Override
    public void restoreState() {
        super.restoreState();

        String uri = state.getString("OrgFileUri");
        if (uri != null) {
            imageUri = Uri.parse(uri);
        }
        imageWidth = state.getInt("Width");
        imageHeight = state.getInt("Height");
        positionMode = state.getInt("PositionMode", 1);
        changed = true;
        orgImageWidth = state.getInt("OrgImageWidth", 0);
        orgImageHeight = state.getInt("OrgImageHeight", 0);

        fullModeScale = state.getFloat("fullModeScale", fullModeScale);
        ISGPUFilter gpuFilter = (ISGPUFilter) state.getParcelable("gpuFilter");
        if (gpuFilter != null) {
            this.gpuFilter = gpuFilter;
        }
        ISCropFilter cropFilter = (ISCropFilter) state.getParcelable("cropFilter");
        if (cropFilter != null) {
            this.cropFilter = cropFilter;
        }
    }

    /**
     * Recycles the chain, decodes the file for an output of width by height using the original
     * bounds, and filters it into filteredBitmap. Returns 0 on success, 773 if the decoded bitmap
     * fails f.b, 262 if the filtered one does; applyFilters also sets this export bitmap as the
     * chain origin.
     */
    public int prepareForSave(int width, int height) {
        synchronized (ImageItem.class) {
            if (filterChain != null) {
                filterChain.recycle();
            }
        }

        int maxScale = getMaxDimension(width, height);
        int inSample = f.a(maxScale, maxScale, orgImageWidth, orgImageHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSample;
        Bitmap bmp = f.a(this.context, imageUri, options, 1);

        if (!f.b(bmp)) {
            Logger.debug(TAG, "bmp not valid when beforeSave!!!!");
            return 773;
        }

        filteredBitmap = applyFilters(bmp);

        if (!f.b(filteredBitmap)) {
            Logger.debug(TAG, "mFilteredBitmap not valid when beforeSave!!!!");
            return 262;
        }
        return 0;
    }

    /**
     * On a cache hit the cached bitmap is copied as mutable and the stored sampleSize is reused;
     * otherwise bounds are read and a sample size is computed with getMaxDimension as both target
     * sides.
     */
    protected boolean reloadImageWithSize(final Uri uri, final int width, final int height) {
        try {
            EventLogger.log("ImageItem/ReloadImage");
            final BitmapFactory.Options mOptions = new BitmapFactory.Options();

            int scale = getMaxDimension(width, height);
            Bitmap bitmap = null;
            Bitmap cacheBmp = BitmapCache.getInstance().get(uri.getPath());
            if (f.b(cacheBmp)) {
                bitmap = cacheBmp.copy(cacheBmp.getConfig(), true);
                mOptions.inSampleSize = sampleSize;
                Logger.info(TAG, "Load from cache");
            }

            if (bitmap == null) {
                mOptions.inJustDecodeBounds = true;
                f.b(context, uri, mOptions);
                orgImageHeight = mOptions.outHeight;
                orgImageWidth = mOptions.outWidth;
                // For the current imageUri the bounds just read are used; for another Uri the
                // bounds are read again and negative sizes stop the reload with false.
                if (imageUri == uri) {
                    mOptions.inSampleSize = f.a(scale, scale, orgImageWidth, orgImageHeight);
                } else {
                    mOptions.inJustDecodeBounds = true;
                    f.b(context, uri, mOptions);
                    final int height1 = mOptions.outHeight;
                    final int width1 = mOptions.outWidth;
                    if (width1 < 0 || height1 < 0) {
                        return false;
                    }
                    mOptions.inSampleSize = f.a(scale, scale, width1, height1);
                }
                mOptions.inJustDecodeBounds = false;
                bitmap = f.a(this.context, uri, mOptions, 1);
                // The cache receives an immutable copy, so filtering the decoded bitmap leaves
                // cached pixels untouched.
                if (bitmap != null && BitmapCache.getInstance().isEnabled()) {
                    BitmapCache.getInstance().put(uri.getPath(), bitmap.copy(bitmap.getConfig(), false));
                }
            }

            if (!f.b(bitmap)) {
                return false;
            }

            try {
                Logger.verbose(TAG, "doFilter, uri=" + uri + ",sampleSize=" + mOptions.inSampleSize);
                bitmap = applyFilters(bitmap);
                Logger.verbose(TAG, "after doFilter, uri=" + uri + ",sampleSize=" + mOptions.inSampleSize);
            } catch (OutOfMemoryError e) {
                Logger.verbose(TAG, "OutOfMemoryError in doFilter, uri=" + uri + ",sampleSize=" + mOptions.inSampleSize);
                f.d(bitmap);

                //attempts to force garbage collection
                System.gc();
                System.gc();

                mOptions.inSampleSize = mOptions.inSampleSize * 2;
                Logger.verbose(TAG, "OutOfMemoryError in doFilter, uri=" + uri + ",decrease sampleSize=" + mOptions.inSampleSize + ",then retry doFilter");
                Bitmap newBmp = f.a(this.context, uri, mOptions, 1);
                if (!f.b(newBmp)) {
                    return false;
                }
                if (BitmapCache.getInstance().isEnabled()) {
                    BitmapCache.getInstance().put(uri.getPath(), newBmp.copy(newBmp.getConfig(), false));
                }
                bitmap = applyFilters(newBmp);

                Logger.verbose(TAG, "OutOfMemoryError in doFilter, uri=" + uri + ",after retry doFilter, bmp is null?" + (bitmap == null));
            }
            if (!f.b(bitmap)) {
                return false;
            }

            // sampleSize and the source bitmap change only after filtering succeeded.
            sampleSize = mOptions.inSampleSize;
            setSourceBitmap(bitmap);

            if (imageWidth != bitmap.getWidth()) {
                float scale2 = (float) imageWidth / (float) bitmap.getWidth();
                matrix.preScale(scale2, scale2);
            }

            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
        } catch (OutOfMemoryError e) {
            EventLogger.log("ReInit_OOM");
            f.k("ReInit_OOM");
            return false;
        }

        double scale3;
        try {
            scale3 = Math.min(1.0D * ((double) width) / ((double) this.imageWidth) * 1.0D, 1.0F * ((float) height) / ((float) this.imageHeight) * 1.0D);
        } catch (OutOfMemoryError e) {
            EventLogger.log("ReInit_OOM");
            f.k("ReInit_OOM");
            return false;
        }
        return true;
    }

    protected boolean loadImage(Uri uri) {
        return loadImageWithSize(uri, layoutWidth, layoutHeight);
    }

    /**
     * Reads EXIF rotation and file bounds first; negative bounds set AppState.lastError to 772 and
     * return false before any decode.
     */
    protected boolean loadImageWithSize(Uri uri, int width, int height) {
        exifRotation = f.a(this.context, uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        f.b(this.context, uri, options);
        orgImageHeight = options.outHeight;
        orgImageWidth = options.outWidth;

        Logger.debug(TAG, LogBuilder.newBuilder("imageUri=").append(uri.toString()).toString());
        Logger.debug(TAG, "orgImageHeight=" + orgImageHeight + ", orgImageWidth=" + orgImageWidth);

        if (orgImageWidth < 0 || orgImageHeight < 0) {
            AppState.lastError.set(772);
            return false;
        }

        Bitmap bmp = null;
        Bitmap cacheBitmap = BitmapCache.getInstance().get(uri.getPath());
        if (f.b(cacheBitmap)) {
            Logger.info(TAG, "load from cache");
            bmp = cacheBitmap.copy(cacheBitmap.getConfig(), true);
            options.inSampleSize = sampleSize;
        }
        if (bmp == null) {
            Logger.info(TAG, "No bitmap cache find, reload from file");
            // The larger layout side is the target for both sides, so a 1080x720 layout samples
            // against 1080x1080.
            int scale = getMaxDimension(width, height);
            int inSample = f.a(scale, scale, orgImageWidth, orgImageHeight);
            options.inSampleSize = inSample;
            options.inJustDecodeBounds = false;
            bmp = f.a(this.context, uri, options, 1);
            sampleSize = options.inSampleSize;
            if (bmp != null) {
                if (BitmapCache.getInstance().isEnabled()) {
                    BitmapCache.getInstance().put(uri.getPath(), bmp.copy(bmp.getConfig(), false));
                }
            }
        }
        if (bmp == null) {
            return false;
        } else {
            sampleSize = options.inSampleSize;
        }

        if (cropFilter == null) {
            Logger.debug(TAG, "mCropFilter is Null");
        }
        // A crop filter without a matrix gets one rotating by the EXIF angle about the center of
        // the target size; a crop matrix that is already set, e.g. restored, is kept.
        if (cropFilter != null && !cropFilter.isMatrixSet()) {
            int rotationInDegrees = exifRotation;
            Matrix matrix = new Matrix();
            matrix.postRotate(rotationInDegrees, width / 2f, height / 2f);
            cropFilter.setMatrix(matrix);
        }

        try {
            Logger.debug(TAG, "doFilter, uri=" + uri + ",sampleSize=" + options.inSampleSize);
            bmp = applyFilters(bmp);
            Logger.debug(TAG, "after doFilter, uri=" + uri + ",sampleSize=" + options.inSampleSize);
        } catch (OutOfMemoryError e) {
            Logger.debug(TAG, LogBuilder.concat("OutOfMemoryError in doFilter, uri=", uri, ",sampleSize=").append(options.inSampleSize).toString());
            f.d(bmp);

            //attempts to force garbage collection
            System.gc();
            System.gc();

            options.inSampleSize = options.inSampleSize * 2;
            Logger.debug(TAG, LogBuilder.concat("OutOfMemoryError in doFilter, uri=", uri, ",decrease sampleSize=").append(options.inSampleSize).append(",then retry doFilter").toString());
            Bitmap newBmp = f.a(this.context, uri, options, 1);
            if (newBmp == null) {
                Logger.debug(TAG, "again create bitmap failed, bmp == null");
                return false;
            }
            if (BitmapCache.getInstance().isEnabled()) {
                BitmapCache.getInstance().put(uri.getPath(), newBmp.copy(newBmp.getConfig(), false));
            }
            bmp = applyFilters(newBmp);

            Logger.debug(TAG, LogBuilder.concat("OutOfMemoryError in doFilter, uri=", uri, ",after retry doFilter, bmp is null ? ").append(bmp == null).toString());
        }

        setSourceBitmap(bmp);

        // Runs after setSourceBitmap but before imageWidth and imageHeight are updated, so it
        // compares the previous sizes with the new bitmap and falls back to mode 1 when
        // orientation flipped.
        if (this.shouldSwapDimensions()) {
            positionMode = 1;
        }

        if (this.matrix == null) {
            Logger.debug(TAG, "matrix=null");
        }

        imageWidth = bmp.getWidth();
        imageHeight = bmp.getHeight();

        if (imageWidth > 0 && imageHeight > 0) {
            fullModeScale = (float) Math.max(imageWidth, imageHeight) / (float) Math.min(imageWidth, imageHeight);
        }

        originalPoints[0] = 0.0F;
        originalPoints[1] = 0.0F;
        originalPoints[2] = (float) imageWidth;
        originalPoints[3] = 0.0F;
        originalPoints[4] = (float) imageWidth;
        originalPoints[5] = (float) imageHeight;
        originalPoints[6] = 0.0F;
        originalPoints[7] = (float) imageHeight;
        originalPoints[8] = (float) imageWidth / 2.0F;
        originalPoints[9] = (float) imageHeight / 2.0F;
        double scale3 = Math.min(1.0D * (double) width / (double) imageWidth * 1.0D, 1.0F * (float) height / (float) imageHeight * 1.0D);
        // matrix must be rebuilt from the new sizes before points is mapped from the fresh
        // originalPoints.
        updateMatrix();
        this.matrix.mapPoints(this.points, this.originalPoints);
        return true;
    }

    public void setDisplayed(boolean displayed) {
        //nothing
    }

    public void setPositionMode(int mPositionMode) {
        positionMode = mPositionMode;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
        // Uris starting with android.resource make computeMatrix use a fixed scale of 1.5 and skip
        // center-crop.
        isAndroidResource = imageUri.toString().startsWith("android.resource");
    }

    public void setSourceBitmap(Bitmap bitmap) {
        // The lock is on the class, so setting, recycling in prepareForSave and updateItem are
        // serialized across every ImageItem, not just this one.
        synchronized (ImageItem.class) {
            filterChain.setFilteredBitmap(bitmap);
        }
    }

    /**
     * The target side for sampling; subclasses can override it to load larger or smaller bitmaps.
     */
    protected int getMaxDimension(int w, int h) {
        return Math.max(w, h);
    }

    /**
     * Fits the image inside the container with 2 px extra per side. Example: container 600x400,
     * image 1200x900 gives min(402/900, 602/1200) = 0.4467, an image about 536x402, shifted by
     * (32, -1) to center it.
     */
    public void computeMatrix(int containerW, int containerH, int imageW, int imageH) {
        if (this.filterChain == null) {
            return;
        }
        this.matrix.reset();
        double scale1 = Math.min(1.0F * (float) (containerH + 2) / (float) imageH, 1.0F * (float) (containerW + 2) / (float) imageW);

        this.scale = isAndroidResource() ? 1.5D : scale1;

        // Moves the image center to the origin, flips, rotates, then shifts by half the possibly
        // swapped size so the rotated image again starts at the origin before scaling.
        if (this.degree != 0.0F || this.hFlipped || this.vFlipped) {
            float w2;
            float h2;
            if (this.isRotated()) {
                w2 = (float) this.getHeight();
                h2 = (float) this.getWidth();
            } else {
                w2 = (float) this.getWidth();
                h2 = (float) this.getHeight();
            }

            this.matrix.postTranslate(-((float) this.getWidth() / 2.0F), -((float) this.getHeight() / 2.0F));
            if (this.hFlipped) {
                this.matrix.postScale(-1.0F, 1.0F, 0.0F, 0.0F);
            }

            if (this.vFlipped) {
                this.matrix.postScale(1.0F, -1.0F, 0.0F, 0.0F);
            }

            this.matrix.postRotate(this.degree);
            this.matrix.postTranslate(w2 / 2.0F, h2 / 2.0F);
        }

        // Scaling about the origin keeps the rotated image's top-left at 0,0, which the centering
        // translation below relies on.
        this.matrix.postScale((float) this.scale, (float) this.scale, 0.0F, 0.0F);

        this.matrix.postTranslate((float) (containerW - imageW * this.scale) * 0.5F, (float) (containerH - imageH * this.scale) * 0.5F);

        // Bounds are taken after fit and centering but before the mode switch, so modes 3 to 6
        // shift relative to the centered placement.
        RectF imageRect = new RectF(0.0F, 0.0F, (float) imageW, (float) imageH);
        RectF imageBounds = new RectF();
        this.matrix.mapRect(imageBounds, imageRect);

        switch (this.positionMode) {
            case 2://center crop
                if (!isAndroidResource()) {
                    // Scales up until the image covers the container plus 2 px, about the
                    // container center. Continuing the example: 602/536 = 1.123 and 402/402 = 1.0,
                    // so 1.123 is used and scale grows by it.
                    double scale2 = Math.max((double) (containerW + 2) / (imageW * this.scale),
                            (double) (containerH + 2) / (imageH * this.scale));
                    this.matrix.postScale((float) scale2, (float) scale2, (float) containerW / 2, (float) containerH / 2);
                    this.scale *= scale2;
                }
                break;
            case 3://left top
                // Puts the image's top-left corner at the container's top-left.
                this.matrix.postTranslate(-imageBounds.left, -imageBounds.top);
                break;
            case 4:
                this.matrix.postTranslate(-imageBounds.left, -imageBounds.top);
                break;
            case 5:
                // Puts the image's bottom-right corner at the container's bottom-right.
                this.matrix.postTranslate((float) containerW - imageBounds.right, (float) containerH - imageBounds.bottom);
                break;
            case 6:
                this.matrix.postTranslate((float) containerW - imageBounds.right, (float) containerH - imageBounds.bottom);
                break;
            default:
                break;
        }


    }

    @Override
    public void updateItem() {
        // Frees the chain's bitmaps under the class-wide lock shared with setSourceBitmap and
        // prepareForSave.
        synchronized (ImageItem.class) {
            if (filterChain != null) {
                filterChain.recycle();
            }
        }
    }
}
