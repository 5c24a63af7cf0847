/*
 * View contract for showing filter thumbnails from a cache and for marking when a refresh starts
 * and ends.
 */
package unnamed;

import android.graphics.Bitmap;

public interface FilterView2 extends IBaseEditView {

    void showThumbnails(BitmapCache2 thumbnailCache, String encodeName, int defaultGroup, FilterType defaultFilter, Bitmap bitmap);

    void onRefreshStart();

    void onRefreshEnd();
}
