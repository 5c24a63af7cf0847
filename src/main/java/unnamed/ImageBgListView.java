package unnamed;

import android.graphics.Rect;
import android.net.Uri;

/**
 * View of the grid background list (ImageBgListFragment).
 */
public interface ImageBgListView extends IBaseEditView {
    Rect getMaxDisplaySize();

    void onUriReady(Uri uri, boolean fromCamera);
}
