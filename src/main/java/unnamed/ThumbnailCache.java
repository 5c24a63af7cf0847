package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Thumbnail cache of the gallery: bitmaps in memory (an LruCache counted in KB) and, when enabled,
 * JPEG copies in a folder of the app's cache dir.
 */
public class ThumbnailCache {

    /** Settings of a cache: its disk folder, whether the disk is used, and the memory size. */
    public static class Params {
        public File diskCacheDir;
        public boolean diskCacheEnabled = true;
        public int memCacheSize = 5 * 1024;

        public Params(Context context, String uniqueName) {
            diskCacheDir = new File(context.getCacheDir(), uniqueName);
        }

        /** Sizes the memory cache as this fraction of the VM's largest heap. */
        public void setMemCacheSizePercent(float percent) {
            memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
        }
    }

    private final LruCache<String, Bitmap> mMemoryCache;
    private final File mDiskDir;

    public ThumbnailCache(Params params) {
        mMemoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return Math.max(1, bitmap.getByteCount() / 1024);
            }
        };
        mDiskDir = params.diskCacheEnabled ? params.diskCacheDir : null;
        if (mDiskDir != null) {
            mDiskDir.mkdirs();
        }
    }

    public Bitmap getFromMemory(String key) {
        return mMemoryCache.get(key);
    }

    /** Null when the disk cache is off or holds nothing under this key. */
    public Bitmap getFromDisk(String key) {
        File file = diskFile(key);
        return file != null && file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public void put(String key, Bitmap bitmap) {
        mMemoryCache.put(key, bitmap);
        File file = diskFile(key);
        if (file == null || file.exists()) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            Logger.debug("ThumbnailCache", "put failed: " + e);
        }
    }

    /** Empties memory and deletes the disk copies. */
    public void clear() {
        mMemoryCache.evictAll();
        File[] files = mDiskDir == null ? null : mDiskDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private File diskFile(String key) {
        return mDiskDir == null ? null : new File(mDiskDir, Integer.toHexString(key.hashCode()));
    }
}
