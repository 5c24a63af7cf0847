/*
 * Supplies RecyclerView cells for a row of filter thumbnails, plus one trailing cell that shows
 * only an add button. Binding reads each FilterItem, picks a cache key and, on a cache miss,
 * starts a FilterThumbTask on the adapter's executor. The task stores its result in the shared
 * BitmapCache2 and shows it only if the view is still tagged with that task. Every task's
 * background work holds one static lock, so filtered thumbnails are produced one at a time through
 * the adapter's ImageFilterApplyer field. Selection changes redraw just the old and new cells
 * through the "SelectedIndex" payload.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.CollageRequestBuilder;
import com.jalralin.collagemaker.activity.widget.CircularProgressView;
import com.jalralin.collagemaker.filter.FilterResources;
import com.jalralin.collagemaker.filter.ImageFilterApplyer;
import com.jalralin.collagemaker.photoproc.graphicsitems.BaseAsyncTask;
import com.jalralin.collagemaker.store.CloudStoreManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.BitmapCache2;
import unnamed.DensityUtils;
import unnamed.FilterConfig;
import unnamed.FilterItem;
import unnamed.Logger;
import unnamed.MediaPathUtils;
import unnamed.StoragePaths;
import unnamed.ViewUtils;

public class FilterAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so the background work of tasks from every FilterAdapter instance is serialized, not
     * just this adapter's.
     */
    private static final Lock lock = new ReentrantLock();
    /**
     * Reused across tasks: each task releases the previous processor and builds a new one while it
     * holds the lock.
     */
    private ImageFilterApplyer filterProcessor;
    /**
     * Source image for filtered thumbnails. When it is null, the adapter shows resource icons and
     * stored thumbnails instead.
     */
    private Bitmap defaultBitmap;
    private BitmapCache2 bitmapCache;
    private List<FilterItem> items;
    /**
     * Prepended to an item name to form its cache key when a default bitmap is set.
     */
    private String pathPrefix;
    private Context context;
    private int selectedIndex;
    /**
     * When false, the strength percentage is never shown at position 0.
     */
    private boolean headerVisible;
    /**
     * 7.5 dp converted to pixels, applied as a leading margin on cells whose positions are listed
     * in sectionStarts.
     */
    private int itemMargin;
    /**
     * Resource icons used directly for positions below this list's size when there is no default
     * bitmap.
     */
    private List<Integer> iconResIds;
    private ExecutorService executor2;
    /**
     * Tasks add themselves here on construction. They are removed when they post a result, when
     * cancelStaleTask replaces them, or all at once by cancelPendingTasks.
     */
    private List<FilterThumbTask> pendingTasks;
    /**
     * Adapter positions that get a leading margin; filled by updateSectionStarts.
     */
    private int[] sectionStarts;
    /**
     * Produces one cell's thumbnail off the main thread, then hands it to the cache and, if the
     * cell is still current, to its view.
     */
    private class FilterThumbTask
            extends BaseAsyncTask {
        /**
         * Held weakly so a pending task does not keep a recycled or destroyed view reachable.
         */
        private final WeakReference<ImageView> viewRef;
        private final String cacheKey;
        private final FilterItem item;
        private final BitmapCache2 cache;

        FilterThumbTask(
                ImageView view,
                String dstKey,
                FilterItem item,
                BitmapCache2 cache) {
            this.viewRef = new WeakReference<>(view);
            this.cacheKey = dstKey;
            this.item = item;
            this.cache = cache;
            // Registering in the constructor means every task created during binding can later be
            // cancelled in bulk.
            pendingTasks.add(this);
        }

        /**
         * Fetches the store thumbnail and copies it into the group's folder as "thumb" + index.
         * The ".jpg" suffix is added unless the store bean says the name already has an extension.
         * The copy is then decoded. Returns null when the download fails or is empty, or when the
         * folder or file cannot be made or written.
         */
        private Bitmap downloadThumb() {
            File tempFile = null;
            try {
                // get() blocks this background thread until the download finishes. Any exception
                // leaves tempFile null, which ends in a null return.
                tempFile = (File) ((CollageRequestBuilder) com.bumptech.glide.load.f.j(context).downloadOnly()
                        .load((Object) (((FilterConfig) item.getStoreItem()).thumbUrl + item.getIndex()
                                + (item.getStoreItem().noExtension ? "" : ".jpg"))))
                        .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .get();
            } catch (Exception e) {
                Logger.debug("FilterAdapter", "download thumb failed : " + e.getMessage());
                e.printStackTrace();
            }
            if (tempFile != null && tempFile.length() > 0) {
                File folder = new File(StoragePaths.getFilterPath(item.getGroupName()));
                if (folder.exists() || folder.mkdirs()) {
                    File dstFile = new File(folder, "thumb" + item.getIndex()
                            + (item.getStoreItem().noExtension ? "" : ".jpg"));
                    boolean fileCreated = false;
                    try {
                        // An existing file is reused and written from the start, because
                        // FileOutputStream truncates it.
                        if (dstFile.exists() || dstFile.createNewFile()) {
                            String fromPath = tempFile.getAbsolutePath();
                            String toPath = dstFile.getAbsolutePath();
                            try {
                                try (FileInputStream inStream = new FileInputStream(fromPath);
                                        FileOutputStream fs = new FileOutputStream(toPath)) {
                                    byte[] buffer = new byte[1024];
                                    int byteRead = 0;
                                    // read returns -1 at end of stream, which ends the loop; with
                                    // a 1024-byte buffer a read never returns 0.
                                    while ((byteRead = inStream.read(buffer)) > 0) {
                                        fs.write(buffer, 0, byteRead);
                                    }
                                }
                                fileCreated = true;
                            } catch (Exception e) {
                            }
                            // the downloaded temp file is removed only after a successful copy
                            if (fileCreated) {
                                MediaPathUtils.deleteRecursively(new File(fromPath));
                            } else {
                                // A copy that failed partway is deleted, the temp download is
                                // kept, and the caller gets no bitmap.
                                dstFile.delete();
                                return null;
                            }
                            // Decodes the copied file rather than the temp file, which has just
                            // been deleted.
                            return com.bumptech.glide.load.f.b(
                                    context,
                                    Uri.fromFile(dstFile),
                                    new BitmapFactory.Options());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Held for the whole body, so only one task at a time touches filterProcessor and
            // defaultBitmap.
            lock.lock();
            try {
                Bitmap thumb = null;
                // Branches on the f.b check of defaultBitmap; the else branch can only produce a
                // stored or downloaded store thumbnail.
                if (com.bumptech.glide.load.f.b(defaultBitmap)) {
                    // Non-built-in items try these in order: apply the lookup file to
                    // defaultBitmap, decode the saved thumbnail, then download it if the item has
                    // a store entry. If none applies, the result is null and the view keeps its
                    // placeholder.
                    if (!item.isBuiltIn()) {
                        if (MediaPathUtils.fileExists(item.getFilterType().getLookupPath())) {
                            // The old processor is released before it is replaced, so only one is
                            // held at a time.
                            if (filterProcessor != null) {
                                filterProcessor.release();
                                filterProcessor = null;
                            }
                            filterProcessor = new ImageFilterApplyer(context);
                            filterProcessor.setSourceBitmap(defaultBitmap);
                            filterProcessor.setFilter(item.getFilterType());
                            thumb = filterProcessor.getFilteredBitmap();
                        } else if (MediaPathUtils.fileExists(item.getThumbPath())) {
                            thumb = com.bumptech.glide.load.f.b(
                                    context,
                                    MediaPathUtils.uriFromPath(item.getThumbPath()),
                                    new BitmapFactory.Options());
                            // A saved thumbnail that fails to decode falls back to defaultBitmap,
                            // which onPostExecute shows but does not cache.
                            if (thumb == null) {
                                Logger.debug("FilterAdapter", "doInBackground bmp = null");
                                return defaultBitmap;
                            }
                        } else if (item.getStoreItem() != null) {
                            thumb = downloadThumb();
                        }
                    } else {
                        // Built-in items without a filter just show the unfiltered default bitmap.
                        if (!item.getFilterType().hasFilter()) {
                            return defaultBitmap;
                        } else {
                            // Sketch items other than SK-2 use a bundled drawable while their
                            // sketch file is missing; for example, "SK-3" returns a0r. A name such
                            // as "SK-5" matches no case and falls through to normal filtering.
                            if (item.getName().startsWith("SK-") && !item.getName().equals("SK-2")
                                    && !MediaPathUtils.fileExists(item.getFilterType().getSketchPath())) {
                                switch (item.getName()) {
                                    case "SK-1":
                                        return com.bumptech.glide.load.f.a(context
                                                .getResources(), R.drawable.a0p);
                                    case "SK-3":
                                        return com.bumptech.glide.load.f.a(context
                                                .getResources(),
                                                R.drawable.a0r);
                                    case "SK-4":
                                        return com.bumptech.glide.load.f.a(context
                                                .getResources(),
                                                R.drawable.a0s);
                                }
                            }
                            if (filterProcessor != null) {
                                filterProcessor.release();
                                filterProcessor = null;
                            }
                            filterProcessor = new ImageFilterApplyer(context);
                            filterProcessor.setSourceBitmap(defaultBitmap);
                            filterProcessor.setFilter(item.getFilterType());
                            thumb = filterProcessor.getFilteredBitmap();
                        }
                    }
                } else {
                    Logger.debug("", "Bitmap is recycled:" + this.cacheKey);
                    // Only store items can get a thumbnail here; any other item returns null and
                    // its view is left unchanged.
                    if (item.getStoreItem() != null) {
                        if (MediaPathUtils.fileExists(item.getThumbPath())) {
                            thumb = com.bumptech.glide.load.f.b(
                                    context,
                                    MediaPathUtils.uriFromPath(item.getThumbPath()),
                                    new BitmapFactory.Options());
                        } else if (item.getStoreItem() != null) {
                            thumb = downloadThumb();
                        }
                    }
                }
                return thumb;
            } finally {
                lock.unlock();
            }
        }

        @Override
        protected void onPostExecute(Object obj) {
            Bitmap result = (Bitmap) obj;
            // Removed before the checks so a cancelled or empty task does not stay in the pending
            // list.
            pendingTasks.remove(this);
            if (isCancelled() || result == null) {
                return;
            }
            // The shared default bitmap is never cached, so the cache holds only per-item bitmaps.
            if (result != defaultBitmap) {
                cache.put(cacheKey, result);
            }
            ImageView view = viewRef.get();
            // The view may have been rebound and tagged with a newer task. The result is still
            // cached above but is not drawn into the wrong cell.
            if (view == null || view.getTag() != this) {
                return;
            }
            view.setImageBitmap(result);
        }
    }

    public FilterAdapter(
            Context context,
            List<FilterItem> items,
            Bitmap defaultBitmap,
            BitmapCache2 bitmapCache,
            String pathPrefix) {
        this.context = context;
        this.items = items;
        this.defaultBitmap = defaultBitmap;
        this.bitmapCache = bitmapCache;
        this.iconResIds = FilterResources.ICON_RES_IDS;
        this.itemMargin = DensityUtils.dpToPx(context, 7.5f);
        this.pathPrefix = pathPrefix;
        pendingTasks = new ArrayList<>();
        executor2 = BaseAsyncTask.createExecutor(1);
        // Margin positions are computed once here from the store's current filter list.
        updateSectionStarts();
    }

    public BitmapCache2 getBitmapCache() {
        return bitmapCache;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Fills in 1, 20 and the icon count, then one running total per store group that adds its
     * fileCount, and finally that last total plus one. With 30 icons and two store groups of 5 and
     * 8 files the array is [1, 20, 30, 35, 43, 44]. Call it again when the store's filter list
     * changes, since binding reads the array as it stands.
     */
    public void updateSectionStarts() {
        List<FilterConfig> configs = CloudStoreManager.getInstance().getFilterItems();
        sectionStarts = new int[4 + configs.size()];
        sectionStarts[0] = 1;
        sectionStarts[1] = 20;
        sectionStarts[2] = FilterResources.ICON_RES_IDS.size();
        for (int i = 0; i < configs.size(); i++) {
            sectionStarts[3 + i] = sectionStarts[2 + i] + configs.get(i).fileCount;
        }
        sectionStarts[3 + configs.size()] = sectionStarts[2 + configs.size()] + 1;
    }

    public FilterItem getItem(int index) {
        // Also returns null for the trailing add-button position, which equals items.size(); a
        // negative index still throws.
        if (items == null || index >= items.size()) {
            return null;
        }
        return items.get(index);
    }

    @Override
    public int getItemCount() {
        // The extra position is the add-button cell after the last item.
        return items != null ? items.size() + 1 : 0;
    }

    public boolean isHeaderVisible() {
        return headerVisible;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder h = (FilterViewHolder) holder;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) h.itemView.getLayoutParams();
        boolean isFirstFilter = false;
        // Positions listed in sectionStarts get the leading margin and all others have it reset to
        // 0, because recycled holders keep their earlier layout params.
        for (int i : sectionStarts) {
            if (i == position) {
                isFirstFilter = true;
                break;
            }
        }
        if (isFirstFilter) {
            // The leading side is the right margin in right-to-left layouts; the opposite side is
            // never touched here.
            if (DensityUtils.isRtl(context)) {
                lp.rightMargin = itemMargin;
            } else {
                lp.leftMargin = itemMargin;
            }
        } else {
            if (DensityUtils.isRtl(context)) {
                lp.rightMargin = 0;
            } else {
                lp.leftMargin = 0;
            }
        }
        // The last position shows only the add button over an opaque overlay; -0xaaaaab is the
        // ARGB value 0xFF555555.
        if (position == getItemCount() - 1) {
            // Clearing the tag drops any task still running for this view, because onPostExecute
            // only applies a result to a view tagged with that same task.
            h.thumbView.setTag(null);
            ViewUtils.setVisibleOrGone(h.addButton, true);
            ViewUtils.setVisibleOrGone(h.progressView, false);
            ViewUtils.setVisibleOrGone(h.downloadIcon, false);
            ViewUtils.setVisibleOrGone(h.checkIcon, false);
            ViewUtils.setVisibleOrGone(h.thumbView, false);
            ViewUtils.setVisibleOrGone(h.nameText, false);
            ViewUtils.setVisibleOrGone(h.percentText, false);
            ViewUtils.setVisibleOrGone(h.selectionOverlay, true);
            h.selectionOverlay.setAlpha(1f);
            h.selectionOverlay.setBackgroundColor(-0xaaaaab);
        } else {
            ViewUtils.setVisibleOrGone(h.thumbView, true);
            ViewUtils.setVisibleOrGone(h.nameText, true);
            ViewUtils.setVisibleOrGone(h.addButton, false);
            FilterItem item = items.get(position);
            h.nameText.setText(item.getName());
            ViewUtils.setVisibleOrGone(h.progressView, false);
            ViewUtils.setVisibleOrGone(h.downloadIcon, false);
            ViewUtils.setVisibleOrGone(h.checkIcon, false);
            if (item.getStoreItem() != null) {
                // Keyed by store name plus item index. A null state keeps both indicators hidden,
                // -1 shows the download icon, and any other value shows the progress ring.
                Integer type = CloudStoreManager.getInstance().getDownloadState(
                        item.getStoreItem().name + item.getIndex());
                if (type != null) {
                    if (type == -1) {
                        ViewUtils.setVisibleOrGone(h.progressView, false);
                        ViewUtils.setVisibleOrGone(h.downloadIcon, true);
                    } else {
                        ViewUtils.setVisibleOrGone(h.progressView, true);
                        ViewUtils.setVisibleOrGone(h.downloadIcon, false);
                    }
                }
                ViewUtils.setVisibleOrGone(h.checkIcon,
                        item.getStoreItem().type == 2 || item.getStoreItem().type == 1);
            }
            if (defaultBitmap == null) {
                // Without a default bitmap, positions below the icon list size show fixed resource
                // icons and never start a task.
                if (position < iconResIds.size()) {
                    h.thumbView.setImageResource(iconResIds.get(position));
                } else {
                    // Other positions key the cache by thumbnail path and show placeholder a0n
                    // while a task loads the bitmap.
                    String dstKey = item.getThumbPath();
                    Bitmap cachedBitmap = bitmapCache.get(dstKey);
                    cancelStaleTask(h.thumbView, dstKey);
                    if (cachedBitmap == null) {
                        h.thumbView.setImageResource(R.drawable.a0n);
                        FilterThumbTask task = new FilterThumbTask(h.thumbView, dstKey, item, bitmapCache);
                        h.thumbView.setTag(task);
                        task.executeOnExecutor(executor2, new Void[0]);
                    }
                    if (com.bumptech.glide.load.f.b(cachedBitmap)) {
                        h.thumbView.setImageBitmap(cachedBitmap);
                    }
                }
            } else {
                // The default key is pathPrefix plus name, so "p/" and "Retro" give "p/Retro". A
                // store item whose lookup file is absent uses its thumbnail path instead, so the
                // key matches the saved or downloaded thumbnail that the task returns.
                String dstKey = pathPrefix + item.getName();
                if (item.getStoreItem() != null && item.getThumbPath() != null
                        && !MediaPathUtils.fileExists(item.getFilterType().getLookupPath())) {
                    dstKey = item.getThumbPath();
                }
                Bitmap cachedBitmap = bitmapCache.get(dstKey);
                cancelStaleTask(h.thumbView, dstKey);
                // Shows the unfiltered default bitmap until the filtered one arrives.
                if (cachedBitmap == null && com.bumptech.glide.load.f.b(defaultBitmap)) {
                    h.thumbView.setImageBitmap(defaultBitmap);
                    FilterThumbTask task = new FilterThumbTask(h.thumbView, dstKey, item, bitmapCache);
                    h.thumbView.setTag(task);
                    task.executeOnExecutor(executor2, new Void[0]);
                }
                if (com.bumptech.glide.load.f.b(cachedBitmap)) {
                    h.thumbView.setImageBitmap(cachedBitmap);
                }
            }
            if (position == selectedIndex) {
                // An item colour of 0xB2000000 (-1308622848) gets a fully opaque overlay; every
                // other colour is drawn at 70% alpha.
                if (item.getColor() == -1308622848) {
                    h.selectionOverlay.setAlpha(1f);
                } else {
                    h.selectionOverlay.setAlpha(0.7f);
                }
                h.selectionOverlay.setBackgroundColor(item.getColor());
                h.selectionOverlay.setVisibility(View.VISIBLE);
                h.nameText.setBackgroundColor(0);
            } else {
                h.selectionOverlay.setVisibility(View.GONE);
                // Unselected "SK-" items get black text on white; all others get white text on the
                // item colour.
                if (item.getName().startsWith("SK-")) {
                    h.nameText.setTextColor(Color.BLACK);
                    h.nameText.setBackgroundColor(Color.WHITE);
                } else {
                    h.nameText.setTextColor(Color.WHITE);
                    h.nameText.setBackgroundColor(item.getColor());
                }
            }
            // The strength percentage appears only on the selected cell. It is hidden while that
            // cell's progress ring shows, and at position 0 while the header is hidden. Alpha is
            // scaled and truncated, so 0.756 shows "75".
            if ((position == 0 && !headerVisible) || position != selectedIndex
                    || ViewUtils.isViewShown(h.progressView)) {
                h.percentText.setVisibility(View.GONE);
            } else {
                h.percentText.setVisibility(View.VISIBLE);
                h.percentText.setText(String.valueOf((int) (item.getFilterType().getAlpha() * 100f)));
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // The "SelectedIndex" payload redraws just the selection overlay, the name background and
        // the percentage. The add-button cell and any other payload get a full bind.
        if (position != getItemCount() - 1 && payloads.contains("SelectedIndex")) {
            FilterViewHolder h = (FilterViewHolder) holder;
            FilterItem item = items.get(position);
            if (position == selectedIndex) {
                if (item.getColor() == -1308622848) {
                    h.selectionOverlay.setAlpha(1f);
                } else {
                    h.selectionOverlay.setAlpha(0.7f);
                }
                h.selectionOverlay.setBackgroundColor(item.getColor());
                h.selectionOverlay.setVisibility(View.VISIBLE);
                h.nameText.setBackgroundColor(0);
            } else {
                h.selectionOverlay.setVisibility(View.GONE);
                if (item.getName().startsWith("SK-")) {
                    h.nameText.setBackgroundColor(-1);
                } else {
                    h.nameText.setBackgroundColor(item.getColor());
                }
            }
            if ((position == 0 && !headerVisible) || position != selectedIndex
                    || ViewUtils.isViewShown(h.progressView)) {
                h.percentText.setVisibility(View.GONE);
            } else {
                h.percentText.setVisibility(View.VISIBLE);
                h.percentText.setText(String.valueOf((int) (item.getFilterType().getAlpha() * 100f)));
            }
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.bs, parent, false);
        return new FilterViewHolder(view);
    }

    public void cancelPendingTasks() {
        // Does nothing when called off the main thread, which leaves every pending task running.
        if (android.os.Looper.getMainLooper() != android.os.Looper.myLooper()) {
            return;
        }
        for (FilterThumbTask task : pendingTasks) {
            if (task != null) {
                task.cancel(true);
            }
        }
        pendingTasks.clear();
    }

    public String getPathPrefix() {
        return pathPrefix;
    }

    public List<FilterItem> getItems() {
        return items;
    }

    public void setItems(List<FilterItem> items) {
        this.items = items;
    }

    /**
     * Matches case-insensitively against group name plus index, so "retro3" finds group "Retro"
     * with index 3. Returns -1 when nothing matches or items is null.
     */
    public int findItemPosition(String name) {
        if (items == null) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            FilterItem item = items.get(i);
            if (name.equalsIgnoreCase(item.getGroupName() + item.getIndex())) {
                return i;
            }
        }
        return -1;
    }

    public void setPathPrefix(String pathPrefix) {
        this.pathPrefix = pathPrefix;
    }

    public void setHeaderVisible(boolean headerVisible) {
        this.headerVisible = headerVisible;
    }

    /**
     * Notifies the old and new positions before storing the value. The payload rebind runs on a
     * later layout pass, by which time selectedIndex holds the new index. Passing the current
     * index does nothing.
     */
    public void setSelectedIndex(int selectedIndex) {
        if (this.selectedIndex != selectedIndex) {
            notifyItemChanged(this.selectedIndex, "SelectedIndex");
            notifyItemChanged(selectedIndex, "SelectedIndex");
            this.selectedIndex = selectedIndex;
        }
    }

    /**
     * Returns false and keeps the view's task when that task's key ends with dstKey. Otherwise it
     * cancels and unregisters the task and returns true. A view with no task also returns true.
     */
    private boolean cancelStaleTask(
            ImageView view,
            String dstKey) {
        // The tag must be null or a FilterThumbTask; any other tag throws ClassCastException.
        FilterThumbTask task = (FilterThumbTask) view.getTag();
        if (task == null) {
            return true;
        }
        if (task.cacheKey.endsWith(dstKey)) {
            return false;
        }
        task.cancel(true);
        pendingTasks.remove(task);
        return true;
    }

    /**
     * Does not rebind cells, so bound rows keep their images until they are rebound.
     */
    public void setDefaultBitmap(Bitmap defaultBitmap) {
        this.defaultBitmap = defaultBitmap;
    }

    public void setBitmapCache(BitmapCache2 bitmapCache) {
        this.bitmapCache = bitmapCache;
    }

    /**
     * Caches each cell's child views so that binding does not look them up again.
     */
    private static class FilterViewHolder
            extends RecyclerView.ViewHolder {
        ImageView thumbView;
        ImageView selectionOverlay;
        TextView nameText;
        TextView percentText;
        CircularProgressView progressView;
        ImageView downloadIcon;
        AppCompatImageView checkIcon;
        View addButton;

        FilterViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.j2);
            selectionOverlay = itemView.findViewById(R.id.j3);
            nameText = itemView.findViewById(R.id.iz);
            percentText = itemView.findViewById(R.id.j1);
            progressView = itemView.findViewById(R.id.l3);
            downloadIcon = itemView.findViewById(R.id.l4);
            checkIcon = itemView.findViewById(R.id.kw);
            addButton = itemView.findViewById(R.id.tg);
        }
    }
}
