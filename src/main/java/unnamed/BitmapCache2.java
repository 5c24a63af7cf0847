/*
 * Wraps an LruCache of bitmaps whose budget and entry sizes are both counted in kilobytes; null
 * keys or bitmaps are ignored by get and put.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Thumbnail cache keyed by path: an LruCache sized to an eighth of the app's memory, counted in
 * kilobytes.
 */
public class BitmapCache2 {
    private final LruCache<String, Bitmap> mCache;

    private BitmapCache2(int maxKb) {
        mCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Integer division rounds down, so a bitmap under 1 KB weighs 0 and never pushes
                // others out.
                return value.getByteCount() / 1024;
            }
        };
    }

    public static BitmapCache2 create(Context context) {
        // The context is unused; a 256 MB heap gives 262144 KB / 8 = 32768 KB.
        return new BitmapCache2((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
    }

    public Bitmap get(String key) {
        return key == null ? null : mCache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            mCache.put(key, bitmap);
        }
    }

    public void remove(String key) {
        mCache.remove(key);
    }

    public void clear() {
        mCache.evictAll();
    }
}
