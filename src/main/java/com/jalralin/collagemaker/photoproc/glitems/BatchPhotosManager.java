/*
 * Builds the photo and grid items for a batch of images, loads filtered thumbnails for them
 * through the inherited ImageLoader, and saves every photo item to its own file. createImageItems
 * must run first, since loading and saving look items up by index through GlItemUtils. Thumbnail
 * loads reach initImageItem through DrawableLoadListener, and saveMultiFitPhotos hands each index
 * to ImageSaver on an io thread and reports back on the main thread. Two things decide whether a
 * save renders again or returns the earlier files: GlItemsManager's enabled flag, set when items
 * are created and cleared after a full save, and savedPaths.
 */
package com.jalralin.collagemaker.photoproc.glitems;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.MainThread;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.SaveException;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.AppState;
import com.jalralin.collagemaker.appdata.LayoutUtils;
import com.jalralin.collagemaker.appdata.AnalyticsEvent;
import com.jalralin.collagemaker.filter.ISGPUFilter;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.LogBuilder;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import unnamed.FilterType;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.Analytics;
import unnamed.ViewUtils;
import unnamed.ImageLoader;
import unnamed.Logger;
import unnamed.BackgroundApplier;
import unnamed.MediaPathUtils;
import unnamed.ImageSizeUtils;

/**
 * Single shared instance that extends ImageLoader, so thumbnails decoded by decodeBitmap land in
 * the loader's memory cache and are looked up again by their path string.
 */
public class BatchPhotosManager extends ImageLoader {
    private static BatchPhotosManager instance = null;
    /**
     * Files written by the latest save, kept between calls so an unchanged collage reuses them.
     * Every change happens under a lock on the list itself, both the clear before a save and each
     * add from the save loop.
     */
    private ArrayList<String> savedPaths = new ArrayList();
    /** Id of the latest save; a save loop whose id is older stops before its next write. */
    private volatile int saveId = 0;
    /** Held by a save loop while it runs, so two loops never write at the same time. */
    private final Object saveLock = new Object();

    /**
     * Every method is delivered on the main thread, because the save stream is observed on
     * AndroidSchedulers.mainThread().
     */
    public interface SaveCallback {

        @MainThread
        void onPrepared(boolean needSave);

        @MainThread
        void onSaveEnd(int result, ArrayList<String> paths);

        @MainThread
        void onSaveError(String message);

        @MainThread
        void onSaveProgress(int index, int progress);
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards, so the
     * constructor's cache and executor setup runs once while the field stays set.
     */
    public static BatchPhotosManager getInstance() {
        if (instance == null) {
            instance = new BatchPhotosManager();
        }
        return instance;
    }

    private BatchPhotosManager() {
        super(CollageMakerApplication.getInstance());
        ImageCache.Builder builder = new ImageCache.Builder(this.context, "thumbs");
        builder.cacheEnabled = false;
        builder.setMemoryRatio(0.5f);
        init(this.context, builder);
        GraphicsExecutor.createExecutor(1);
    }

    /**
     * Returns true only when items were added. It returns false when an argument is null, paths is
     * empty, photo items already exist or a display side is 0. For each path it adds an item of
     * kind 2 and then one of kind 4, so 3 paths give 6 addItem calls. The second item becomes the
     * grid item for the first only when GlItemUtils accepts both types.
     */
    public boolean createImageItems(Rect displaySize, List<String> paths, float ratio) {
        if (displaySize == null || paths == null || paths.size() <= 0) {
            Logger.debug("BatchPhotosManager", "createImageItems failed: displaySize == null || paths == null || paths.size() <= 0");
            return false;
        } else if (GlItemUtils.getPhotoItems().size() > 0) {
            Logger.debug("BatchPhotosManager", "Don't need to create image items: image items has created");
            return false;
        } else {
            boolean ret = false;
            if (paths.size() <= 0) {
                Logger.debug("GlItemUtils", "createImageItems failed: paths == null || paths.size() <= 0");
            } else if (displaySize.width() == 0 || displaySize.height() == 0) {
                Logger.debug("GlItemUtils", "createImageItems failed: displaySize == null || displaySize.width() == 0 || displaySize.height() == 0");
            } else {
                ret = true;
                GlItemsManager itemsManager = GlItemsManager.getInstance();
                // New items are not saved yet.
                itemsManager.setEnabled(true);
                for (String path : paths) {
                    BaseItem item = itemsManager.addItem(2);
                    BaseItem parentItem = itemsManager.addItem(4);
                    if (GlItemUtils.isPhotoItem(item)) {
                        GlImageItem photoItem = (GlImageItem) item;
                        // The photo item targets the full display size, and initShape takes the
                        // first entry of LayoutUtils.getDefaultPoints(1) with the caller's ratio,
                        // so every new item starts with the same shape.
                        photoItem.setTargetWidth(displaySize.width());
                        photoItem.setTargetHeight(displaySize.height());
                        photoItem.imageUri = MediaPathUtils.uriFromPath(path);
                        photoItem.fillMode = 1;
                        photoItem.initShape(Arrays.asList(LayoutUtils.getDefaultPoints(1)[0]), ratio, 0.0f, displaySize.width(), displaySize.height());
                        if (GlItemUtils.isGridItem(parentItem)) {
                            BackgroundItem gridItem = (BackgroundItem) parentItem;
                            gridItem.width = displaySize.width();
                            // Only a negative width reaches this, since a zero width is rejected
                            // above; it is logged with a stack trace, but the grid item is still
                            // set up.
                            if (gridItem.width <= 0) {
                                Logger.debug("restoreState", "layoutWidth is set to 0:");
                                DensityUtils.logStackTrace();
                            }
                            gridItem.height = displaySize.height();
                            gridItem.setSourceItem(photoItem);
                        }
                    }
                }
            }
            return ret;
        }
    }

    /**
     * Recycles the bitmap cached under path when com.bumptech.glide.load.f.b accepts it, then
     * drops the cache entry; a null or empty path does nothing.
     */
    public void removeFromCache(String path) {
        if (path != null && !path.isEmpty()) {
            Bitmap bitmap = getBitmapFromMemCache(path);
            if (com.bumptech.glide.load.f.b(bitmap)) {
                bitmap.recycle();
            }
            getCache().remove(path);
        }
    }

    /**
     * Recycles the cached bitmap of every photo path, then clears the cache; with no photo paths
     * the cache is left untouched.
     */
    public void recycleBitmaps() {
        ArrayList<String> paths = GlItemUtils.getPhotoPaths();
        if (paths.size() > 0) {
            for (String path : paths) {
                Bitmap bitmap = getBitmapFromMemCache(path);
                if (com.bumptech.glide.load.f.b(bitmap)) {
                    bitmap.recycle();
                }
            }
            clearCache();
        }
    }

    /**
     * Decodes in two passes: the first reads only the bounds, and the second decodes with an
     * inSampleSize worked out from the requested and original sizes. When the uri matches a photo
     * item, the result is run through an ISGPUFilter built from that item's filter type and
     * effect, so the thumbnail shows the filter the item currently carries.
     */
    @Override
    protected Bitmap decodeBitmap(Object data, int reqWidth, int reqHeight, ImageLoader.LoadListener listener) {
        Uri imageUri = MediaPathUtils.uriFromPath(String.valueOf(data));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        com.bumptech.glide.load.f.b(this.context, imageUri, options);
        int orgImageHeight = options.outHeight;
        int orgImageWidth = options.outWidth;
        Logger.debug("BatchPhotosManager", "imageUri=" + imageUri);
        Logger.debug("BatchPhotosManager", "orgImageHeight=" + orgImageHeight + ", mOrgImageWidth=" + orgImageWidth);
        Bitmap bitmap = null;
        // Negative bounds leave bitmap null and record 772 in AppState.lastError; the item search
        // below still runs, and null is returned either way.
        if (orgImageWidth < 0 || orgImageHeight < 0) {
            AppState.lastError.set(772);
        } else {
            options.inSampleSize = com.bumptech.glide.load.f.a(reqWidth, reqHeight, orgImageWidth, orgImageHeight);
            // inJustDecodeBounds must be reset before the second pass, or no pixels would be
            // decoded.
            options.inJustDecodeBounds = false;
            bitmap = com.bumptech.glide.load.f.a(this.context, imageUri, options, 1);
        }
        // find the item showing this uri; the search stops at the first item without a uri
        ImageItem imageItem = null;
        if (imageUri != null) {
            Iterator it = GlItemUtils.getPhotoItems().iterator();
            while (it.hasNext()) {
                ImageItem tempItem = (GlImageItem) it.next();
                if (tempItem.imageUri != null) {
                    if (TextUtils.equals(tempItem.imageUri.toString(), imageUri.toString())) {
                        imageItem = tempItem;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        // Without a matching photo item, the decoded bitmap is returned unfiltered.
        if (!GlItemUtils.isPhotoItem(imageItem)) {
            return bitmap;
        }
        Bitmap realBitmap = null;
        if (bitmap != null) {
            // A bitmap whose getConfig() is null is copied into a mutable bitmap using the config
            // from com.bumptech.glide.load.f.a, and the original is handed to
            // com.bumptech.glide.load.f.d; otherwise the decoded bitmap itself is filtered.
            if (com.bumptech.glide.load.f.b(bitmap) && bitmap.getConfig() == null) {
                realBitmap = bitmap.copy(com.bumptech.glide.load.f.a(bitmap), true);
                com.bumptech.glide.load.f.d(bitmap);
            } else {
                realBitmap = bitmap;
            }
            ISGPUFilter savedFilter = new ISGPUFilter();
            savedFilter.setGroup(imageItem.getFilterType());
            savedFilter.setFilterType(imageItem.getFilterEffect());
            realBitmap = savedFilter.apply(realBitmap);
        }
        return realBitmap;
    }

    /**
     * The cache is looked up by path, so a uri is turned into its path first; a null uri gives
     * null.
     */
    public Bitmap getBitmapFromMemCache(Uri uri) {
        if (uri == null) {
            Logger.debug("BatchPhotosManager", "getBitmapFromMemCache failed: uri == null");
            return null;
        }
        return getBitmapFromMemCache(MediaPathUtils.getPathFromUri(uri));
    }

    /**
     * Returns null for an empty path, a missing cache, or a drawable that
     * com.bumptech.glide.load.f.a rejects; otherwise it returns the drawable's bitmap.
     */
    public Bitmap getBitmapFromMemCache(String path) {
        if (TextUtils.isEmpty(path)) {
            Logger.debug("BatchPhotosManager", "getBitmapFromMemCache failed: path == null");
            return null;
        }
        ImageCache imageCache = getCache();
        if (imageCache == null) {
            Logger.debug("BatchPhotosManager", "getBitmapFromMemCache failed: imageCache == null");
            return null;
        }
        BitmapDrawable bitmapDrawable = imageCache.get(path);
        if (!com.bumptech.glide.load.f.a(bitmapDrawable)) {
            Logger.debug("BatchPhotosManager", "getBitmapFromMemCache failed: bitmapDrawable invalid");
            return null;
        }
        Logger.debug("BatchPhotosManager", "getBitmapFromMemCache successed:bitmap=" + bitmapDrawable.getBitmap());
        return bitmapDrawable.getBitmap();
    }

    /**
     * Binds one thumbnail load to a photo item index and its progress bar. Both onReady and onSet
     * call initImageItem, so the item is set up from whichever of them the loader delivers, and
     * from both if it delivers both.
     */
    private class DrawableLoadListener implements ImageLoader.LoadListener {
        private int index = -1;
        private ProgressBar progressBar;

        DrawableLoadListener(int index, ProgressBar progressBar) {
            this.index = index;
            this.progressBar = progressBar;
        }

        @Override
        public void onStart(Object data, ImageView v) {
            LogBuilder.log("onStart-data=", data, "BatchPhotosManager");
            if (v != null) {
                // 4 is View.INVISIBLE, so the view keeps its place in the layout while the
                // progress bar shows.
                v.setVisibility(4);
            }
            ViewUtils.setVisibleOrGone(this.progressBar, true);
        }

        @Override
        public void onReady(Object data, ImageView v, BitmapDrawable drawable) {
            BatchPhotosManager.this.initImageItem(data, drawable, this.index);
        }

        @Override
        public void onLoaded(Object data, ImageView v, BitmapDrawable drawable) {
            Logger.debug("BatchPhotosManager", "onLoaded-drawable=" + drawable + ", data=" + data);
        }

        @Override
        public void onSet(Object data, ImageView v, BitmapDrawable drawable) {
            Logger.debug("BatchPhotosManager", "onSet-drawable=" + drawable + ", data=" + data);
            // The view is shown and the progress bar hidden before the item is set up.
            ViewUtils.setVisibleOrGone(v, true);
            ViewUtils.setVisibleOrGone(this.progressBar, false);
            BatchPhotosManager.this.initImageItem(data, drawable, this.index);
        }

        @Override
        public void onCancelled(Object data, ImageView v, BitmapDrawable drawable) {
            Logger.debug("BatchPhotosManager", "onCancelled-drawable=" + drawable + ", data=" + data);
        }

        @Override
        public void onError(Object data, int imageLoadError, Object additionInfo) {
            Logger.debug("BatchPhotosManager", "onError-errorType=" + imageLoadError + ", data=" + data);
        }
    }

    /**
     * index must match the item's position in GlItemUtils, since initImageItem uses it to find
     * both the photo item and its grid item.
     */
    public void loadThumbnail(GlItemView glView, ProgressBar progressBar, String path, int reqWidth, int reqHeight, int index) {
        loadImage(path, glView, reqWidth, reqHeight, new DrawableLoadListener(index, progressBar));
    }

    /**
     * Proceeds only when the memory cache holds a bitmap for String.valueOf(data) that
     * com.bumptech.glide.load.f.b accepts. The photo item at index then loads itself, and the grid
     * item at the same index refreshes its bitmap only if that load succeeded.
     */
    protected void initImageItem(Object data, BitmapDrawable drawable, int index) {
        Logger.debug("BatchPhotosManager", "processRenderItem-drawable=" + drawable + ", data=" + data);
        if (com.bumptech.glide.load.f.b(getBitmapFromMemCache(String.valueOf(data)))) {
            ImageItem imageItem = GlItemUtils.getPhotoItem(index);
            if (GlItemUtils.isPhotoItem(imageItem)) {
                boolean isSuccess = imageItem.loadItem();
                Logger.debug("BatchPhotosManager", "init ImageItem result=" + isSuccess);
                BackgroundItem parentItem = GlItemUtils.getGridItem(index);
                if (isSuccess && GlItemUtils.isGridItem(parentItem)) {
                    parentItem.updateBitmap();
                }
                return;
            }
            Logger.debug("BatchPhotosManager", "init ImageItem failed: imageItem == null");
            return;
        }
        Logger.debug("BatchPhotosManager", "init ImageItem failed: bitmap is invalid");
    }

    /**
     * Decides whether a new save is needed, logs analytics for it, and writes every photo item on
     * an io thread, reporting to callback on the main thread. A save runs when savedPaths is
     * empty, GlItemsManager is enabled or callback is null; otherwise the earlier paths are
     * returned at once through onSaveEnd with 0.
     */
    @SuppressLint({"CheckResult"})
    public void saveMultiFitPhotos(Activity activity, SaveCallback callback) {
        AppState.saveCancelled = false;
        // Bumping the id before anything else makes a loop from an earlier call see a mismatch and
        // stop at its next check.
        final int currentSaveId = ++this.saveId;
        boolean isModified = GlItemsManager.getInstance().isEnabled();
        // isModified ends true when nothing has been saved yet or the items changed since the last
        // save; only a non-empty list with the manager disabled gives false.
        if (this.savedPaths.size() <= 0 || isModified) {
            isModified = true;
        } else {
            isModified = false;
        }
        // onPrepared always comes first and tells the caller whether a new render will run.
        if (callback != null) {
            callback.onPrepared(isModified);
        }
        // A null callback forces a save, so the else branch below only runs with a non-null
        // callback.
        if (isModified || callback == null) {
            // Cleared under the same lock that the save loop uses to add paths.
            synchronized (this.savedPaths) {
                this.savedPaths.clear();
            }
            recycleBitmaps();
            Analytics.logEvent(this.context, "Save_Mode", "MultiFit");
            Analytics.logEvent(this.context, AnalyticsEvent.multifit_save);
            Analytics.logEvent(this.context, AnalyticsEvent.total_save);
            if (AppState.saveFromShare) {
                Analytics.logEvent(this.context, "Save_Feature", "SaveFromShare");
            }
            Analytics.logEvent(this.context, "Save_Feature_MultifitCount", GlItemUtils.getPhotoItemCount());
            Analytics.logEvent(this.context, "Save_Feature_Material", AppPreferences.getMaterialId(this.context));
            // The analytics below look only at grid item 0 and photo item 0.
            BackgroundItem gridItem = GlItemUtils.getGridItem(0);
            if (gridItem != null && gridItem.isImageMode()) {
                Analytics.logEvent(this.context, "Save_Feature", "BlurBg");
                gridItem = GlItemUtils.getGridItem(0);
                if (gridItem != null && gridItem.hasImageUri()) {
                    Analytics.logEvent(this.context, "Save_Feature", "BlurBgCustom");
                }
            }
            ImageItem imageItem = GlItemUtils.getPhotoItem(0);
            int filterType = 0;
            if (imageItem != null) {
                filterType = imageItem.getFilterType();
            }
            if (filterType != 0) {
                Analytics.logEvent(this.context, "Save_Feature", "Filter");
                Context context2 = this.context;
                // With filter type 5 on photo item 0, this logs "Filter/type-5".
                StringBuilder stringBuilder2 = LogBuilder.newBuilder("Filter/type-");
                ImageItem item = GlItemUtils.getPhotoItem(0);
                int filterId = 0;
                if (item != null) {
                    filterId = (int) item.getFilterType();
                }
                Analytics.logEvent(context2, "Save_Feature", stringBuilder2.append(filterId).toString());
            }
            ImageItem imageItem2 = GlItemUtils.getPhotoItem(0);
            // A missing photo item falls back to a new FilterType, which then goes through the
            // isEmpty check like any other.
            FilterType filterProperty = imageItem2 != null ? imageItem2.getFilterEffect() : new FilterType();
            if (filterProperty != null && !filterProperty.isEmpty()) {
                if (filterProperty.getName() != null) {
                    Analytics.logEvent(this.context, "Save_Feature_Material", filterProperty.getName());
                }
                if (filterProperty.hasBrightness()) {
                    Analytics.logEvent(this.context, "Save_Feature_Adjust", "Brightness");
                }
                if (filterProperty.hasAlpha()) {
                    Analytics.logEvent(this.context, "Save_Feature_Adjust", "Alpha");
                }
                if (filterProperty.hasContrast()) {
                    Analytics.logEvent(this.context, "Save_Feature_Adjust", "Contrast");
                }
                if (filterProperty.hasFade()) {
                    Analytics.logEvent(this.context, "Save_Feature_Adjust", "Fade");
                }
                if (filterProperty.hasGrain()) {
                    Analytics.logEvent(this.context, "Save_Feature_Adjust", "Grain");
                }
                if (filterProperty.hasHighlights()) {
                    Analytics.logEvent(this.context, "Save_Feature_Adjust", "Highlights");
                }
                if (filterProperty.hasHighlightsTint()) {
                    Analytics.logEvent(this.context, "Save_Feature_Adjust", "HighlightsTint");
                }
                if (filterProperty.hasHue()) {
                    Analytics.logEvent(this.context, "Save_Feature_Adjust", "Hue");
                }
                if (filterProperty.hasSaturation()) {
                    Analytics.logEvent(this.context, "Save_Feature_Adjust", "Saturation");
                }
                if (filterProperty.hasShadows()) {
                    Analytics.logEvent(this.context, "Save_Feature_Adjust", "Shadows");
                }
                if (filterProperty.hasShadowsTint()) {
                    Analytics.logEvent(this.context, "Save_Feature_Adjust", "ShadowsTint");
                }
                if (filterProperty.hasSharpen()) {
                    Analytics.logEvent(this.context, "Save_Feature_Adjust", "Sharpen");
                }
                if (filterProperty.hasVignette()) {
                    Analytics.logEvent(this.context, "Save_Feature_Adjust", "Vignette");
                }
                if (filterProperty.hasWarmth()) {
                    Analytics.logEvent(this.context, "Save_Feature_Adjust", "Warmth");
                }
            }
            ImageSaver imageSaver = ImageSaver.getInstance();
            // The loop holds saveLock for its whole run, so a second save waits until the first
            // loop ends or stops on the id check. A non-zero result from ImageSaver throws
            // SaveException, which ends the loop and which the stream delivers to the error
            // consumer below.
            Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                synchronized (BatchPhotosManager.this.saveLock) {
                // The count is read again on each pass, so the loop follows the item list as it is
                // at that moment.
                for (int i = 0; i < GlItemUtils.getPhotoItemCount(); i++) {
                    // A cancelled or outdated loop returns here without onComplete or onError, so
                    // no onSaveEnd follows from it.
                    if (AppState.saveCancelled || currentSaveId != BatchPhotosManager.this.saveId) {
                        return;
                    }
                    String savedPath = ImageSizeUtils.createSavePath(AppPreferences.getSaveDir(activity), "photoGridMaker_", false);
                    int result = imageSaver.saveImage(BatchPhotosManager.this.context, i, savedPath);
                    Logger.debug("BatchPhotosManager", "save " + i + " ImageItem, result " + result);
                    if (result != 0) {
                        Analytics.logEvent(BatchPhotosManager.this.context, "Save_Result_Multifit", "Failed");
                        throw new SaveException(result, "MultiFit save failed:");
                    }
                    Analytics.logEvent(BatchPhotosManager.this.context, "Save_Result_Multifit", "Success");
                    // The index is emitted before the path is stored, so onSaveProgress for item i
                    // can run before that path is in savedPaths.
                    emitter.onNext(Integer.valueOf(i));
                    synchronized (BatchPhotosManager.this.savedPaths) {
                        // The id is checked again under the list lock, so an outdated loop never
                        // adds to a list that a newer call has cleared.
                        if (currentSaveId != BatchPhotosManager.this.saveId) {
                            return;
                        }
                        BatchPhotosManager.this.savedPaths.add(savedPath);
                    }
                    // Each saved file is handed to BackgroundApplier right after its path is
                    // recorded.
                    BackgroundApplier.apply(BatchPhotosManager.this.context, savedPath);
                }
                }
                // Reached only after every item saved without the id or the cancel flag stopping
                // the loop.
                emitter.onComplete();
            }).subscribeOn(Schedulers.io()).map(value -> (Integer) value).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(index -> {
                if (callback != null) {
                    // Progress is the share of items done. With 4 items, index 1 gives round(2 *
                    // 100 / 4) = 50; with 3 items, index 0 gives 33.
                    callback.onSaveProgress(index.intValue(), Math.round((((float) (index.intValue() + 1)) * 100.0f) / ((float) GlItemUtils.getPhotoItemCount())));
                }
            }, throwable -> {
                // Reports the message, then calls onSaveEnd with the SaveException code, or 260
                // for any other error, together with the paths saved before it. With a null
                // callback nothing is reported.
                if (callback != null && throwable != null) {
                    Logger.debug("BatchPhotosManager", "save multi fit photos occur error:" + throwable);
                    callback.onSaveError(throwable.getMessage());
                    if (throwable instanceof SaveException) {
                        callback.onSaveEnd(((SaveException) throwable).getCode(), BatchPhotosManager.this.savedPaths);
                    } else {
                        callback.onSaveEnd(260, BatchPhotosManager.this.savedPaths);
                    }
                }
            }, () -> {
                // The saved files now show the items; until the next change a save reuses them.
                GlItemsManager.getInstance().setEnabled(false);
                // Success is reported as 0 with the full list of new paths.
                if (callback != null) {
                    callback.onSaveEnd(0, BatchPhotosManager.this.savedPaths);
                }
            });
        } else {
            // Nothing changed since the last save, so the earlier files are returned without
            // rendering.
            callback.onSaveEnd(0, this.savedPaths);
        }
    }
}
