/*
 * Runs as a bitmap-load callback that reads the filter presenter's view and thumbnail cache
 * directly, so it acts only while that view is still attached.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import com.jalralin.collagemaker.filter.ISGPUFilter;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemBitmapLoader;
import com.jalralin.collagemaker.photoproc.graphicsitems.ShapeItem;

/**
 * Continues ImageFilterPresenter.loadFilterPreview once the sticker's thumbnail is decoded: the
 * thumbnail is cached under the sticker's encoded path and the filter previews start from it.
 */
class StickerLoadCallback implements ItemBitmapLoader.BitmapLoadCallback {
    private final ImageFilterPresenter presenter;
    private final ShapeItem sticker;
    private final Uri imageUri;

    StickerLoadCallback(ImageFilterPresenter presenter, ShapeItem sticker, Uri imageUri) {
        this.presenter = presenter;
        this.sticker = sticker;
        this.imageUri = imageUri;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // The view may have been detached while the decode ran, in which case nothing is shown.
        if (presenter.view == null) {
            return;
        }
        if (bitmap == null) {
            // A failed decode only ends the refresh and leaves the cache untouched.
            presenter.view.onRefreshEnd();
            return;
        }
        presenter.thumbnailCache.put(imageUri.getEncodedPath(), bitmap);
        ISGPUFilter filter = sticker.getGpuFilter();
        // A sticker with no filter starts its previews from group 0 and a default FilterType.
        byte filterType = filter == null ? (byte) 0 : filter.getGroup();
        FilterType filterParams = filter == null ? new FilterType() : filter.getFilterType();
        // Any key built on the prefix is longer than the plain thumbnail's key, so the two never
        // collide in the shared cache.
        presenter.view.showThumbnails(presenter.thumbnailCache, imageUri.getEncodedPath() + "_",
                filterType, filterParams, bitmap);
    }
}
