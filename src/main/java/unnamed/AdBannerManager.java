package unnamed;

import android.view.ViewGroup;

/**
 * Banner ad slot of the editor. The ad network never fills here, so the slot stays empty.
 */
public class AdBannerManager {
    private static final AdBannerManager sInstance = new AdBannerManager();

    public static AdBannerManager getInstance() {
        return sInstance;
    }

    /** No ad fills: the container is left hidden. */
    public void show(ViewGroup container) {
        if (container != null) {
            container.removeAllViews();
        }
    }

    public void pause() {
    }
}
