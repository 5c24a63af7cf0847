package unnamed;

import android.graphics.Bitmap;

/**
 * The free collage's filter panel, as FreeFilterPresenter drives it.
 */
public interface FilterView3 extends BaseView<FreeFilterPresenter> {
    /** Thumbnails of the photo are ready; index is the filter group shown as selected. */
    void onFilterThumbnailsLoaded(BitmapCache2 bitmapCache, String prefix, int index, FilterType filterType, Bitmap defaultBmp);

    void onFilterIndexChanged(int index, FilterType filterType);

    /** Redraws the canvas. */
    void invalidateItems();
}
