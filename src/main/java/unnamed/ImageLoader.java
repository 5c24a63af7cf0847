package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsExecutor;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads bitmaps for image views off the main thread through a memory cache keyed by the data's
 * string. Subclasses decode; the listener hears each step on the main thread.
 */
public abstract class ImageLoader {
    protected Context context;
    private ImageCache mCache;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** The key each view waits for; a load for an older key is cancelled. */
    private final Map<ImageView, String> mPending = new WeakHashMap<>();

    public interface LoadListener {
        void onStart(Object data, ImageView v);

        void onReady(Object data, ImageView v, BitmapDrawable drawable);

        void onLoaded(Object data, ImageView v, BitmapDrawable drawable);

        void onSet(Object data, ImageView v, BitmapDrawable drawable);

        void onCancelled(Object data, ImageView v, BitmapDrawable drawable);

        void onError(Object data, int imageLoadError, Object additionInfo);
    }

    /** Memory cache of decoded drawables. */
    public static class ImageCache {
        private final LruCache<String, BitmapDrawable> mMemoryCache;

        public static class Builder {
            /** Disk caching; only the memory cache is kept, so this is read by nobody. */
            public boolean cacheEnabled = true;
            int memCacheSizeKb = 4096;

            public Builder(Context context, String dirName) {
            }

            /** Sizes the memory cache as this share of the VM's maximum heap. */
            public void setMemoryRatio(float ratio) {
                memCacheSizeKb = Math.round(ratio * Runtime.getRuntime().maxMemory() / 1024);
            }
        }

        ImageCache(Builder builder) {
            mMemoryCache = new LruCache<String, BitmapDrawable>(builder.memCacheSizeKb) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    // From the sides, which a recycled bitmap keeps, so an entry weighs the same
                    // when it is evicted as when it was put (callers recycle cached bitmaps).
                    Bitmap bitmap = value.getBitmap();
                    return bitmap == null ? 1 : Math.max(1, bitmap.getWidth() * bitmap.getHeight() * 4 / 1024);
                }
            };
        }

        public BitmapDrawable get(String key) {
            return key == null ? null : mMemoryCache.get(key);
        }

        public void put(String key, BitmapDrawable drawable) {
            mMemoryCache.put(key, drawable);
        }

        public void remove(String key) {
            mMemoryCache.remove(key);
        }

        public void clear() {
            mMemoryCache.evictAll();
        }
    }

    public ImageLoader(Context context) {
        this.context = context;
    }

    public void init(Context context, ImageCache.Builder builder) {
        mCache = new ImageCache(builder);
    }

    public ImageCache getCache() {
        return mCache;
    }

    public void clearCache() {
        if (mCache != null) {
            mCache.clear();
        }
    }

    /** Decodes data at about the requested size; runs on the background executor. */
    protected abstract Bitmap decodeBitmap(Object data, int reqWidth, int reqHeight, LoadListener listener);

    /**
     * A cached drawable is set at once. Otherwise the decode runs in the background and its
     * result is cached, then set unless the view has meanwhile been given other data.
     */
    public void loadImage(Object data, ImageView view, int reqWidth, int reqHeight, LoadListener listener) {
        if (data == null) {
            return;
        }
        String key = String.valueOf(data);
        BitmapDrawable cached = mCache != null ? mCache.get(key) : null;
        if (cached != null) {
            if (view != null) {
                mPending.remove(view);
            }
            setDrawable(data, view, cached, listener);
            return;
        }
        if (listener != null) {
            listener.onStart(data, view);
        }
        if (view != null) {
            mPending.put(view, key);
        }
        GraphicsExecutor.createExecutor(1).execute(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = decodeBitmap(data, reqWidth, reqHeight, listener);
            } catch (Throwable e) {
                Logger.debug("ImageLoader", "decode failed: " + e);
            }
            BitmapDrawable drawable = bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
            if (drawable != null && mCache != null) {
                mCache.put(key, drawable);
            }
            mHandler.post(() -> {
                if (view != null && !key.equals(mPending.get(view))) {
                    if (listener != null) {
                        listener.onCancelled(data, view, drawable);
                    }
                    return;
                }
                if (view != null) {
                    mPending.remove(view);
                }
                if (drawable == null) {
                    if (listener != null) {
                        listener.onError(data, 1, null);
                    }
                    return;
                }
                if (listener != null) {
                    listener.onLoaded(data, view, drawable);
                }
                setDrawable(data, view, drawable, listener);
            });
        });
    }

    private void setDrawable(Object data, ImageView view, BitmapDrawable drawable, LoadListener listener) {
        if (listener != null) {
            listener.onReady(data, view, drawable);
        }
        if (view != null) {
            view.setImageDrawable(drawable);
        }
        if (listener != null) {
            listener.onSet(data, view, drawable);
        }
    }
}
