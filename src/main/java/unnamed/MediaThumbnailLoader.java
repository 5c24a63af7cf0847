/*
 * Wraps a MediaThumbnailWorker set up with a cache and hands each load, pause and cache call on to
 * it.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import photogridmaker.photocollagemaker.photogrid.R;

public class MediaThumbnailLoader {
    private ThumbnailWorker imageLoader;

    public void setCacheEnabled(boolean z) {
        this.imageLoader.setCacheEnabled(z);
    }

    /**
     * The cache is cleared before it is closed, and the order matters because clearing needs an
     * open cache.
     */
    public void clear() {
        Logger.debug("MediaThumbnailLoader", "clear media thumbnail");
        this.imageLoader.clearCache();
        this.imageLoader.closeCache();
    }

    public void setPaused(boolean z) {
        this.imageLoader.setPaused(z);
    }

    public void loadThumbnail(String str, ImageView imageView, int i, int i2) {
        this.imageLoader.loadImage(str, imageView, i, i2);
    }

    public MediaThumbnailLoader(Context context) {
        java.util.Objects.requireNonNull(context);
        ThumbnailCache.Params builder = new ThumbnailCache.Params(context, "diskCache");
        // false ^ true evaluates to true, so the disk cache is enabled.
        builder.diskCacheEnabled = (false ^ true);
        builder.setMemCacheSizePercent(0.25f);
        this.imageLoader = new MediaThumbnailWorker(context);
        this.imageLoader.setFadeIn(false);
        this.imageLoader.setPlaceholder(R.color.ff);
        // The params built above take effect only here, after fade-in is turned off and the
        // placeholder is set.
        this.imageLoader.addCache(context, builder);
    }
}
