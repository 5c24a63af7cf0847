/*
 * Loads photos into the shared collage held by ItemHolder and renders that collage to a JPEG file,
 * each as a background task run on the executor of one process-wide instance. loadPhotoGrid
 * cancels any earlier load and starts a PhotoGridLoadTask. That task fills the GridContainerItem's
 * cells, applies a pending crop filter and, for a store template, adds its stickers and texts
 * sized against the static bounds. savePhotoGrid logs analytics on what the collage uses and
 * starts a SaveResultTask. It draws each editable item into one bitmap and retries at the next
 * entry of ImageSizeUtils.sizes whenever an attempt fails. Results go back through LoadCallback
 * and SaveCallback, and a class-level lock keeps item drawing and the reset after a cancelled save
 * apart.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import android.util.Pair;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.appdata.AppConfig;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.AnalyticsEvent;
import com.jalralin.collagemaker.appdata.LayoutUtils;
import com.jalralin.collagemaker.filter.ISCropFilter;

import inshot.photoeditor.turbojpeg.TurboJpegEngine;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.Analytics;
import unnamed.CommonUtils;
import unnamed.BitmapCache2;
import unnamed.DensityUtils;
import unnamed.FilterType;
import unnamed.FontLoader;
import unnamed.FrameSticker;
import unnamed.ImageSizeUtils;
import unnamed.Logger;
import unnamed.MediaPathUtils;
import unnamed.StoreTemplateItem;
import unnamed.TextTemplateItem;
import unnamed.ViewUtils;

public class PhotoGridManager {
    /**
     * Created lazily by getInstance and keeps only the application context, so it outlives any
     * Activity that first asked for it.
     */
    private static PhotoGridManager instance;
    /**
     * Canvas size in pixels, shared by every instance and task. setSize and setBounds overwrite
     * it, and the load task places frame stickers and template texts from whatever value it holds
     * at that moment.
     */
    private static final Rect bounds = new Rect();
    private Context context;
    private Handler handler;
    private ExecutorService executor;
    /**
     * Most recent load task; it is cancelled and its callback detached before another one starts.
     */
    private PhotoGridLoadTask loadTask;
    private SaveResultTask saveTask;
    /**
     * True from loadPhotoGrid until the load task's onPostExecute or cancelLoad.
     */
    private boolean loading;
    /**
     * Output path reused across saves. savePhotoGrid creates one only while it is empty, and
     * whether its file exists decides if an unchanged collage is drawn again.
     */
    private String savedPath;
    /**
     * Cleared after a result is reported, so each save request is answered at most once.
     */
    private SaveCallback saveCallback;
    /**
     * Crop waiting for the single cell: setSize resizes that cell while it is set, and the next
     * load task applies it and sets it back to null.
     */
    private ISCropFilter cropFilter;

    /**
     * The main-looper handler carries results posted from the load worker; load and save tasks
     * both run on the same executor.
     */
    private PhotoGridManager(Context context) {
        this.context = context.getApplicationContext();
        this.handler = new Handler(Looper.getMainLooper());
        this.executor = BaseAsyncTask.createExecutor(1);
    }

    /**
     * Same effect on the shared bounds as the last step of setSize, without touching the collage.
     */
    public static void setBounds(int w, int h) {
        bounds.set(0, 0, w, h);
    }

    public static Rect getBounds() {
        return bounds;
    }

    /**
     * Lets the collage update itself before ItemHolder drops every item; it runs after a finished
     * save, or under the class lock after a cancelled one.
     */
    private void resetGraphics() {
        ItemHolder instance = ItemHolder.getInstance();
        GridContainerItem collageItem = (GridContainerItem) instance.collageItem;
        if (collageItem != null) {
            collageItem.updateItem();
        }
        instance.clearItems();
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Cancelling a save also stops any load. Loaded items are reset only when a save task existed,
     * under the same class lock that drawItems holds for each item, so the reset never runs in the
     * middle of drawing one.
     */
    public void cancelSave() {
        // 停止所有加载任务
        cancelLoad();

        // 停止保存任务
        if (saveTask != null) {
            saveTask.cancel(true);
            saveTask = null;
            Logger.debug("PhotoGridManager", "cancel SaveImageTask");
            // 清空已加载的图片
            synchronized (PhotoGridManager.class) {
                resetGraphics();
            }
        }
    }

    /**
     * The context matters only on the first call; later calls return the existing instance
     * whatever is passed.
     */
    public static PhotoGridManager getInstance(Context context) {
        if (instance == null) {
            instance = new PhotoGridManager(context);
        }
        return instance;
    }

    public void setSavedPath(String savedPath) {
        this.savedPath = savedPath;
    }

    /**
     * Returns false when no collage existed and a fresh GridContainerItem was created and added,
     * and true when the existing one was resized. Border and layout sizes all take w and h.
     */
    public boolean setSize(int w, int h) {
        // 初始化collage
        boolean isCollageInit = true;
        ItemHolder instance = ItemHolder.getInstance();
        GridContainerItem grid = (GridContainerItem) instance.collageItem;
        if (grid == null) {
            isCollageInit = false;
            grid = new GridContainerItem();
            instance.addItem(grid);
        }
        grid.setBorderHorizontal(w);
        grid.setBorderVertical(h);
        grid.setLayoutWidth(w);
        grid.setLayoutHeight(h);
        // While a crop waits on a single-photo collage, the selected cell gets the new size and is
        // rebuilt from its current layout points before the load task applies the crop.
        if (ItemUtils.isCollageSingleItem() && cropFilter != null) {
            GridImageItem gridItem = ItemUtils.getSelectedItem();
            if (gridItem instanceof GridImageItem) {
                gridItem.gridWidth = w;
                gridItem.gridHeight = h;
                gridItem.createLayout(gridItem.layout.getPoints(), 0, 0, 1, w, h, true);
            }
        }
        // The bounds follow the collage size, so frame decorations placed by a later load use
        // these numbers.
        bounds.set(0, 0, w, h);
        return isCollageInit;
    }

    /**
     * Returns 0 on success, 256 or 257 when the f.i or f.a check fails before any drawing, 261
     * when every size from the start index to the end of the table failed, and 260 otherwise.
     */
    private int trySaveImage(String path) {
        int result = 256;
        try {
            // 请先确定SD卡是否挂载
            if (!com.bumptech.glide.load.f.i()) {
                result = 256;
                Logger.debug("PhotoGridManager", "保存图片时发现SD卡未挂载");
                return result;
            }
            String folderPath = AppPreferences.getSaveDir(context);
            if (!com.bumptech.glide.load.f.a(folderPath, 10L)) {
                Logger.debug("PhotoGridManager", "保存图片时发现没有充分的磁盘空间");
                result = 257;
                return result;
            }
            boolean saveOriginal = AppPreferences.isHighQualityEnabled(context);
            int index;
            // The table is entered at 0 only when the high-quality preference is on and
            // f.e(context) is at least 2048; otherwise it is entered at 5.
            if (saveOriginal && com.bumptech.glide.load.f.e(context) >= 2048L) {
                index = 0;
            } else {
                index = 5;
            }
            // 如果是标准保存
            if (ItemUtils.isCollageSingleItem() && !AppConfig.isTemplateMode()) {
                ImageItem imageItem = ItemUtils.getSelectedItem();
                // For a single-photo, non-template save of a photo narrower than the start size,
                // the start moves on by one for each later entry still wider than the photo. With
                // sizes 4000, 3000, 2000, 1000, index 0 and a width of 2500, only 3000 counts, so
                // index becomes 1.
                if (imageItem != null && imageItem.getOrgScaledWidth() < ImageSizeUtils.sizes[index]) {
                    // 矫正标准尺寸
                    int tempIndex = index;
                    for (int i = index; i < ImageSizeUtils.sizes.length - 1; i++) {
                        if (ImageSizeUtils.sizes[i + 1] > imageItem.getOrgScaledWidth()) {
                            ++tempIndex;
                        }
                    }
                    index = tempIndex;
                }
            }
            // 锁定绘制
            DoodleItem doodleItem = ItemUtils.getDoodleItem();
            ItemHolder.getInstance().addDoodleItem(doodleItem);
            ItemUtils.clearSelection();
            // 逐级降低尺寸重试，直到保存成功
            while (index < ImageSizeUtils.sizes.length) {
                try {
                    if (saveWithSize(ImageSizeUtils.sizes[index], path) != 0) {
                        index++;
                        continue;
                    }
                } catch (OutOfMemoryError e) {
                    com.bumptech.glide.load.f.k("PhotoGridManager");
                    index++;
                    continue;
                } catch (Exception e) {
                    CommonUtils.reportCrash(e);
                    index++;
                    continue;
                } catch (Throwable e) {
                    CommonUtils.reportCrash(e);
                    index++;
                    continue;
                }
                Logger.debug("PhotoGridManager", "成功：保存图片");
                result = 0;
                return result;
            }
            // Reached once the loop has run past the last entry. Throwables inside the loop never
            // leave it, so only failures during set-up reach the outer catch.
            if (index == ImageSizeUtils.sizes.length) {
                Logger.debug("PhotoGridManager", "失败：保存图片时降级到最小也发生OOM");
                result = 261;
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.reportCrash(e);
        }

        Logger.debug("PhotoGridManager", "失败：保存图片时发生其他异常");
        result = 260;
        return result;
    }

    public void setCropFilter(ISCropFilter cropFilter) {
        this.cropFilter = cropFilter;
    }

    /**
     * Any earlier load is cancelled and detached from its callback so it can't report into the new
     * request. The total count is the caller's path count, or -1 for null, taken before a
     * frameBean task pads or trims that list.
     */
    public void loadPhotoGrid(List<String> paths, PointF[][] pfs, StoreTemplateItem frameBean, boolean reload, LoadCallback callback, boolean loadFrame, BitmapCache2 thumbnailSaver) {
        Logger.debug("PhotoGridManager", "loadPhotoGridTask");
        // 取消加载任务
        if (loadTask != null && !loadTask.isCancelled()) {
            Logger.debug("PhotoGridManager", "------------ Cancel thread, thread status:" + loadTask.getStatus() + "---------------");
            loadTask.cancel(true);
            loadTask.setCallback(null);
            loadTask = null;
        }

        loading = true;
        if (callback != null) {
            callback.setTotalCount(paths != null ? paths.size() : -1);
        }
        loadTask = new PhotoGridLoadTask(paths, pfs, frameBean, reload, callback, loadFrame, thumbnailSaver);
        loadTask.executeOnExecutor(executor, new Void[0]);
    }

    /**
     * Detaching the callback silences both onPostExecute and the post that a cancelled
     * doInBackground makes.
     */
    public void cancelLoad() {
        loading = false;
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask.setCallback(null);
            loadTask = null;
            Logger.debug("PhotoGridManager", "cancel PhotoGridLoadTask");
        }
    }

    /**
     * saveCallback is stored and the dirty check is made before request is checked, so a null
     * request returns after replacing the callback, with nothing reported. A new save starts when
     * the file at savedPath is missing or the collage item is marked changed.
     */
    public void savePhotoGrid(SaveRequest request, SaveCallback callback) {
        saveCallback = callback;
        GraphicsItem collageItem = ItemUtils.getCollageItem();
        boolean isDirty = collageItem != null && collageItem.changed;
        boolean isStartSave = !MediaPathUtils.fileExists(savedPath) || isDirty;
        if (request == null) {
            Logger.debug("PhotoGridManager", "savePhotoGridTask failed: callback == null");
            return;
        }
        // An empty path gets a new name under the save directory with this prefix; a path already
        // set is reused.
        if (TextUtils.isEmpty(savedPath)) {
            savedPath = ImageSizeUtils.createSavePath(AppPreferences.getSaveDir(context), "photoGridMaker_", false);
        }

        Logger.debug("PhotoGridManager", "mSavedImagePath:" + savedPath);


        // onPrepared tells the caller, before any work starts, whether drawing will happen.
        if (null != saveCallback) {
            saveCallback.onPrepared(isStartSave);
            saveCallback.setSaveProgress(0);
        }

        if (isStartSave) {
            // Items are saved first; what follows up to the task start builds analytics events.
            ItemUtils.saveAllItems();
            String tag = null;
            if (AppConfig.isEditMode()) {
                Analytics.logEvent(context, AnalyticsEvent.edit_save);
                tag = "EditMode";
            } else if (AppConfig.isPhotoGridMode()) {
                Analytics.logEvent(context, AnalyticsEvent.grid_save);
                tag = "CollageMode";
            } else if (AppConfig.isTemplateMode()) {
                Analytics.logEvent(context, AnalyticsEvent.templates_save);
                tag = "TemplateMode";
            }
            if (null != tag) {
                Analytics.logEvent(context, "Save_Mode", tag);
            }
            Analytics.logEvent(context, AnalyticsEvent.total_save);


            String mode = null;
            // Outside template mode, feature events are grouped under a single-photo or a grid
            // event name.
            if (!AppConfig.isTemplateMode()) {
                if (ItemUtils.isCollageSingleItem()) {
                    mode = "Save_Feature_Single";
                } else {
                    mode = "Save_Feature_Grid";
                }
            }
            // One material event per item: sticker and emoji source URIs and text font names go
            // through f.j. The grid container adds the filter name outside template mode, or its
            // custom blur background URI in template mode, unless its position mode is 7.
            for (GraphicsItem graphicsItem : ItemUtils.getItems()) {
                String material = null;
                if (graphicsItem instanceof StickerItem) {
                    StickerItem emojiItem = (StickerItem) graphicsItem;
                    material = com.bumptech.glide.load.f.j(emojiItem.uri.toString());
                } else if (graphicsItem instanceof EmojiItem2) {
                    EmojiItem2 emojiItem2 = (EmojiItem2) graphicsItem;
                    material = com.bumptech.glide.load.f.j(emojiItem2.uri.toString());
                } else if (graphicsItem instanceof TextItem) {
                    TextItem textItem = (TextItem) graphicsItem;
                    material = com.bumptech.glide.load.f.j(textItem.getFontName());
                } else if (graphicsItem instanceof GridContainerItem) {
                    GridContainerItem gridContainerItem = (GridContainerItem) graphicsItem;
                    if (gridContainerItem.getPositionMode() != 7) {
                        if (!AppConfig.isTemplateMode()) {
                            material = AppPreferences.getFilterName(CollageMakerApplication.getInstance(), ItemUtils.isCollageSingleItem());
                        } else {
                            BackgroundItem backgroundItem1 = gridContainerItem.getBackgroundItem();
                            if (backgroundItem1 != null && backgroundItem1.hasCustomBlurUri()) {
                                material = com.bumptech.glide.load.f.j(backgroundItem1.customBlurUri.toString());
                            }
                        }
                    }
                }
                if (null != material) {
                    Analytics.logEvent(context, "Save_Feature_Material", material);
                }
            }

            GridContainerItem gridItem = ItemUtils.getCollageItem();

            // Each feature in use by the collage or its items adds one event under mode.
            if (ItemHolder.getInstance().customStickerItems.size() > 0) {
                Analytics.logEvent(context, mode, "Photo On Photo");
            }
            if (null != gridItem && gridItem.isFlipped()) {
                Analytics.logEvent(context, mode, "Flip");
            }
            if (null != gridItem && gridItem.hasRotation()) {
                Analytics.logEvent(context, mode, "Rotate90");
            }
            if (null != gridItem && gridItem.hasArbitraryRotation()) {
                Analytics.logEvent(context, mode, "RotateAngles");
            }
            if (null != gridItem && gridItem.isBackgroundReady()) {
                Analytics.logEvent(context, mode, "BGColor");
            }
            BackgroundItem backgroundItem1 = ItemUtils.getCollageBackground();
            if (null != backgroundItem1 && backgroundItem1.isTileMode()) {
                Analytics.logEvent(context, mode, "BGPattern");
            }
            if (null != gridItem && gridItem.isBackgroundAdjusted()) {
                Analytics.logEvent(context, mode, "BlurBg");
                BackgroundItem backgroundItem = ItemUtils.getCollageBackground();
                if (null != backgroundItem && backgroundItem.hasCustomBlurUri()) {
                    Analytics.logEvent(context, mode, "BlurBgCustom");
                }
            }
            if (null != gridItem && gridItem.hasGpuFilter()) {
                Analytics.logEvent(context, mode, "Filter");
            }
            if (ItemHolder.getInstance().textItems.size() != 0) {
                Analytics.logEvent(context, mode, "Text");
            }
            if (ItemHolder.getInstance().stickerItems.size() != 0) {
                Analytics.logEvent(context, mode, "Sticker");
            }
            if (ItemHolder.getInstance().emojiItems.size() != 0) {
                Analytics.logEvent(context, mode, "BodySticker");
            }
            if (null != gridItem && gridItem.hasCropFilter()) {
                Analytics.logEvent(context, mode, "Crop");
            }
            if (ItemUtils.hasFrame()) {
                Analytics.logEvent(context, mode, "Frame");
            }
            if (ItemUtils.getDoodleItem() != null) {
                Analytics.logEvent(context, mode, "Draw");
            }
            if (null != gridItem && gridItem.getRadiusPercentage() != 0) {
                Analytics.logEvent(context, mode, "Round");
            }

            if (ItemUtils.isPositionMode7()) {
                Analytics.logEvent(context, mode, "Original");
                Analytics.logEvent(context, "Save_Feature_Fit", "Original");
            } else if (ItemUtils.isCollageSingleItem()) {
                Analytics.logEvent(context, "Save_Feature_Fit", "Fit");
            }
            if (null != gridItem && gridItem.getPositionMode() == 1) {
                Analytics.logEvent(context, mode, "Fit");
            }
            if (ItemUtils.isSnapEnabled()) {
                Analytics.logEvent(context, mode, "Snap");
            }

            if (ItemUtils.hasTransparentText()) {
                Analytics.logEvent(context, mode, "Text/Alpha");
            }
            if (ItemUtils.hasTextBackground()) {
                Analytics.logEvent(context, mode, "Text/Background");
            }
            if (ItemUtils.hasTextBorder()) {
                Analytics.logEvent(context, mode, "Text/Outline");
            }
            if (ItemUtils.hasTextShadow()) {
                Analytics.logEvent(context, mode, "Text/Shadow");
            }


            // 取第一个非空的滤镜参数
            FilterType filterType = null;
            // Only the first cell whose filter type is non-empty is reported; an exception while
            // scanning leaves filterType null and skips every filter event.
            try {
                GridContainerItem grid = ItemUtils.getCollageItem();
                if (null != grid) {
                    List<GridImageItem> gridImageItemList = grid.getGridItems();
                    for (GridImageItem gridImageItem : gridImageItemList) {
                        if (null != gridImageItem.gpuFilter) {
                            FilterType itemFilterType = gridImageItem.gpuFilter.getFilterType();
                            if (null != itemFilterType && !itemFilterType.isEmpty()) {
                                filterType = itemFilterType;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != filterType) {
                // A filter that isn't a preset counts as an adjustment, and each adjustment it
                // carries adds one Save_Feature_Adjust event.
                if (!filterType.isPreset()) {
                    Analytics.logEvent(context, mode, "Adjust");
                }
                Analytics.logEvent(context, mode, filterType.getName());
                if (null != filterType.getName()) {
                    Analytics.logEvent(context, "Save_Feature_Material", filterType.getName());
                }
                if (filterType.hasBrightness()) {
                    Analytics.logEvent(context, "Save_Feature_Adjust", "Brightness");
                }
                if (filterType.hasAlpha()) {
                    Analytics.logEvent(context, "Save_Feature_Adjust", "Alpha");
                }
                if (filterType.hasContrast()) {
                    Analytics.logEvent(context, "Save_Feature_Adjust", "Contrast");
                }
                if (filterType.hasFade()) {
                    Analytics.logEvent(context, "Save_Feature_Adjust", "Fade");
                }
                if (filterType.hasGrain()) {
                    Analytics.logEvent(context, "Save_Feature_Adjust", "Grain");
                }
                if (filterType.hasHighlights()) {
                    Analytics.logEvent(context, "Save_Feature_Adjust", "Highlights");
                }
                if (filterType.hasHighlightsTint()) {
                    Analytics.logEvent(context, "Save_Feature_Adjust", "HighlightsTint");
                }
                if (filterType.hasHue()) {
                    Analytics.logEvent(context, "Save_Feature_Adjust", "Hue");
                }
                if (filterType.hasSaturation()) {
                    Analytics.logEvent(context, "Save_Feature_Adjust", "Saturation");
                }
                if (filterType.hasShadows()) {
                    Analytics.logEvent(context, "Save_Feature_Adjust", "Shadows");
                }
                if (filterType.hasShadowsTint()) {
                    Analytics.logEvent(context, "Save_Feature_Adjust", "ShadowsTint");
                }
                if (filterType.hasSharpen()) {
                    Analytics.logEvent(context, "Save_Feature_Adjust", "Sharpen");
                }
                if (filterType.hasVignette()) {
                    Analytics.logEvent(context, "Save_Feature_Adjust", "Vignette");
                }
                if (filterType.hasWarmth()) {
                    Analytics.logEvent(context, "Save_Feature_Adjust", "Warmth");
                }
            }

            Analytics.logEvent(context, "Save_Feature_GridCount", Integer.valueOf(ItemUtils.getGridItemCount()));

            // The layout id stored for this cell count is turned into its resource name; if that
            // lookup throws, name stays null and is passed to getFileName as it is.
            int id = AppPreferences.getLayoutId(context, ItemUtils.getGridItemCount());
            String name = null;
            try {
                name = context.getResources().getResourceName(id);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Analytics.logEvent(context, "Save_Feature_Layout", MediaPathUtils.getFileName(name));
            Analytics.logEvent(context, "Save_Feature_Ratio", String.valueOf(ItemUtils.getTemplateRatio(context, ItemUtils.isCollageSingleItem())));
            // Drawing and writing happen on the executor, and savedPath is read there, so a change
            // to it before the task runs changes the output file.
            saveTask = new SaveResultTask();
            saveTask.executeOnExecutor(executor, new Void[0]);

        } else if (saveCallback != null) {
            // Nothing changed and the file exists, so the earlier file is reported as a success
            // without redrawing; 263 is reported if the file is gone by now.
            if (MediaPathUtils.fileExists(savedPath)) {
                saveCallback.onSaveResult(0, savedPath);
            } else {
                saveCallback.onSaveResult(263, savedPath);
            }
            saveCallback = null;
        }
    }


    /**
     * Returns 0 on success and also when the save task is cancelled, and 260 when JPEG compression
     * throws or reports failure. A missing size throws InvalidParameterException, which
     * trySaveImage treats as a failed attempt.
     */
    private int saveWithSize(int width, String savePath) {
        Logger.debug("PhotoGridManager", "SaveImageWithSize=" + width);
        Logger.debug("PhotoGridManager", "保存图片-期望大小：" + width);
        Point imageSize = null;
        // Position mode 7 outside templates saves the selected photo at no more than its own
        // scaled width, so asking 3000 for a 2000-wide photo asks for 2000; otherwise the size
        // comes from the collage item.
        if (ItemUtils.isPositionMode7() && !AppConfig.isTemplateMode()) {
            ImageItem item = ItemUtils.getSelectedItem();
            if (item != null) {
                imageSize = ImageSizeUtils.getSaveSize(item, Math.min(width, item.getOrgScaledWidth()));
            }
        } else {
            imageSize = ImageSizeUtils.getSaveSize(ItemUtils.getCollageItem(), width);
        }
        if (imageSize == null) {
            throw new InvalidParameterException("ImageSize is null");
        }
        String sizeInfo = "保存图片-结果大小：[宽，高]=[" + imageSize.x + ", " + imageSize.y + "]";
        Logger.debug("PhotoGridManager", sizeInfo);

        // A cancel before allocation returns 0 with nothing drawn or written.
        boolean isCancelled = saveTask != null && saveTask.isCancelled();
        if (isCancelled) {
            // 任务已取消，返回
            return 0;
        }
        // ARGB_8888 takes 4 bytes per pixel, so 3000 by 2000 needs 24,000,000 bytes; this is where
        // large attempts can throw OutOfMemoryError and fall back to a smaller size.
        Bitmap bitmap = Bitmap.createBitmap(imageSize.x, imageSize.y, Bitmap.Config.ARGB_8888);
        // A null bitmap is raised as OutOfMemoryError so the caller steps to the next size, as for
        // a real one.
        if (bitmap == null) {
            throw new OutOfMemoryError("createbitmap == null");
        } else {
            try {
                // 绘制
                if (saveCallback != null) {
                    saveCallback.setSaveProgress(5);
                }
                drawItems(bitmap);
                System.gc();
            } catch (OutOfMemoryError e) {
                // On OutOfMemoryError the bitmap is handed to f.d and the error is rethrown to the
                // retry loop.
                com.bumptech.glide.load.f.d(bitmap);
                System.gc();
                throw e;
            }

            // Checked again after drawing because drawItems stops early on cancel; returning here
            // keeps a partial image from being written.
            if (saveTask == null || saveTask.isCancelled()) {
                // 任务已取消，返回
                bitmap.recycle();
                return 0;
            }

            // 保存
            boolean success = false;
            int errorCode = 0;
            // The bitmap is recycled on every path out of here: exception, false result or
            // success.
            try {
                success = TurboJpegEngine.compressJpeg(bitmap, savePath, true);
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtils.reportCrash(e);
                bitmap.recycle();
                errorCode = 260;
                return errorCode;
            }

            if (!success) {
                bitmap.recycle();
                errorCode = 260;
                return errorCode;
            }

            bitmap.recycle();
            System.gc();
            return 0;
        }
    }

    /**
     * Progress runs from 5 to 95. total counts each editable item once plus one per grid cell, and
     * the container moves on by its cell count plus one. With the container, two other editable
     * items and 4 cells, total is 3 + 4 = 7; the container spans 5/7 of 90, then each other item
     * adds 90/7. The collage item must be a GridContainerItem; a null one makes getGridItemCount
     * throw NullPointerException.
     */
    private int drawItems(Bitmap bitmap) {
        int total = 0;
        int current = 0;
        for (GraphicsItem task : ItemHolder.getInstance().items) {
            if (task.isEditable()) {
                ++total;
            }
        }
        GridContainerItem gridContainerItem = (GridContainerItem) ItemHolder.getInstance().collageItem;
        int gridProgress = gridContainerItem.getGridItemCount() + 1;
        total += (gridProgress - 1);
        for (GraphicsItem task : ItemHolder.getInstance().items) {
            // 任务已取消，返回
            boolean isCancelled = saveTask != null && saveTask.isCancelled();
            if (isCancelled) {
                break;
            }
            // Each item is drawn under the class lock, so the reset in cancelSave waits for the
            // item in progress.
            synchronized (PhotoGridManager.class) {
                if (task.isEditable()) {
                    // The container gets its start percent and the span its cells may use, and
                    // reports its own progress through saveCallback.
                    if (task instanceof GridContainerItem) {
                        ((GridContainerItem) task).exportToBitmap(bitmap, saveCallback, 5F + current / (float) total * 90F, gridProgress / (float) total * 90F);
                        current += gridProgress;
                    } else {
                        task.drawOnBitmap(bitmap);
                        ++current;
                        if (saveCallback != null) {
                            saveCallback.setSaveProgress((int) (5F + current / (float) total * 90F));
                        }
                    }
                }
            }
        }
        return 0;
    }


    /**
     * Gives the grid its photo paths and layout points, loads the images on the worker, adds frame
     * decorations, and reports progress and the outcome to its LoadCallback.
     */
    private class PhotoGridLoadTask extends BaseAsyncTask {
        private List<String> paths;
        private LoadCallback callback;
        private boolean loadFrame;
        private boolean reload;
        private StoreTemplateItem frameBean;
        /**
         * Set only with a frameBean; sticker images and font files of the template are also looked
         * up here.
         */
        private String frameDir;
        private String frameFile;
        private BitmapCache2 thumbnailSaver;
        PointF[][] pfs;
        /**
         * Cell names from the template layout; null when no frameBean is given.
         */
        private ArrayList<String> names;

        /**
         * With a frameBean, the template's own points replace pfs and the list is made one path
         * per cell, changing the caller's list itself when it is non-null. For 4 cells and 2
         * photos, 2 placeholder URIs are appended; for 4 cells and 5 photos, the last photo is
         * removed.
         */
        public PhotoGridLoadTask(List<String> paths, PointF[][] pfs, StoreTemplateItem frameBean, boolean restore, LoadCallback callback, boolean loadFrame, BitmapCache2 thumbnailSaver) {
            this.reload = restore;
            this.paths = paths;
            this.callback = callback;
            this.loadFrame = loadFrame;
            this.thumbnailSaver = thumbnailSaver;
            if (frameBean != null) {
                if (this.paths == null) {
                    this.paths = new ArrayList<>();
                }
                this.frameBean = frameBean;
                // Frame assets are read from the .frame folder under the save path, named after
                // the template's folder. The frame image is "frame", with ".png" unless
                // noExtension is set.
                frameDir = AppPreferences.getSaveDir(context) + "/.frame/" + frameBean.name + "/";
                frameFile = frameDir + "frame" + (frameBean.noExtension ? "" : ".png");
                Pair<PointF[][], ArrayList<String>> data = LayoutUtils.getLayoutPoints(frameBean);
                this.pfs = data.first;
                this.names = data.second;
                // 用占位图补足布局所需的图片数量
                while (this.pfs.length > this.paths.size()) {
                    Resources resources = context.getResources();
                    String placeholderUri;
                    // If a resource name lookup throws, null is added in that slot.
                    try {
                        placeholderUri = "android.resource://" + resources.getResourcePackageName(R.drawable.a1s) + "/"
                                + resources.getResourceTypeName(R.drawable.a1s) + "/"
                                + resources.getResourceEntryName(R.drawable.a1s);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        placeholderUri = null;
                    }
                    this.paths.add(placeholderUri);
                }
                // Photos beyond the template's cells are dropped from the end, as applyFrame does
                while (this.paths.size() > this.pfs.length) {
                    this.paths.remove(this.paths.size() - 1);
                }
            } else {
                this.pfs = pfs;
            }
        }

        /**
         * Returns whether the cells loaded. Frame decorations are added whatever that outcome, and
         * the cells are left alone when no collage item exists.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            Logger.debug("PhotoGridManager", "doInBackground--Start execute LoadGridImageItemTask");
            boolean result = false;
            GridContainerItem grid1 = (GridContainerItem) ItemHolder.getInstance().collageItem;
            if (grid1 != null) {
                if (isCancelled()) {
                    Logger.debug("PhotoGridManager", "LoadGridImageItemTask cancelled and return false");
                    return false;
                }
                //单图裁切
                if (grid1.isSingleItem() && cropFilter != null) {
                    Logger.debug("PhotoGridManager", "doInBackground--setCropFilter");
                    GridImageItem grid = grid1.getGridItem(0);
                    if (grid instanceof GridImageItem) {
                        reload = false;
                        grid.setCropFilter(cropFilter);
                        grid.rotateBy(0f);
                        grid.hFlipped = false;
                        grid.vFlipped = false;
                        grid.matrix.reset();
                        grid.backgroundMatrix.reset();
                        if (ItemUtils.hasFrame()) {
                            grid.positionMode = 2;
                            grid.refreshBackgroundMatrix();
                        }
                    }
                    cropFilter = null;
                }
                try {
                    //尝试重载layout
                    if (reload) {
                        result = grid1.reloadItems(callback, 15);
                        Logger.debug("PhotoGridManager", "GridContainerItem.reloadImage result: " + result);
                    } else {
                        result = grid1.initItems(callback, 15);
                        Logger.debug("PhotoGridManager", "GridContainerItem.init result: " + result);
                    }
                } catch (OutOfMemoryError e) {
                    grid1.updateItem();
                    System.gc();
                    Logger.debug("PhotoGridManager", DensityUtils.getStackTraceString(e));
                    if (!result) {
                        if (reload) {
                            result = grid1.reloadCurrentImage();
                        } else {
                            result = grid1.initItems(null, 0);
                        }
                    }
                    Logger.debug("PhotoGridManager", "occur OOM but again load, initResult:" + result);
                }
                // On success the first cell's filtered bitmap is scaled and cached under its
                // encoded image path, when f.b accepts it.
                if (result) {
                    grid1.refreshItem();
                    if (thumbnailSaver != null) {
                        ImageItem imageItem = grid1.getGridItem(0);
                        Bitmap bitmap = ViewUtils.scaleBitmapAndRecycle(context, imageItem.filterChain.getFilteredBitmap(), false);
                        if (com.bumptech.glide.load.f.b(bitmap)) {
                            thumbnailSaver.put(imageItem.imageUri.getEncodedPath(), bitmap);
                        }
                    }
                }

            }

            Logger.debug("PhotoGridManager", "mFrameBean = " + frameBean + ", mLoadFrame = " + loadFrame);
            // Decorations come only from a frameBean and only when loadFrame is set, and they are
            // sized against the static bounds, not the grid.
            if (frameBean != null && loadFrame) {
                if (com.bumptech.glide.load.f.a((Context) context, frameBean.name) && !com.bumptech.glide.load.f.g(context)) {
                    StoreTemplateItem bean = frameBean;
                }
                if (frameBean.textItems != null && frameBean.textItems.size() > 0) {
                    // Each sticker with a non-empty text names an image file in frameDir. Its
                    // position is a percentage of the bounds, so height 25 on 1000-pixel-wide
                    // bounds gives translateX 250. Only stickers that load are saved, added and
                    // mark the collage changed.
                    for (FrameSticker sticker : frameBean.textItems) {
                        if (!TextUtils.isEmpty(sticker.text)) {
                            EmojiItem2 emojiItem2 = new EmojiItem2();
                            Rect rect = getBounds();
                            emojiItem2.setLayoutWidth(rect.width());
                            emojiItem2.layoutHeight = rect.height();
                            emojiItem2.setEditable(true);
                            Uri uri = MediaPathUtils.uriFromPath(frameDir + sticker.text);
                            if (uri != null) {
                                emojiItem2.setTranslateX((int) (sticker.height * rect.width() / 100));
                                emojiItem2.setTranslateY((int) (sticker.width * rect.height() / 100));
                                if (emojiItem2.loadSticker(uri, (sticker.spacing - sticker.height) / 100)) {
                                    emojiItem2.saveState();
                                    ItemHolder.getInstance().addItem(emojiItem2);
                                    ItemUtils.setChanged(true);
                                }
                            }
                        }
                    }
                }

                // Template texts use layout mode 2. A positive left selects a box fitted from
                // percentage edges; otherwise the offsets are percentages and textSize is applied
                // as given.
                if (frameBean.textTemplates != null && frameBean.textTemplates.size() > 0) {
                    for (TextTemplateItem text : frameBean.textTemplates) {
                        if (!TextUtils.isEmpty(text.text)) {
                            TextItem textTemplate = new TextItem();
                            textTemplate.setText(text.text);
                            Rect rect = getBounds();
                            textTemplate.setLayoutWidth(rect.width());
                            textTemplate.layoutHeight = rect.height();
                            textTemplate.setLayoutMode(2);
                            //ajustableTextSize
                            if (text.left > 0) {
                                textTemplate.setFixedWidthEnabled(true);
                                textTemplate.loadFromPreferences();
                                // A font file inside frameDir is preferred; otherwise fontName is
                                // passed to FontLoader as it is.
                                if (!TextUtils.isEmpty(text.fontName)) {
                                    if (MediaPathUtils.fileExists(frameDir + text.fontName)) {
                                        textTemplate.setTypeface(FontLoader.getTypeface(context, frameDir + text.fontName));
                                        textTemplate.setFontName(frameDir + text.fontName);
                                    } else {
                                        textTemplate.setTypeface(FontLoader.getTypeface(context, text.fontName));
                                        textTemplate.setFontName(text.fontName);
                                    }
                                }
                                // Left 10 and right 90 on 1080-wide bounds give a box from 108 to
                                // 972 pixels.
                                textTemplate.fitToBounds(
                                        text.left * rect.width() / 100f,
                                        text.top * rect.height() / 100f,
                                        text.right * rect.width() / 100f,
                                        text.bottom * rect.width() / 100f
                                );
                                if (!TextUtils.isEmpty(text.alignment)) {
                                    // valueOf throws IllegalArgumentException for a name that
                                    // isn't an Alignment constant, and it propagates out of
                                    // doInBackground.
                                    textTemplate.setAlignment(Layout.Alignment.valueOf(text.alignment));
                                }
                            } else {
                                textTemplate.setOffsetX((int) (rect.width() * text.offsetXPercent / 100));
                                textTemplate.setOffsetY((int) (rect.height() * text.offsetYPercent / 100));
                                textTemplate.loadFromPreferences();
                                if (!TextUtils.isEmpty(text.alignment)) {
                                    textTemplate.setAlignment(Layout.Alignment.valueOf(text.alignment));
                                }
                                textTemplate.setTextSize(text.textSize);
                                if (!TextUtils.isEmpty(text.fontName)) {
                                    if (MediaPathUtils.fileExists(frameDir + text.fontName)) {
                                        textTemplate.setTypeface(FontLoader.getTypeface(context, frameDir + text.fontName));
                                        textTemplate.setFontName(frameDir + text.fontName);
                                    } else {
                                        textTemplate.setTypeface(FontLoader.getTypeface(context, text.fontName));
                                        textTemplate.setFontName(text.fontName);
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(text.textColor)) {
                                // parseColor throws IllegalArgumentException for a colour string
                                // it doesn't recognise.
                                textTemplate.setTextColor(Color.parseColor(text.textColor));
                            }
                            textTemplate.shrinkWidthToText();
                            ItemHolder.getInstance().addItem(textTemplate);
                        }
                    }
                }
            }
            Logger.debug("PhotoGridManager", "Finished execute LoadGridImageItemTask");
            // A cancelled task still reports through the main looper. The posted code reads the
            // callback field again, so a task detached by cancelLoad or loadPhotoGrid reports
            // nothing.
            if (isCancelled()) {
                Logger.debug("PhotoGridManager", "Finished execute LoadGridImageItemTask : Cancelled");
                if (callback != null) {
                    boolean finalResult = result;
                    handler.post(() -> {
                        if (callback != null) {
                            callback.setProgress(100);
                            callback.onLoaded(finalResult);
                        }
                    });
                }
            }
            return result;

        }

        @Override
        protected void onPreExecute() {
            Logger.debug("PhotoGridManager", "onPreExecute--Start execute LoadGridImageItemTask");
            ItemHolder instance = ItemHolder.getInstance();
            // A selected collage is only deselected: it stays among the items the canvas draws
            if (instance.getSelectedItem() instanceof GridContainerItem) {
                instance.clearSelection();
            }
            GridContainerItem grid = (GridContainerItem) instance.collageItem;
            // 初始化collage
            if (grid instanceof GridContainerItem) {
                grid.resetSelectedIndex();
                if (paths != null && paths.size() > 0) {
                    // With more than one photo, the foreground mask shape goes back to index 0.
                    if (paths.size() > 1) {
                        grid.getForegroundItem().setMaskShapeIndex(0);
                    }
                    // 开始加载图片
                    List<String> paths1 = new ArrayList<>();
                    for (String path : paths) {
                        // Resource URIs are kept; other URIs are copied to a local file, keeping
                        // the original string when the copy returns null.
                        if (path.startsWith("android.resource")) {
                            paths1.add(path);
                        } else {
                            String path1 = CommonUtils.copyCloudImageToFile(context, Uri.parse(path));
                            if (path1 != null) {
                                paths1.add(path1);
                            } else {
                                paths1.add(path);
                            }
                        }
                    }

                    PointF[][] pfs = this.pfs;
                    // With neither template nor caller points, the default points for the photo
                    // count are used.
                    if (pfs == null) {
                        pfs = LayoutUtils.getDefaultPoints(paths.size());
                    }
                    grid.updateGrid(paths1, pfs, names, frameFile);
                    Logger.info("PhotoGridManager", "setGridInfo, Photo paths size= " + paths1.size() + ", Pfs.length=" + pfs.length);
                }
            }
            if (callback != null) {
                // single is true for zero or one path, and false when paths is null.
                callback.onReady(paths != null && paths.size() <= 1);
                callback.setProgress(15);
            }
        }

        @Override
        protected void onPostExecute(Object resultObject) {
            // A null result counts as a failure.
            Boolean initResult = (Boolean) resultObject;
            Logger.debug("PhotoGridManager", "execute result, initResult: " + initResult);
            loading = false;
            // Results are delivered only while the grid container is still held.
            if (callback != null && ItemUtils.isCollageSelected()) {
                callback.setProgress(100);
                callback.onLoaded(initResult != null && initResult);
            }
        }

        public void setCallback(LoadCallback callback) {
            this.callback = callback;
        }
    }

    /**
     * Runs the save with its retries on the worker, logs the outcome per mode and hands the result
     * code to saveCallback.
     */
    private class SaveResultTask extends BaseAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            int result = trySaveImage(savedPath);
            String event = null;
            if (AppConfig.isTemplateMode()) {
                event = "Save_Result_Template";
            } else if (AppConfig.isEditMode()) {
                event = "Save_Result_Edit";
            } else if (AppConfig.isPhotoGridMode()) {
                event = "Save_Result_Grid";
            }
            // Cancellation is logged in place of the result code, even when the save itself
            // returned 0.
            if (isCancelled()) {
                Analytics.logEvent(context, event, "Cancelled");
            } else if (result != 0) {
                Analytics.logEvent(context, event, "Failed");
            } else {
                Analytics.logEvent(context, event, "Success");
            }

            // 保存结束，重置graphicsitem状态，释放已分配的临时图片
            if (!isCancelled()) {
                resetGraphics();
            }

            return result;
        }

        @Override
        protected void onPostExecute(Object resultObject) {
            Integer result = (Integer) resultObject;
            // A cancelled task reports nothing; otherwise the callback gets 100 percent and the
            // code from trySaveImage, then is dropped.
            if (!isCancelled() && saveCallback != null) {
                saveCallback.setSaveProgress(100);
                saveCallback.onSaveResult(result, savedPath);
                saveCallback = null;
            }
        }
    }

    public interface SaveRequest {
        String getWidth();

        String getHeight();
    }

    /**
     * Order in which these are called: setTotalCount from loadPhotoGrid, onReady then
     * setProgress(15) in onPreExecute, more progress from the grid, then setProgress(100) and
     * onLoaded.
     */
    public interface LoadCallback {
        @MainThread
        void setTotalCount(int count);

        @MainThread
        void setProgress(int progress);

        @MainThread
        void onLoaded(boolean success);

        @MainThread
        void onReady(boolean single);
    }

    /**
     * onPrepared comes first with setSaveProgress(0), then progress from 5 to 95 while drawing,
     * then 100 and onSaveResult. setSaveProgress is also called from the save worker inside
     * drawItems and is the only method here without the MainThread annotation.
     */
    public interface SaveCallback {
        @MainThread
        void onSaveResult(int result, String savePath);

        void setSaveProgress(int progress);

        @MainThread
        void onPrepared(boolean startSave);
    }
}
