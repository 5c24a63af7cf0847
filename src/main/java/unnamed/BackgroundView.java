package unnamed;

import android.graphics.Rect;
import android.net.Uri;

/**
 * View of the grid background editor (ImageBackgroundFragment).
 */
public interface BackgroundView extends IBaseEditView {
    Rect getDisplayRect();

    void onThumbnailUpdated(Uri uri, boolean is1X);
}
