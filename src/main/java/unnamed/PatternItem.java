package unnamed;

import android.net.Uri;

/** One entry of a background pattern list: the image it tiles, by uri. */
public class PatternItem {
    public Uri uri;

    public Uri getUri() {
        return uri;
    }

    /** Edge in px of the square thumbnail cell the pattern is shown in. */
    public int getWidth() {
        return PatternCatalog.getThumbSize();
    }
}
