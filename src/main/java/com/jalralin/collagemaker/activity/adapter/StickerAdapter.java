/*
 * Shows stickers in an AbsListView, loading each cell's image off the main thread. getView reuses
 * a cell's StickerViewHolder from its tag, clears the icon, shows the progress ring and starts a
 * new StickerThumbTask on the adapter's executor. The task loads the sticker bitmap at the
 * sticker's size and posts it only if the icon view is still tagged with that task, then hides the
 * ring.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.activity.widget.CircularProgressView;
import com.jalralin.collagemaker.model.stickermodel.BaseStickerModel;
import com.jalralin.collagemaker.model.stickermodel.StickerImageLoader;
import com.jalralin.collagemaker.photoproc.graphicsitems.BaseAsyncTask;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.ViewUtils;

public class StickerAdapter extends ArrayAdapter<BaseStickerModel> {

    /**
     * Created with createExecutor(5), one per adapter instance, and shared by all of its tasks.
     */
    private ExecutorService executor = BaseAsyncTask.createExecutor(5);

    public StickerAdapter(@NonNull Context context, @NonNull List<BaseStickerModel> objects) {
        super(context, R.layout.fq, objects);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        BaseStickerModel sticker = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.fq, parent, false);
            // The cell size is set only when the view is first inflated, so a recycled view keeps
            // the size of the sticker it was made for.
            if (sticker != null) {
                convertView.setLayoutParams(
                    new AbsListView.LayoutParams(sticker.getSize(), sticker.getSize()));
            }
        }

        StickerViewHolder h = null;
        if (convertView.getTag() != null) {
            h = (StickerViewHolder) convertView.getTag();
        }

        if (h == null) {
            h = new StickerViewHolder();
            convertView.findViewById(R.id.t1);
            h.iconView = convertView.findViewById(R.id.sz);
            h.progressView = convertView.findViewById(R.id.t3);
            convertView.setTag(h);
        }

        // Cleared first so a recycled cell does not show the previous sticker while the new one
        // loads.
        h.iconView.setImageDrawable(null);
        h.progressView.setVisibility(View.VISIBLE);

        StickerThumbTask task = new StickerThumbTask(h.iconView, h.progressView, sticker);
        // The earlier task for this view is not cancelled; tagging the view with the new task
        // makes onPostExecute ignore the old result.
        h.iconView.setTag(task);
        task.executeOnExecutor(executor, new Void[0]);
        return convertView;
    }

    private class StickerThumbTask
        extends BaseAsyncTask {

        private final Lock lock = new ReentrantLock();
        private final WeakReference<ImageView> viewRef;
        private final WeakReference<CircularProgressView> progressRef;
        private final BaseStickerModel sticker;

        StickerThumbTask(ImageView imageView, CircularProgressView progressView,
                         BaseStickerModel sticker) {
            viewRef = new WeakReference<>(imageView);
            progressRef = new WeakReference<>(progressView);
            this.sticker = sticker;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            lock.lock();
            try {
                Context context = CollageMakerApplication.getInstance();

                return StickerImageLoader.loadBitmap(
                    sticker.getUri(context), sticker.getSize());
            } finally {
                lock.unlock();
            }
        }

        @Override
        protected void onPostExecute(Object obj) {
            Bitmap result = (Bitmap) obj;
            // On a null result no image is set and the progress ring stays visible.
            if (isCancelled() || result == null) {
                return;
            }

            ImageView imageView = viewRef.get();
            if (imageView == null || imageView.getTag() != this) {
                return;
            }
            imageView.setImageBitmap(result);
            // The ring is hidden only after the image has been set.
            CircularProgressView progressView = progressRef.get();
            ViewUtils.setVisibleOrGone(progressView, false);
        }
    }
}
