/*
 * Displays store templates in a two-column staggered grid and keeps each cell's status label in
 * step with CloudStoreManager. Subclasses fill templates in loadTemplates, which runs when the
 * view is created and again after each successful category-4 unlock event. Download events re-bind
 * only the matching cells, using a "progress" payload. Binding gives each cell a view id that
 * encodes what a tap should do; onClick switches on that id and reads the StoreItem from the view
 * tag. Listeners are registered in onViewCreated and removed in onDestroyView.
 */
package com.jalralin.collagemaker.store;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.CollageRequestBuilder;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.MainActivity;
import com.jalralin.collagemaker.activity.widget.CircularProgressView;
import com.jalralin.collagemaker.appdata.AppConfig;
import com.google.firebase.iid.z;

import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.CommonUtils;
import unnamed.ClickFilter;
import unnamed.DensityUtils;
import unnamed.EffectAdjustFragment;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import unnamed.ImageSize;
import unnamed.LogBuilder;
import unnamed.MediaPathUtils;
import unnamed.StickerDisplayInfo;
import unnamed.StoragePaths;
import unnamed.StoreItem;
import unnamed.StoreTemplateItem;
import unnamed.ViewUtils;

/**
 * Shows store templates in a two-column staggered grid and keeps item states current from
 * CloudStoreManager unlock and download events. Subclasses choose the subset of templates and the
 * value passed to openTemplateWithName.
 */
public abstract class TemplateBaseFragment extends EffectAdjustFragment implements View.OnClickListener, CloudStoreManager.UnlockListener, CloudStoreManager.DownloadListener {
    private AppCompatImageView loadingView;
    private View emptyView;
    private RecyclerView recyclerView;
    private TemplateAdapter adapter;
    /**
     * Package-private so subclasses can assign it in loadTemplates. The adapter reads it by
     * position, which is why onUnlockChanged calls notifyDataSetChanged right after reassigning
     * it.
     */
    List<StoreItem> templates;
    private StaggeredGridLayoutManager layoutManager;

    @Override
    protected int getLayoutId() {
        return R.layout.d5;
    }

    /**
     * Forwarded as the third argument of openTemplateWithName when a ready template is tapped
     * inside MainActivity.
     */
    abstract int updateColorSeekBar();

    /**
     * Must assign templates. It runs in onViewCreated before the empty check and again on each
     * successful category-4 unlock.
     */
    abstract void loadTemplates();

    /**
     * Start, progress, success and failure events all go to refreshItemState, so only the affected
     * cells are re-bound.
     */
    @Override
    public void onStart(String itemName) {
        LogBuilder.log("downloadStart packageName = ", itemName, "TemplateBaseFragment");
        refreshItemState(itemName);
    }

    @Override
    public void onProgress(String packageName, int progress) {
        refreshItemState(packageName);
    }

    @Override
    public void onSuccess(String itemName) {
        LogBuilder.log("downloadSuccess packageName = ", itemName, "TemplateBaseFragment");
        refreshItemState(itemName);
    }

    @Override
    public void onFailure(String itemName) {
        LogBuilder.log("downloadFailed packageName = ", itemName, "TemplateBaseFragment");
        refreshItemState(itemName);
    }

    /**
     * Scans the whole list and notifies every position whose name equals packageName, so duplicate
     * names are each refreshed and an unknown name changes nothing. The "progress" payload sends
     * the rebind through the partial onBindViewHolder overload. Before onViewCreated the adapter
     * is null and nothing happens.
     */
    private void refreshItemState(@NonNull String packageName) {
        if (adapter != null && templates != null) {
            final int itemCount = templates.size();
            for (int i = 0; i < itemCount; i++) {
                if (TextUtils.equals(packageName, templates.get(i).name)) {
                    adapter.notifyItemChanged(i, "progress");
                }
            }
        }
    }

    @Override
    public void onUnlockChanged(int category, boolean success) {
        // Only category 4 is handled here; events for other categories are ignored.
        if (category == 4) {
            // Refresh the loading view or empty view of template view page.
            if (success) {
                // On success the list is rebuilt, the loading and empty views are hidden, and the
                // whole grid is re-bound because positions may have shifted.
                loadTemplates();
                if (loadingView != null) {
                    loadingView.clearAnimation();
                }
                ViewUtils.setVisibleOrGone(loadingView, false);
                ViewUtils.setVisibleOrGone(emptyView, false);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                // On failure the empty view appears only when nothing is loaded, so an existing
                // list stays visible; the loading view is left as it was.
                if (templates == null || templates.isEmpty()) {
                    ViewUtils.setVisibleOrGone(emptyView, true);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // A tap is dropped when ClickFilter rejects the "sclick:button-click" key, when the
        // fragment is detached, when its activity is missing or finishing, or when templates has
        // not been loaded yet.
        if (!ClickFilter.isAllowed("sclick:button-click") || !isAdded()
                || getActivity() == null || getActivity().isFinishing() || templates == null) {
            return;
        }
        // Grid cells receive their id during binding, so the same cell can act as download, buy,
        // the td action or open, depending on the item's current state.
        switch (view.getId()) {
            case R.id.fb:
                recyclerView.smoothScrollToPosition(0);
                break;
            case R.id.ks:
                if (getActivity() instanceof MainActivity) {
                    AppConfig.setHomeState(0);
                }
                f.c((AppCompatActivity) getActivity(), getClass());
                break;
            case R.id.tc:
                // When z.a returns false for the application, a short toast with R.string.hy is
                // shown and nothing is downloaded.
                if (!z.a(CollageMakerApplication.getInstance())) {
                    CommonUtils.showToastForDuration(appContext.getString(R.string.hy),
                            Toast.LENGTH_SHORT);
                    return;
                }
                // The tag is the StoreItem attached in onBindViewHolder.
                CloudStoreManager.getInstance().downloadItem((StoreItem) view.getTag(), true);
                break;
            case R.id.td:
                f.a((AppCompatActivity) getActivity(), (StoreItem) view.getTag(), "Template");
                break;
            case R.id.tb:
                // The tag may be a product id string or a StoreItem. Grid cells bound as buy
                // buttons carry the StoreItem, and its productId is used.
                if (view.getTag() instanceof String) {
                    CloudStoreManager.getInstance().buyProduct(getActivity(), (String) view.getTag());
                } else if (view.getTag() instanceof StoreItem) {
                    StoreItem item = (StoreItem) view.getTag();
                    CloudStoreManager.getInstance().buyProduct(getActivity(), item.productId);
                }
                break;
            case R.id.tm:
                // Retry replaces the empty view with the spinning loading view. The spinner is
                // hidden again when onUnlockChanged reports success for category 4.
                ViewUtils.setVisibleOrGone(emptyView, false);
                ViewUtils.setVisibleOrGone(loadingView, true);
                ViewUtils.startRotateAnimation(loadingView);
                CloudStoreManager.getInstance().refreshStore();
                break;
            case R.id.te:
                // Cells get this id when CloudStoreManager.isItemReady is true. MainActivity
                // receives the name, 5 and the subclass value; ImageEditActivity receives the item
                // cast to StoreTemplateItem.
                StoreItem item = (StoreItem) view.getTag();
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).openTemplateWithName(item.name,
                            5, updateColorSeekBar());
                } else if (getActivity() instanceof ImageEditActivity) {
                    ((ImageEditActivity) getActivity()).applyFrame((StoreTemplateItem) item);
                }
                break;
        }
    }

    /**
     * Binds the outer templates list and sizes each cell from the screen width so that two columns
     * fit.
     */
    class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private String iconDir;
        private int spacing;
        private int cellWidth;

        TemplateAdapter() {
            spacing = DensityUtils
                    .dpToPx(CollageMakerApplication.getInstance(), 15.0F);
            // Three spacings are subtracted from the screen width and the rest is split between
            // two columns. For example, a 1080 px screen with 15 dp = 45 px gives (1080 - 135) / 2
            // = 472 px per cell.
            cellWidth = (DensityUtils
                    .getScreenWidth(CollageMakerApplication.getInstance()) - spacing * 3) / 2;
            // Base directory for locally stored template icons, resolved once per adapter.
            iconDir = StoragePaths.getFramePath("");
        }

        @Override
        public int getItemCount() {
            // A null or empty list counts as zero items, so the grid can exist before
            // loadTemplates runs.
            return templates == null || templates.isEmpty() ? 0 : templates.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                    holder.itemView.getLayoutParams();
            // Each cell gets half a spacing on both sides, which puts neighbouring cells one full
            // spacing apart.
            params.leftMargin = spacing / 2;
            params.rightMargin = spacing / 2;
            params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            params.topMargin = spacing;
            // The last cell gets extra bottom room of spacing * 40 / 15, which is 120 px when
            // spacing is 45. Every other cell gets 0, which clears any margin left over from
            // recycling.
            if (position == getItemCount() - 1) {
                params.bottomMargin = (int) (spacing * 40 / 15.0F);
            } else {
                params.bottomMargin = 0;
            }

            // Each entry is cast to StoreTemplateItem, so the list must hold only that type.
            if (holder instanceof TemplateViewHolder) {
                TemplateViewHolder viewHolder = (TemplateViewHolder) holder;
                StoreTemplateItem item = (StoreTemplateItem) templates.get(position);

                ViewUtils.setVisibleOrGone(viewHolder.maskView, item.isMaskVisible());
                // Drawables and text colour are reset first because a recycled holder may still
                // show another state's icon or colour.
                viewHolder.statusText
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                viewHolder.statusText.setTextColor(0xFF202020);
                Integer downloadState = CloudStoreManager.getInstance()
                        .getDownloadState(item.name);
                // A non-null download state takes precedence. A value of -1 turns the cell into a
                // download button (id tc) labelled R.string.km. Any other value is shown as a
                // percentage, for example 37 as "37%", and clicks are disabled meanwhile.
                if (downloadState != null) {
                    if (downloadState == -1) {
                        viewHolder.statusText.setText(R.string.km);
                        LogBuilder.setTextColor(TemplateBaseFragment.this, R.color.is,
                                viewHolder.statusText);
                        viewHolder.statusText.setBackgroundResource(
                                R.drawable.d9);
                        viewHolder.itemView.setId(R.id.tc);
                        viewHolder.itemView
                                .setOnClickListener(TemplateBaseFragment.this);
                    } else {
                        viewHolder.statusText
                                .setText(downloadState + "%");
                        LogBuilder.setTextColor(TemplateBaseFragment.this, R.color.is,
                                viewHolder.statusText);
                        viewHolder.statusText.setBackgroundResource(
                                R.drawable.d5);
                        viewHolder.itemView.setOnClickListener(null);
                    }
                } else {
                    // displayInfo may be null, in which case an empty price string is passed to
                    // getDisplayText.
                    StickerDisplayInfo displayInfo = f.a(item);
                    // When both f checks hold, the item type chooses the action. Type 2 becomes a
                    // buy button, and onClick uses its productId. Type 1 gets the td action and
                    // the a2e icon. Any other type becomes a download button.
                    if (f.a(getContext(), item.name) &&
                            !f.g(getContext())) {
                        if (item.type == 2) {
                            viewHolder.statusText.setBackgroundResource(R.drawable.db);
                            viewHolder.statusText.setText(CloudStoreManager.getInstance()
                                    .getDisplayText(item.productId, displayInfo == null ? "" :
                                            displayInfo.price, false));
                            viewHolder.itemView.setId(R.id.tb);
                        } else if (item.type == 1) {
                            viewHolder.statusText.setText(R.string.fu);
                            viewHolder.itemView.setId(R.id.td);
                            viewHolder.statusText.setBackgroundResource(R.drawable.db);
                            viewHolder.statusText
                                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.a2e, 0, 0, 0);
                        } else {
                            viewHolder.statusText.setText(R.string.fu);
                            viewHolder.statusText.setBackgroundResource(R.drawable.db);
                            viewHolder.itemView.setId(R.id.tc);
                        }
                    } else {
                        // Otherwise a ready item opens directly (id te), and any other item offers
                        // a download (id tc).
                        if (CloudStoreManager.isItemReady(item)) {
                            viewHolder.statusText.setText(R.string.o3);
                            LogBuilder.setTextColor(TemplateBaseFragment.this,
                                    R.color.is,
                                    viewHolder.statusText);
                            viewHolder.statusText.setBackgroundResource(
                                    R.drawable.d5);
                            viewHolder.itemView.setId(R.id.te);
                        } else {
                            viewHolder.statusText.setText(R.string.fu);
                            viewHolder.statusText.setBackgroundResource(R.drawable.db);
                            viewHolder.itemView.setId(R.id.tc);
                        }
                    }
                    // Every branch without a tracked download ends here, with the fragment as the
                    // click listener.
                    viewHolder.itemView.setOnClickListener(TemplateBaseFragment.this);
                }

                // The tag is set in every case, and onClick reads it back as the StoreItem.
                viewHolder.itemView.setTag(item);
                ImageSize size = item.imageSize;
                int width = cellWidth;
                // The thumbnail height keeps the image's aspect ratio. For example, a 600 x 800
                // image in a 472 px cell gets round(472 * 800 / 600) = 629 px.
                int height = Math
                        .round((float) width * size.getHeight() / size.getWidth());
                viewHolder.thumbView.getLayoutParams().width = width;
                viewHolder.thumbView.getLayoutParams().height = height;

                // The icon file under iconDir, in a folder named after the item (e.g.
                // name/.icon.png, or name/.icon when noExtension is set), is preferred. The remote
                // iconUrl is used when that file does not exist.
                String path = iconDir + item.name + "/.icon" + (item.noExtension ? "" : ".png");
                if (!MediaPathUtils.fileExists(path)) {
                    path = item.iconUrl;
                }

                // The request loads the chosen path with placeholder b3 and a cross-fade.
                // StoreThumbnailTarget receives the thumbnail, progress and badge views together
                // with the path.
                CollageRequestBuilder<Drawable> builder = f.a(TemplateBaseFragment.this)
                        .load(path)
                        .placeholder(R.drawable.b3);
                DrawableTransitionOptions options = new DrawableTransitionOptions();
                options.crossFade();
                builder.transition(options)
                        .into(new StoreThumbnailTarget
                                (viewHolder.thumbView, viewHolder.progressView,
                                        viewHolder.badgeView, path));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TemplateViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.de, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
                                     @NonNull List<Object> payloads) {
            // With no payloads, or with an empty list, this falls back to a full bind. A
            // "progress" payload updates only the status label, tag, id and click listener;
            // thumbnails and margins are left alone, so download ticks do not reload images.
            if (payloads.isEmpty() || templates.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                TemplateViewHolder viewHolder = (TemplateViewHolder) holder;
                viewHolder.statusText.setTextColor(0xFF202020);
                StoreTemplateItem item = (StoreTemplateItem) templates.get(position);
                // A payload list without "progress" also gets a full bind.
                if (payloads.indexOf("progress") >= 0) {
                    viewHolder.statusText
                            .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    Integer downState = CloudStoreManager.getInstance()
                            .getDownloadState(item.name);
                    if (downState != null) {
                        if (downState == -1) {
                            viewHolder.statusText.setText(R.string.km);
                            LogBuilder.setTextColor(TemplateBaseFragment.this, R.color.is,
                                    viewHolder.statusText);
                            viewHolder.statusText.setBackgroundResource(
                                    R.drawable.d9);
                            viewHolder.itemView.setId(R.id.tc);
                            viewHolder.itemView.setTag(item);
                            viewHolder.itemView.setOnClickListener(TemplateBaseFragment.this);
                        } else {
                            viewHolder.statusText
                                    .setText(downState + "%");
                            LogBuilder.setTextColor(TemplateBaseFragment.this, R.color.is,
                                    viewHolder.statusText);
                            viewHolder.statusText.setBackgroundResource(
                                    R.drawable.d5);
                            viewHolder.itemView.setTag(item);
                            viewHolder.itemView.setOnClickListener(null);
                        }
                    } else {
                        // This path skips the f checks used in the full bind, so the label depends
                        // only on download state and readiness. A not-ready item here gets
                        // background d7.
                        if (CloudStoreManager.isItemReady(item)) {
                            viewHolder.statusText.setText(R.string.o3);
                            LogBuilder.setTextColor(TemplateBaseFragment.this, R.color.is,
                                    viewHolder.statusText);
                            viewHolder.statusText.setBackgroundResource(
                                    R.drawable.d5);
                            viewHolder.itemView.setTag(item);
                            viewHolder.itemView.setId(R.id.te);
                            viewHolder.itemView.setOnClickListener(TemplateBaseFragment.this);
                        } else {
                            viewHolder.statusText.setText(R.string.fu);
                            viewHolder.statusText.setBackgroundResource(
                                    R.drawable.d7);
                            viewHolder.itemView.setTag(item);
                            viewHolder.itemView.setId(R.id.tc);
                            viewHolder.itemView.setOnClickListener(TemplateBaseFragment.this);
                        }
                    }
                } else {
                    onBindViewHolder(holder, position);
                }
            }
        }
    }

    /**
     * Holds the thumbnail, status label, progress, badge and mask views, looked up once per
     * inflated cell.
     */
    class TemplateViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView thumbView;
        private TextView statusText;
        private CircularProgressView progressView;
        private ImageView badgeView;
        private View maskView;

        TemplateViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.t9);
            statusText = itemView.findViewById(R.id.t_);
            progressView = itemView.findViewById(R.id.l3);
            badgeView = itemView.findViewById(R.id.l4);
            maskView = itemView.findViewById(R.id.kw);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.uh);
        // Two vertical columns. GAP_HANDLING_NONE stops the layout manager from moving items
        // between columns to close gaps.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TemplateAdapter();
        recyclerView.setAdapter(adapter);

        emptyView = view.findViewById(R.id.ti);
        loadingView = view.findViewById(R.id.tk);

        // Only the retry button gets its listener here; grid cells get theirs during binding.
        View retryView = view.findViewById(R.id.tm);
        retryView.setOnClickListener(this);

        // The list is loaded before the empty check below. That check decides between fetching the
        // store behind a spinner and hiding the spinner.
        loadTemplates();

        if (templates == null || templates.isEmpty()) {
            CloudStoreManager.getInstance().refreshStore();
            ViewUtils.setVisibleOrGone(loadingView, true);
            ViewUtils.startRotateAnimation(loadingView);
            ViewUtils.setVisibleOrGone(emptyView, false);
        } else {
            if (loadingView != null) {
                loadingView.clearAnimation();
            }
            ViewUtils.setVisibleOrGone(loadingView, false);
        }

        // Listeners are added after the first load and removed in onDestroyView, so events reach
        // this fragment only while its view exists.
        CloudStoreManager.getInstance().addUnlockListener(this);
        CloudStoreManager.getInstance().addDownloadListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CloudStoreManager.getInstance().removeUnlockListener(this);
        CloudStoreManager.getInstance().removeDownloadListener(this);
    }
}
