/*
 * Callbacks a filter presenter calls on its panel: thumbnails ready, a refresh finished, the apply
 * icon state, and a loading indicator.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * View of the custom-sticker filter panel (ImageCustomStickerFilterFragment).
 */
public interface FilterView extends IBaseEditView {
    void showThumbnails(BitmapCache2 cache, String path, int position, FilterType type, Bitmap defaultImage);

    void onRefreshEnd();

    void updateApplyIcon();

    void showLoading();

    void hideLoading();
}
