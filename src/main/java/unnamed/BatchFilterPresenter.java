/*
 * Presents the batch filter screen for the photos held by GlItemUtils. loadFilters reads the first
 * photo item: with exactly one photo it loads that photo's bitmap, rotates it by its EXIF angle,
 * scales it and passes it to the view with the thumbnail cache and a cache key; with several
 * photos the view gets a null key and a null bitmap. applyFilter writes the chosen type and effect
 * into every photo item, then recycles batch bitmaps and refreshes the view. clearCache empties
 * the thumbnail cache.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import com.jalralin.collagemaker.photoproc.glitems.BatchPhotosManager;
import com.jalralin.collagemaker.photoproc.glitems.GlImageItem;
import com.jalralin.collagemaker.photoproc.glitems.GlItemUtils;
import com.jalralin.collagemaker.photoproc.glitems.GlItemsManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemBitmapLoader;

import java.util.Iterator;
import java.util.List;

public class BatchFilterPresenter extends BaseBatchPresenter<BatchFilterView> {
    /**
     * Created in the constructor and passed to the view with every thumbnail load, so the view and
     * clearCache act on the same cache.
     */
    private BitmapCache2 filterCache;

    public void clearCache() {
        if (this.filterCache != null) {
            this.filterCache.clear();
            String TAG = "BatchFilterPresenter";
            String message = "clearCache for filter thumbnail bitmap";
            Logger.debug(TAG, message);
        }
    }

    public boolean isReady() {
        return false;
    }

    @Override
    public String getTag() {
        return "BatchFilterPresenter";
    }

    @Override
    public boolean isAdjusting() {
        return false;
    }

    public BatchFilterPresenter(){
        BitmapCache2 bitmapCache2 = BitmapCache2.create(context);
        this.filterCache = bitmapCache2;
    }

    public void loadFilters() {
        Logger.debug("TesterLog-Filter", "开始加载滤镜界面");
        // When there is no first photo item, the method returns without notifying the view.
        GlImageItem imageItem = GlItemUtils.getPhotoItem(0);

        if (imageItem != null) {
            Uri uri = GlItemUtils.getPhotoItem(0).getImageUri();
            String path = uri.getEncodedPath();

            // The cache key is the first image's encoded path plus an underscore, for example
            // "/pics/a.jpg" becomes "/pics/a.jpg_".
            path = path + "_";
            String cacheKey = path;
            int count = GlItemUtils.getPhotoItemCount();

            // Only a single selected photo gets a real thumbnail bitmap; the loader below runs
            // asynchronously and the method returns before it finishes.
            if (count == 1) {
                float exifRotation = GlItemUtils.getPhotoItem(0).getExifRotation();

                ItemBitmapLoader task = new ItemBitmapLoader(context, GlItemUtils.getPhotoItem(0).getSampleSize(),
                        bitmap -> {
                            // The view is notified only when the bitmap loaded and the photo list
                            // still exists; otherwise just a debug message is logged.
                            if (bitmap != null && GlItemUtils.getPhotoItems() != null) {
                                Logger.debug("TesterLog-Filter", "启动滤镜界面");

                                // The EXIF angle is reduced modulo 360 before the int cast, so
                                // 450.0 becomes 90.
                                Bitmap bitmap2 = ViewUtils.scaleBitmap(context, com.bumptech.glide.load.f.a(bitmap, (int) (exifRotation % 360.0F)));

                                byte filterType = imageItem.getFilterType();
                                String TAG3 = "BatchFilterPresenter";
                                LogBuilder.log("loadImageForFilter-thumbnailBmp:", bitmap2, TAG3);

                                ((BatchFilterView) view).onFilterThumbnailsLoaded(this.filterCache, cacheKey, filterType, imageItem.getFilterEffect(), bitmap2);
                            } else {
                                Logger.debug("TesterLog-Filter", "启动滤镜界面时发生-OOM异常");
                            }
                        }
                );
                task.execute(new Uri[]{uri});

                return;
            }

            // With several photos, the view gets the first item's filter settings but a null cache
            // key and a null bitmap.
            byte filterType2 = imageItem.getFilterType();

            ((BatchFilterView) view).onFilterThumbnailsLoaded(this.filterCache, null, filterType2, imageItem.getFilterEffect(), null);

            return;
        }
    }

    /**
     * Keeps the filter the photos show. It was applied to every photo as it was picked, so this
     * only redraws the cards with the final choice.
     */
    public void saveFilter() {
        if (view != null) {
            view.refresh();
        }
    }

    /**
     * val is narrowed to a byte before it is stored, so a value of 300 is kept as 44.
     */
    public void applyFilter(int val, FilterType filterType) {
        List items;

        Logger.debug("TesterLog-Filter", "图片滤镜类型应用处理");
        Logger.debug("BatchFilterPresenter", "processFilterSelected");
        items = GlItemUtils.getPhotoItems();
        // With a null or empty photo list nothing is changed and the view is not refreshed.
        if (items == null || items.size() <= 0) {
        } else {
            Iterator iterator = items.iterator();

            while (iterator.hasNext()) {
                GlImageItem imageItem = (GlImageItem) iterator.next();

                imageItem.setFilterType((byte) val);

                imageItem.setFilterEffect(filterType);
            }
            GlItemsManager.getInstance().setEnabled(true);
            // Runs after every item has the new filter, so the recycled bitmaps are not reused
            // with the old settings.
            BatchPhotosManager.getInstance().recycleBitmaps();
            view.refresh();

            return;
        }
    }
}
