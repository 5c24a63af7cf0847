/*
 * Drives the sticker filter screen: it shows filter thumbnails for the selected sticker and
 * applies a chosen filter to it in the background. loadFilterPreview shows thumbnails from the
 * cache when it holds a bitmap for the sticker's image path, and otherwise loads the image through
 * ItemBitmapLoader with a StickerLoadCallback. applyFilter and applyFilterToItem share one task
 * slot, so a live FilterApplyTask is cancelled before the next one starts on the presenter's
 * executor. Each task retries the filter after out-of-memory errors, then marks items changed and
 * refreshes the view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import com.jalralin.collagemaker.filter.ISGPUFilter;
import com.jalralin.collagemaker.photoproc.graphicsitems.BaseAsyncTask;
import com.jalralin.collagemaker.photoproc.graphicsitems.ShapeItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemBitmapLoader;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;

import java.util.concurrent.ExecutorService;

import photogridmaker.photocollagemaker.photogrid.R;

public class ImageFilterPresenter extends BasePresenter2<FilterView> {

    /**
     * Executor created with argument 1; every FilterApplyTask this presenter starts runs on it.
     */
    private ExecutorService executor = BaseAsyncTask.createExecutor(1);
    /**
     * Most recently started filter task; it is replaced on each apply after the previous one is
     * cancelled if it is still live.
     */
    private FilterApplyTask filterTask;
    /**
     * Looked up by the sticker image's encoded path, and handed to the view together with a prefix
     * of that path plus an underscore.
     */
    BitmapCache2 thumbnailCache = BitmapCache2.create(this.context);
    
    public void clearCache() {
        if (thumbnailCache != null) {
            thumbnailCache.clear();
            Logger.debug("ImageFilterPresenter", "clearCache for filter thumbnail bitmap");
        }
    }

    public boolean isFilterEnabled() {
        return false;
    }

    @Override
    public String getTag() {
        return "ImageFilterPresenter";
    }

    @Override
    public boolean isAdjusting() {
        return false;
    }

    /**
     * Loading is shown first, and each early exit hides it again; the loader path does not hide it
     * here.
     */
    public void loadFilterPreview() {
        Logger.debug("TesterLog-Filter", "Sticker开始加载或更新滤镜界面");
        this.view.showLoading();
        ShapeItem sticker = ItemUtils.getSelectedItem();
        if (sticker != null) {
            Uri imageUri = sticker.getStickerUri();
            if (imageUri == null) {
                this.view.hideLoading();
                return;
            }

            Bitmap bitmap = this.thumbnailCache.get(imageUri.getEncodedPath());
            // If the check on the cached bitmap passes, thumbnails come from the cache; otherwise
            // the image is decoded at the gh and gg dimension sizes.
            if (com.bumptech.glide.load.f.b(bitmap)) {
                ISGPUFilter filter = sticker.getGpuFilter();
                String prefix = imageUri.getEncodedPath() + "_";
                // A sticker without a GPU filter is shown as group 0 with a default FilterType,
                // the same values that applyFilterToItem applies.
                byte filterType = filter == null ? (byte)0 : filter.getGroup();
                FilterType filterParams = filter == null ? new FilterType() : filter.getFilterType();
                this.view.showThumbnails(this.thumbnailCache, prefix, filterType, filterParams, bitmap);
            } else {
                int width = this.context.getResources().getDimensionPixelSize(R.dimen.gh);
                int height = this.context.getResources().getDimensionPixelSize(R.dimen.gg);
                new ItemBitmapLoader(this.context, width, height, new StickerLoadCallback(this, sticker, imageUri)).execute(new Uri[]{imageUri});
            }
        } else {
            this.view.hideLoading();
        }

    }

    public void onDestroy() {
        Logger.debug("ImageFilterPresenter", "destroy filter presenter");
        // View teardown runs only when an item manager is present; otherwise destroy just logs.
        if (itemManager != null) {
            this.view.onEditStateChanged(false);
            this.view.hideItemControls();
            this.view.refresh();
        }

    }

    public void onResume() {
        if (this.itemManager != null) {
            this.view.onEditStateChanged(true);
            this.view.refresh();
        }
    }

    public void applyFilter(int filterType, FilterType filterParams) {
        Logger.debug("TesterLog-Filter", "图片滤镜类型应用处理");
        Logger.debug("ImageFilterPresenter", "processFilterSelected");
        // Only a task that is not already cancelled is cancelled, and the slot is then cleared so
        // that just the latest selection's task is kept.
        if(this.filterTask != null && !this.filterTask.isCancelled()) {
            Logger.debug("ImageFilterPresenter", LogBuilder.newBuilder("------------ Cancel thread, thread status:").append(this.filterTask.getStatus()).append("---------------").toString());
            this.filterTask.cancel(true);
            this.filterTask = null;
        }

        // The selected item is read now, at apply time, and the task keeps that reference even if
        // the selection changes later.
        this.filterTask = new FilterApplyTask(ItemUtils.getSelectedItem(), this.view, filterType, filterParams);
        this.filterTask.executeOnExecutor(this.executor, new Void[0]);
    }

    /**
     * Flags the selected item to draw its original or its filtered image and redraws; does nothing
     * when no item is selected.
     */
    public void toggleOriginal(boolean showOriginal) {
        Logger.debug("TesterLog-Filter", LogBuilder.newBuilder("mCustomStickerItem对比,显示:").append(showOriginal ? "原图" : "效果图").toString());
        ShapeItem customStickerItem = ItemUtils.getSelectedItem();
        if (customStickerItem != null) {
            customStickerItem.setUseOriginal(showOriginal);
            this.view.refresh();
        }

    }

    /**
     * Resets the given sticker to filter type 0 with default parameters, using the same
     * cancel-then-start rule as applyFilter.
     */
    public void applyFilterToItem(ShapeItem sticker) {
        if(this.filterTask != null && !this.filterTask.isCancelled()) {
            Logger.debug("ImageFilterPresenter", LogBuilder.newBuilder("------------ Cancel thread11, thread status:").append(this.filterTask.getStatus()).append("---------------").toString());
            this.filterTask.cancel(true);
            this.filterTask = null;
        }

        this.filterTask = new ImageFilterPresenter.FilterApplyTask(sticker, this.view, 0, new FilterType());
        this.filterTask.executeOnExecutor(this.executor, new Void[0]);
    }

    /**
     * Applies one filter to one sticker off the UI thread, with loading shown before and the view
     * refreshed after.
     */
    private class FilterApplyTask extends BaseAsyncTask {
        private int filterType;
        private FilterType filterParams;
        private FilterView view;
        private ShapeItem sticker;

        FilterApplyTask(ShapeItem sticker, FilterView view, int filterType, FilterType filterParams) {
            this.view = view;
            this.filterType = filterType;
            this.filterParams = filterParams;
            this.sticker = sticker;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Up to three attempts: retryTime values 0, 1 and 2 pass the loop test, and after the
            // third out-of-memory failure retryTime is 3 and the task gives up, returning null.
            int retryTime = 0;
            if (this.sticker != null) {
                // Retry after freeing memory when applying the filter runs out of memory
                while(retryTime <= 2) {
                    boolean success;
                    try {
                        // The cast keeps only the low 8 bits of the type; for example 300 becomes
                        // 44.
                        this.sticker.setFilter((byte)this.filterType, this.filterParams);
                        Logger.debug("TesterLog-Filter", "mCustomStickerItem对图片设置滤镜后重新加载图片");
                        success = true;
                    } catch (OutOfMemoryError e) {
                        Logger.debug("TesterLog-Filter", "mCustomStickerItem失败：对图片设置滤镜后重新加载图片");
                        success = false;
                    }

                    if (!success) {
                        // Before the next attempt, updateItem is called and garbage collection is
                        // requested twice to free memory for setFilter.
                        this.sticker.updateItem();
                        System.gc();
                        System.gc();

                        ++retryTime;
                        LogBuilder.log("Out of memory in onFilterSelected, retryTime=", retryTime, "ImageFilterPresenter");
                    } else {
                        return null;
                    }
                }

                return null;
            } else {
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            // A null sticker gets no loading indicator, though onPostExecute still hides it.
            if (this.sticker != null) {
                this.view.showLoading();
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs after doInBackground whatever its outcome, including a null sticker or
            // exhausted retries, so items are marked changed and the view is refreshed either way.
            ItemUtils.setChanged(true);
            this.view.hideLoading();
            this.view.updateApplyIcon();
            this.view.refresh();
        }
    }
}
