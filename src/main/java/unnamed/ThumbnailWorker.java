package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads bitmaps into ImageViews off the main thread, through a ThumbnailCache when one is added.
 * A subclass says how a bitmap is made from a key. A view that was given another key meanwhile
 * keeps its newer image.
 */
public abstract class ThumbnailWorker {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    protected final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    // The key each view waits for; only the main thread touches it.
    private final Map<ImageView, String> mPending = new WeakHashMap<>();
    private final Object mPauseLock = new Object();
    private ThumbnailCache mCache;
    private boolean mCacheEnabled = true;
    private boolean mPaused;
    private boolean mFadeIn = true;
    private int mPlaceholderRes;

    protected ThumbnailWorker(Context context) {
        mContext = context;
    }

    /** Makes the bitmap for data at about width x height; null when it can't. */
    protected abstract Bitmap processBitmap(String data, int width, int height);

    public void addCache(Context context, ThumbnailCache.Params params) {
        mCache = new ThumbnailCache(params);
    }

    /** While disabled, loads neither read nor fill the cache. */
    public void setCacheEnabled(boolean enabled) {
        mCacheEnabled = enabled;
    }

    public void setFadeIn(boolean fadeIn) {
        mFadeIn = fadeIn;
    }

    /** Resource (colour or drawable) shown while a load runs. */
    public void setPlaceholder(int resId) {
        mPlaceholderRes = resId;
    }

    /** Paused loads wait before decoding until unpaused (e.g. during a fling). */
    public void setPaused(boolean paused) {
        synchronized (mPauseLock) {
            mPaused = paused;
            if (!paused) {
                mPauseLock.notifyAll();
            }
        }
    }

    public void clearCache() {
        if (mCache != null) {
            mCache.clear();
        }
    }

    /** Drops the cache; later loads decode every time. */
    public void closeCache() {
        mCache = null;
    }

    public void loadImage(final String data, final ImageView imageView, final int width, final int height) {
        if (data == null || imageView == null) {
            return;
        }
        final String key = data + "_" + width + "x" + height;
        final ThumbnailCache cache = mCacheEnabled ? mCache : null;
        Bitmap cached = cache != null ? cache.getFromMemory(key) : null;
        if (cached != null) {
            mPending.remove(imageView);
            imageView.setImageBitmap(cached);
            return;
        }
        mPending.put(imageView, key);
        imageView.setImageResource(mPlaceholderRes);
        EXECUTOR.execute(() -> {
            synchronized (mPauseLock) {
                while (mPaused) {
                    try {
                        mPauseLock.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
            Bitmap bitmap = cache != null ? cache.getFromDisk(key) : null;
            if (bitmap == null) {
                bitmap = processBitmap(data, width, height);
                if (bitmap != null && cache != null) {
                    cache.put(key, bitmap);
                }
            }
            final Bitmap result = bitmap;
            mHandler.post(() -> {
                if (result == null || !key.equals(mPending.get(imageView))) {
                    return;
                }
                mPending.remove(imageView);
                imageView.setImageBitmap(result);
                if (mFadeIn) {
                    imageView.setAlpha(0f);
                    imageView.animate().alpha(1f).setDuration(200);
                }
            });
        });
    }
}
