package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Process-wide cache of decoded photos keyed by file path, sized to an eighth of the heap (in KB).
 */
public class BitmapCache {
    private static final BitmapCache sInstance = new BitmapCache();
    private final LruCache<String, Bitmap> mCache;

    private BitmapCache() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static BitmapCache getInstance() {
        return sInstance;
    }

    /** Enabled while the heap can hold it: at least 64 MB. */
    public boolean isEnabled() {
        return Runtime.getRuntime().maxMemory() >= 64L * 1024 * 1024;
    }

    public Bitmap get(String path) {
        return path == null ? null : mCache.get(path);
    }

    public void put(String path, Bitmap bitmap) {
        if (path != null && bitmap != null) {
            mCache.put(path, bitmap);
        }
    }
}
