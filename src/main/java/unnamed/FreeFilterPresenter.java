/*
 * Drives the filter panel for free-layout photo items. loadOrUpdateFilter picks a target item,
 * then either reports its current filter or supplies thumbnails from a path-keyed bitmap cache,
 * decoding and scaling the image asynchronously on a cache miss. applyFilter and restoreFilter
 * write a group and FilterType to the selected item or to every free item and notify the activity.
 * updateFilterState, resetFilter and destroy adjust the container item; resetFilter and destroy
 * take it from ItemHolder when graphicItem is unset. thumbnailCache and lastFilterPath persist
 * between calls.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.filter.ISGPUFilter;
import com.jalralin.collagemaker.photoproc.freeitem.BitmapDecodeTask;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;

public class FreeFilterPresenter extends ImageFreeBasePresenter<FilterView3> {

    /**
     * Thumbnails keyed by image path; filled by the decode callback and emptied by clearCache.
     */
    private BitmapCache2 thumbnailCache;
    /**
     * Path of the image last loaded for the panel. A match skips reloading, and the value is
     * cleared when no single item is targeted.
     */
    private String lastFilterPath;


    /**
     * Leaves lastFilterPath as is, so a later load for the same selected path still takes the
     * no-reload branch and does not refill the cache.
     */
    public void clearCache() {
        if (thumbnailCache != null) {
            thumbnailCache.clear();
            Logger.debug("FreeFilterPresenter", "clearCache for filter thumbnail bitmap");
        }
    } //clearCache

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public boolean isAdjusting() {
        return false;
    }

    public FreeFilterPresenter(ImageFreeActivity imageFreeActivity) {
        super(imageFreeActivity);
        thumbnailCache = BitmapCache2.create(context);
    }

    /**
     * Does nothing when there are no free items. The target is the selected item when it is a
     * FreeItem, otherwise the first free item.
     */
    public void loadOrUpdateFilter() {
        Logger.debug("TesterLog-Filter", "开始加载或更新滤镜界面");
        if (ItemUtils.getFreeItems().size() > 0) {
            GraphicsItem photoItem = ItemUtils.getSelectedItem();
            FreeItem freeItem;
            if (photoItem instanceof FreeItem) {
                freeItem = (FreeItem) photoItem;

            } else {
                freeItem = ItemUtils.getFreeItems().get(0); //this must be FreeItem
            }
            final ISGPUFilter loaderFilter = freeItem.getFilter();
            // Paths are compared ignoring case, so paths that differ only in letter case count as
            // the same image.
            if (freeItem.selected && lastFilterPath != null
                    && lastFilterPath.equalsIgnoreCase(freeItem.getDataItem().getPath())) {
                Logger.debug("TesterLog-Filter", "滤镜Path相同，不重复加载");
                // A missing filter maps to group 0 and a new FilterType, the same values that
                // restoreFilter writes.
                final byte type = loaderFilter == null ? 0 : loaderFilter.getGroup();
                final FilterType filterType = loaderFilter == null ? new FilterType() : loaderFilter.getFilterType();
                view.onFilterIndexChanged(type, filterType);
            } else {
                final byte type = loaderFilter == null ? 0 : loaderFilter.getGroup();
                final FilterType filterType = loaderFilter == null ? new FilterType() : loaderFilter.getFilterType();
                if (freeItem.selected || ItemUtils.getFreeItems().size() == 1) { //update one free item
                    // Set before decoding finishes, so a repeat call while the item stays selected
                    // reports the filter index instead of starting a second decode.
                    lastFilterPath = freeItem.getDataItem().getPath();
                    final Uri imageUri = MediaPathUtils.uriFromPath(lastFilterPath);
                    // Captured for the callback because a later call may change lastFilterPath
                    // before decoding completes.
                    final String filterPath = lastFilterPath;
                    //update image
                    Bitmap thumbnailBmp = thumbnailCache.get(lastFilterPath);
                    if (com.bumptech.glide.load.f.b(thumbnailBmp)) {
                        String encodeName = imageUri.getEncodedPath() + "_";
                        view.onFilterThumbnailsLoaded(thumbnailCache, encodeName, type, filterType, thumbnailBmp);
                        view.invalidateItems();
                    } else {
                        //read bitmap from disk when the filter thumbnail is not cached
                        final BitmapDecodeTask task = new BitmapDecodeTask(context, freeItem.getDecodeOptions(), bitmap -> {
                            // Group and type are read again at completion, so filter changes made
                            // during decoding are shown. A null bitmap skips caching and the
                            // thumbnail update, but invalidateItems runs either way.
                            if (bitmap != null) {
                                Logger.debug("TesterLog-Filter", "启动滤镜界面");
                                String encodeName = imageUri.getEncodedPath() + "_";
                                Bitmap scaledBmp = ViewUtils.scaleBitmap(context, bitmap);
                                final byte type1 = loaderFilter == null ? 0 : loaderFilter.getGroup();
                                final FilterType filterType1 = loaderFilter == null ? new FilterType() : loaderFilter.getFilterType();
                                LogBuilder.log("loadImageForFilter-thumbnailBmp:", scaledBmp, "FreeFilterPresenter");
                                // Stored under the path captured at the start, not under the
                                // current lastFilterPath.
                                thumbnailCache.put(filterPath, scaledBmp);
                                view.onFilterThumbnailsLoaded(thumbnailCache, encodeName, type1, filterType1, scaledBmp);
                            } else {
                                Logger.debug("TesterLog-Filter", "启动滤镜界面时发生-OOM异常");
                            }
                            view.invalidateItems();
                        });
                        task.execute(new Uri[]{imageUri});
                    }
                } else {
                    // Reached when the target is unselected and there are several free items; the
                    // view then gets a null name and a null bitmap.
                    lastFilterPath = null;
                    view.onFilterThumbnailsLoaded(thumbnailCache, null, type, filterType, null);
                }
            }
        }
    }

    /**
     * Leaving the panel makes all items editable and selectable again and clears the selection. The
     * container is taken from ItemHolder when none is set.
     */
    public void destroy() {

        Logger.debug("FreeFilterPresenter", "processDestroy filter presenter");
        if (this.graphicItem == null) {
            this.graphicItem = (GridContainerItem) ItemHolder.getInstance().collageItem;
        }
        // When the holder has no container either, graphicItem stays null and only the holder
        // flags and the selection are reset.
        if (graphicItem != null) graphicItem.setEditable(true);
        ItemHolder.getInstance().setTextEditable(true);
        ItemHolder.getInstance().setEmojiEditable(true);
        ItemUtils.clearSelection();
        view.invalidateItems();
    }

    /**
     * While filters are shown, texts and stickers cannot be edited, unlike after destroy.
     */
    public void resetFilter() {

        if (this.graphicItem == null) {
            this.graphicItem = (GridContainerItem) ItemHolder.getInstance().collageItem;
        }
        if (graphicItem != null) graphicItem.setEditable(true);
        ItemHolder.getInstance().setTextEditable(false);
        ItemHolder.getInstance().setEmojiEditable(false);
        view.invalidateItems();
    }

    /**
     * A selected FreeItem is changed alone and reported to the activity. Otherwise every free item
     * gets the same FilterType instance and the activity reloads all items. The int group is
     * narrowed to a byte, so 200 becomes -56.
     */
    public void applyFilter(int group, FilterType filterItem) {
        Logger.debug("TesterLog-Filter", "图片滤镜类型应用处理");

        Logger.debug("FreeFilterPresenter", "processFilterSelected");
        if (ItemUtils.getSelectedItem() instanceof FreeItem) {
            FreeItem freeItem = (FreeItem) ItemUtils.getSelectedItem();
            freeItem.getFilter().setGroup((byte)group);
            freeItem.getFilter().setFilterType(filterItem);
            if (activity != null) activity.onFreeItemChanged(freeItem);
        } else {
            for (FreeItem photoItem : ItemUtils.getFreeItems()) {
                photoItem.getFilter().setGroup((byte)group);
                photoItem.getFilter().setFilterType(filterItem);
            }
            activity.reloadItems();
        }
    }

    /**
     * Switches the noop state of the container item.
     *
     * @param type 0 turns noop off, 1 turns it on
     */
    public void updateFilterState(int type) {
        // Types other than 0 and 1 change nothing. Case 1 expects graphicItem to be non-null. When
        // items do not share a filter and nothing is selected, case 1 selects the first item
        // before turning noop on.
        switch (type) {
            case 0:
                if (this.graphicItem != null) this.graphicItem.noop(false);
                break;
            case 1:
                if (!this.graphicItem.allItemsShareFilter()) {
                    GraphicsItem curGraphicItem = this.graphicItem.getSelectedItem();
                    if ((curGraphicItem != null) && curGraphicItem.selected) {
                        //do nothing
                    } else {
                        this.graphicItem.selectFirstItem();
                        view.invalidateItems();
                    }
                }
                this.graphicItem.noop(true);
                break;
        }
    }

    /**
     * Null resets every free item and reloads them all. Each item gets its own new FilterType,
     * unlike the single shared instance in applyFilter.
     */
    public void restoreFilter(FreeItem freeItem) {
        LogBuilder.log("processRestoreFilter freeItem = ", freeItem, "FreeFilterPresenter");
        if (freeItem != null) {
            freeItem.getFilter().setGroup((byte)0);
            freeItem.getFilter().setFilterType(new FilterType());
            if (activity != null) activity.onFreeItemChanged(freeItem);
        } else {
            //clear multiple photoitems' effect
            for (FreeItem photoItem : ItemUtils.getFreeItems()) {
                photoItem.getFilter().setGroup((byte)0);
                photoItem.getFilter().setFilterType(new FilterType());
            }
            activity.reloadItems();
        }
    }
}
