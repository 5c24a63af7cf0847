/*
 * Base for thumbnail lists that load bitmaps for resource indexes through a BitmapCache2 from
 * StickerImageLoader and report picks to ThumbnailListener. Subclasses supply binding and clicks.
 * They must also set the static thumbWidth and thumbHeight, which all instances share, before
 * loadThumbnail can return anything.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.model.stickermodel.StickerImageLoader;

import unnamed.BitmapCache2;
import unnamed.DensityUtils;
import unnamed.TouchHighlightListener;

public abstract class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    protected static int thumbWidth, thumbHeight;
    protected final Context context;
    protected ThumbnailListener listener;
    protected TouchHighlightListener cache;
    protected BitmapCache2 bitmapCache;
    protected final LayoutInflater inflater;

    public ThumbnailAdapter(Context context) {
        this.context = context;
        this.cache = new TouchHighlightListener();
        inflater = LayoutInflater.from(context);
        bitmapCache = StickerImageLoader.getBitmapCache(context);
    }

    public void setListener(ThumbnailListener listener) {
        this.listener = listener;
    }

    /**
     * Returns null when the index has no URI or when either thumbnail size is not positive.
     * Otherwise it looks up the cache by the URI string. When f.b of the cached bitmap is false,
     * it makes a new bitmap with f.a at the thumbnail size and caches it only if it is non-null.
     */
    protected Bitmap loadThumbnail(int index) {
        Uri realFile = DensityUtils.getResourceUri(context, index);
        if (realFile != null && thumbWidth > 0 && thumbHeight > 0) {
            Bitmap bitmap = bitmapCache.get(realFile.toString());
            if (!f.b(bitmap)) {
                bitmap = f.a(context, thumbWidth, thumbHeight, realFile);
                if (bitmap != null) {
                    bitmapCache.put(realFile.toString(), bitmap);
                }
                return bitmap;
            }
            return bitmap;
        }
        return null;
    }

    public interface ThumbnailListener {
        void onStickerSelected(View view, String thumbPath, String fragFontKey);
    }
}
