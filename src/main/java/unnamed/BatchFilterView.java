package unnamed;

import android.graphics.Bitmap;

/**
 * View of the batch filter panel: it shows the filter thumbnails of the first photo.
 */
public interface BatchFilterView extends BatchView {
    /**
     * The thumbnails are ready in cache under pathPrefix (null when there is no photo), with the
     * photo's current filter index and adjustments and its plain thumbnail.
     */
    void onFilterThumbnailsLoaded(BitmapCache2 cache, String pathPrefix, int index, FilterType filterType,
                                  Bitmap defaultBitmap);
}
