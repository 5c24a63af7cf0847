/*
 * Shows a scrolling list of downloadable store items, with up to two promotional banner rows above
 * them, and turns taps on each row into purchase, download, unlock, use or detail-page actions.
 * Subclasses supply the items, the row layout, the spacing and the analytics page name, and the
 * adapter binds each position from that data plus the live download state kept in
 * CloudStoreManager. Download callbacks re-bind only the action button through a "progress"
 * payload, and unlock callbacks reload the whole list. Actions that need storage permission are
 * recorded in pendingAction and selectedItem, then replayed from onRequestPermissionsResult once
 * the permission is granted.
 */
package com.jalralin.collagemaker.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.ProCelebrateFrament;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.google.firebase.iid.z;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.DensityUtils;
import unnamed.LogBuilder;
import unnamed.StoragePermissionHelper;
import unnamed.ClickFilter;
import unnamed.CommonUtils;
import unnamed.Analytics;
import unnamed.ViewUtils;
import unnamed.StoreItem;
import unnamed.FilterConfig;
import unnamed.BackgroundChangedEvent;
import unnamed.CoverInfo;
import unnamed.StickerDisplayInfo;
import unnamed.ImageSize;
import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click, preference, download and unlock listener. The registrations made in
 * onViewCreated are removed in onDestroyView, so callbacks only reach a fragment that has a view.
 */
public abstract class BaseStoreFragment extends Fragment
    implements View.OnClickListener,
    SharedPreferences.OnSharedPreferenceChangeListener,
    CloudStoreManager.DownloadListener,
    CloudStoreManager.UnlockListener
{
    /**
     * Set in onViewCreated and cleared first in onDestroyView; every callback that touches it
     * checks it for null, so late callbacks after the view is gone do nothing.
     */
    protected StoreAdapter adapter;
    /**
     * Despite its name, this holds the result of the rationale check taken just before a
     * permission request. onRequestPermissionsResult compares it with a fresh check before showing
     * the in-app access screen.
     */
    protected boolean hasStoragePermission;
    /**
     * Shown when an unlock callback reports failure and the list is still empty; the retry button
     * inside it reloads the store.
     */
    private View tipView;
    /**
     * Retry button with id tm; onClick hides the tip, restarts the spinner and refreshes the
     * store.
     */
    private AppCompatImageView topButton;
    /**
     * Spinning indicator shown while items is empty; it is stopped and hidden once items arrive.
     */
    private AppCompatImageView loadingIndicator;
    /**
     * The adapter reads this list directly on every bind. setItems refills it in place rather than
     * replacing it, so the reference stays the same.
     */
    protected List<StoreItem> items = new ArrayList<>();
    /**
     * Guards against opening the storage access screen twice in one request cycle.
     * requestStoragePermission resets it and getStoragePermissionFragment sets it.
     */
    protected boolean permissionRequested;
    // Action to resume once storage permission is granted: 1 download, 2 unlock, 3 purchase, 4 import fonts
    protected int pendingAction;
    /**
     * Uses a LinearLayoutManager; the scroll-to-top button smooth-scrolls it back to position 0.
     */
    protected RecyclerView recyclerView;
    /**
     * Read from the STORE_SHOW_TOPBAR argument before the adapter is built, because the adapter
     * adds the 56dp bar height to its first-row offset only when this is true.
     */
    protected boolean showTopBar = true;
    /**
     * Item whose action is waiting on storage permission; performPendingAction and the
     * purchase-success log both read it.
     */
    protected StoreItem selectedItem;
    protected TextView titleView;
    /**
     * Set true in onViewCreated before the adapter exists; bind and click code use it to choose
     * between the Pro free-trial button and the per-item price button.
     */
    private boolean viewReady;

    /**
     * Called for every item row with the item's labelType so the subclass can fill or hide the
     * subtitle view. The subtitle is hidden beforehand on each bind.
     */
    protected abstract void bindItemLabel(TextView textView, int labelType);

    /**
     * Supplies the detail page that a tap on an item card pushes onto the back stack.
     */
    protected abstract StoreDetailFragment createDetailFragment();

    /**
     * Read once when the adapter is built. It is added to the item count and subtracted from each
     * position to get the item index.
     */
    protected abstract int getHeaderCount();

    /**
     * Base top offset for the first visible row; the adapter adds the top bar height to it when
     * the bar is shown.
     */
    protected abstract int getHeaderHeight();

    /**
     * Inflated for every row, including the two banner slots, so this layout must contain all the
     * views the view holder looks up.
     */
    protected abstract int getItemLayoutRes();

    /**
     * Top margin between consecutive item rows.
     */
    protected abstract int getItemSpacing();

    /**
     * Appended to analytics event names so each store page logs separately.
     */
    protected abstract String getPageName();

    /**
     * Re-read on each successful unlock callback and passed through setItems, which drops entries
     * whose type is -1.
     */
    protected abstract List<StoreItem> getStoreItems();

    /**
     * Handles the Use button (id te) for an item that is already available.
     */
    protected abstract void onUseItem(StoreItem storeItem);

    /**
     * Looks up every view that a row can use once, at creation. The same holder serves banner rows
     * and item rows, so binding has to reset visibility, ids and tags each time.
     */
    private class StoreItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView actionButton;
        private final View colorBar;
        private final ImageView coverImage;
        private final View dividerView;
        private final View overlayView;
        private final View shadowView;
        private final TextView subtitleView;
        private final TextView titleView;

        StoreItemViewHolder(View view, HeaderScrollListener scrollListener) {
            super(view);
            titleView = view.findViewById(R.id.tq);
            subtitleView = view.findViewById(R.id.t7);
            colorBar = view.findViewById(R.id.t6);
            actionButton = view.findViewById(R.id.dc);
            coverImage = view.findViewById(R.id.t5);
            shadowView = view.findViewById(R.id.l3);
            dividerView = view.findViewById(R.id.l4);
            overlayView = view.findViewById(R.id.mk);
        }
    }

    @SuppressLint("DefaultLocale")
    protected class StoreAdapter extends RecyclerView.Adapter {
        /**
         * Captured once, so a change in the subclass's header count after construction does not
         * reach an adapter that already exists.
         */
        private int headerCount = BaseStoreFragment.this.getHeaderCount();
        private int headerOffset;
        private int iconPadding;
        private int itemSideMargin;
        private int itemTopMargin;
        private int itemWidth;
        private boolean proMode;
        private boolean showImportBanner;
        private boolean showProBanner;

        /**
         * Computes row geometry from the screen width. With a 1080px screen and a 30px side
         * margin, itemWidth is 1080 - 60 = 1020, and every banner and cover image is scaled to
         * that width.
         */
        StoreAdapter() {
            int screenWidth = CollageMakerApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
            this.itemSideMargin = CollageMakerApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.mi);
            this.itemTopMargin = BaseStoreFragment.this.getItemSpacing();
            this.headerOffset = BaseStoreFragment.this.getHeaderHeight();
            if (BaseStoreFragment.this.showTopBar) {
                this.headerOffset += DensityUtils.dpToPx(CollageMakerApplication.getInstance(), 56.0f);
            }
            // Shifting left by one doubles the side margin, leaving room for a margin on both
            // sides.
            this.itemWidth = screenWidth - (this.itemSideMargin << 1);
            this.iconPadding = DensityUtils.dpToPx(CollageMakerApplication.getInstance(), 5.0f);
            f.f(CollageMakerApplication.getInstance());
            this.proMode = f.g(CollageMakerApplication.getInstance());
            // The Pro banner appears only for the sticker store when it is hosted inside
            // StoreActivity.
            boolean showBanner = BaseStoreFragment.this instanceof StoreStickerFragment && (BaseStoreFragment.this.getActivity() instanceof StoreActivity);
            this.showProBanner = showBanner;
            // The font-import banner appears only for the font store when it is hosted outside
            // StoreActivity.
            showBanner = BaseStoreFragment.this instanceof StoreFontFragment && !(BaseStoreFragment.this.getActivity() instanceof StoreActivity);
            this.showImportBanner = showBanner;
        }

        /**
         * Returns 0 when there are no items, so the banner slots stay hidden until data arrives
         * even though they do not depend on items.
         */
        @Override
        public int getItemCount() {
            if (BaseStoreFragment.this.items == null || BaseStoreFragment.this.items.isEmpty()) {
                return 0;
            }
            // For example, 10 items with a header count of 2 give 12 rows, where rows 0 and 1 are
            // the banner slots and rows 2 to 11 map to items 0 to 9.
            return BaseStoreFragment.this.items.size() + this.headerCount;
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Uses a single view type, so any holder may be recycled between banner and item rows.
            return new StoreItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(BaseStoreFragment.this.getItemLayoutRes(), parent, false), null);
        }

        /**
         * Positions 0 and 1 are bound as banner slots, and every other position maps to
         * items.get(position - headerCount). A banner slot that should not show is collapsed to
         * zero height and GONE rather than removed, so item positions do not shift.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            ViewGroup.MarginLayoutParams marginLayoutParams;
            StoreItemViewHolder holder = (StoreItemViewHolder) viewHolder;
            // Skips binding while the activity is finishing or the list is empty, leaving the
            // recycled row as it was.
            if (BaseStoreFragment.this.getActivity() != null && !BaseStoreFragment.this.getActivity().isFinishing() && !BaseStoreFragment.this.items.isEmpty()) {
                int rightMargin;
                marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                marginLayoutParams.leftMargin = this.itemSideMargin;
                rightMargin = this.itemSideMargin;
                marginLayoutParams.rightMargin = rightMargin;
                marginLayoutParams.topMargin = this.itemTopMargin;
                // -2 is WRAP_CONTENT. It is reset here because hidden banner slots set the height
                // to 0 and the holder may be reused.
                marginLayoutParams.height = -2;
                holder.itemView.setVisibility(View.VISIBLE);
                // The row id is reset to ta on every bind, so a tap on any card reaches the ta
                // branch of onClick, which then dispatches on the tag.
                holder.itemView.setId(R.id.ta);
                holder.actionButton.setCompoundDrawablePadding(0);
                // Resets the text color, since the banner and price states may have left the
                // button white or a different color.
                holder.actionButton.setTextColor(-14671840);
                ViewUtils.setVisibleOrGone(holder.subtitleView, false);
                ViewUtils.setVisibleOrGone(holder.overlayView, false);
                if (this.showImportBanner) {
                    ViewUtils.setVisibleOrGone(holder.titleView, false);
                    ViewUtils.setVisibleOrGone(holder.actionButton, true);
                }
                if (position == 0) {
                    // Slot 0 is hidden in Pro mode or on pages without the Pro banner.
                    if (this.proMode || !this.showProBanner) {
                        marginLayoutParams.topMargin = 0;
                        marginLayoutParams.height = 0;
                        holder.itemView.setVisibility(View.GONE);
                    } else {
                        int itemWidth;
                        marginLayoutParams.topMargin = this.headerOffset;
                        // Fixed 668x216 banner ratio. For itemWidth 1020 the height is round(1020
                        // * 216 / 668) = round(329.8) = 330.
                        ImageSize imageSize = new ImageSize(668, 216);
                        holder.titleView.setText("");
                        itemWidth = this.itemWidth;
                        int itemHeight = Math.round(((float) itemWidth) * imageSize.getHeight() / imageSize.getWidth());
                        holder.coverImage.getLayoutParams().width = itemWidth;
                        holder.coverImage.getLayoutParams().height = itemHeight;
                        holder.actionButton.setText(BaseStoreFragment.this.getString(R.string.is));
                        holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        holder.actionButton.setBackgroundResource(R.drawable.ch);
                        // -1 as a color int is opaque white.
                        holder.actionButton.setTextColor(-1);
                        // The button gets id tb with the Pro string tag, so tapping it calls
                        // buyProduct with that string. Tapping elsewhere on the card goes through
                        // the ta branch and opens the subscription page.
                        holder.actionButton.setId(R.id.tb);
                        holder.actionButton.setTag("photogridmaker.photocollagemaker.photogrid.pro");
                        holder.actionButton.setOnClickListener(BaseStoreFragment.this);
                        holder.itemView.setTag("photogridmaker.photocollagemaker.photogrid.pro");
                        holder.itemView.setOnClickListener(BaseStoreFragment.this);
                        f.a((Fragment) BaseStoreFragment.this).load(Integer.valueOf(R.drawable.av)).override(itemWidth, itemHeight).into(holder.coverImage);
                        holder.shadowView.setVisibility(View.GONE);
                        holder.dividerView.setVisibility(View.GONE);
                    }
                } else if (position == 1) {
                    holder.shadowView.setVisibility(View.GONE);
                    holder.dividerView.setVisibility(View.GONE);
                    int itemHeight;
                    if (this.showImportBanner) {
                        holder.itemView.setVisibility(View.VISIBLE);
                        // The import banner is the first visible row, so it takes the full header
                        // offset to clear the top bar.
                        marginLayoutParams.topMargin = this.headerOffset;
                        // Uses a 668:98 ratio; for itemWidth 1020, round(1020 * 98 / 668) =
                        // round(149.6) = 150.
                        itemHeight = Math.round(((float) this.itemWidth) * 98.0f / 668.0f);
                        holder.coverImage.getLayoutParams().width = this.itemWidth;
                        holder.coverImage.getLayoutParams().height = itemHeight;
                        f.a((Fragment) BaseStoreFragment.this).load(Integer.valueOf(R.drawable.zt)).placeholder(new ColorDrawable(-1)).into(holder.coverImage);
                        holder.titleView.setText(ViewUtils.toUpperCaseLocale(BaseStoreFragment.this.getString(R.string.f8), BaseStoreFragment.this.getContext()));
                        ViewUtils.setVisibleOrGone(holder.titleView, true);
                        ViewUtils.setVisibleOrGone(holder.actionButton, false);
                        // The "ImportFonts" tag routes a card tap to onFontImportReady, or to a
                        // permission request with pendingAction 4.
                        holder.itemView.setTag("ImportFonts");
                        holder.itemView.setOnClickListener(BaseStoreFragment.this);
                    } else if (this.showProBanner && f.a(CollageMakerApplication.getInstance())) {
                        // Below the Pro banner while ads show: the remove-ads banner opens its page
                        itemHeight = Math.round(((float) this.itemWidth) * 98.0f / 668.0f);
                        holder.coverImage.getLayoutParams().width = this.itemWidth;
                        holder.coverImage.getLayoutParams().height = itemHeight;
                        f.a((Fragment) BaseStoreFragment.this).load(Integer.valueOf(R.drawable.ph)).override(this.itemWidth, itemHeight).into(holder.coverImage);
                        holder.titleView.setText(R.string.k2);
                        holder.actionButton.setText(R.string.k0);
                        holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        holder.actionButton.setBackgroundResource(R.drawable.d7);
                        holder.actionButton.setId(R.id.ta);
                        holder.actionButton.setTag("photogridmaker.photocollagemaker.photogrid.removeads");
                        holder.actionButton.setOnClickListener(BaseStoreFragment.this);
                        holder.itemView.setTag("photogridmaker.photocollagemaker.photogrid.removeads");
                        holder.itemView.setOnClickListener(BaseStoreFragment.this);
                    } else {
                        marginLayoutParams.topMargin = 0;
                        marginLayoutParams.height = 0;
                        holder.itemView.setVisibility(View.GONE);
                    }
                } else {
                    // The first item row (position 2) takes the header offset only when neither
                    // banner slot is visible. For example, in Pro mode on a non-font page position
                    // 2 gets headerOffset, and otherwise every item row uses itemTopMargin.
                    if ((!this.proMode && this.showProBanner) || this.showImportBanner || position != 2) {
                        marginLayoutParams.topMargin = this.itemTopMargin;
                    } else {
                        marginLayoutParams.topMargin = this.headerOffset;
                    }
                    StoreItem item = (StoreItem) BaseStoreFragment.this.items.get(position - this.headerCount);
                    holder.actionButton.setOnClickListener(BaseStoreFragment.this);
                    // Tags the button with the item so that the tb, tc, td and te click branches
                    // can cast the tag back to a StoreItem.
                    holder.actionButton.setTag(item);
                    int fontColor = -14671840;
                    String displayText = item.cover.titleColor;
                    // An empty titleColor keeps the default color; a non-empty one is passed to
                    // Color.parseColor as is.
                    if (!TextUtils.isEmpty(displayText)) {
                        fontColor = Color.parseColor(displayText);
                    }
                    holder.titleView.setTextColor(fontColor);
                    StickerDisplayInfo itemDisplayInfo = f.a(item);
                    BaseStoreFragment.this.bindItemLabel(holder.subtitleView, item.labelType);
                    // Only FilterConfig items carry a cover color strip, and it is hidden when
                    // that color is empty.
                    if (item instanceof FilterConfig) {
                        String colorString = ((FilterConfig) item).coverColor;
                        if (TextUtils.isEmpty(colorString)) {
                            ViewUtils.setVisibleOrGone(holder.colorBar, false);
                        } else {
                            holder.colorBar.setBackgroundColor(Color.parseColor(colorString));
                            ViewUtils.setVisibleOrGone(holder.colorBar, true);
                        }
                    } else {
                        ViewUtils.setVisibleOrGone(holder.colorBar, false);
                    }
                    holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    if (itemDisplayInfo != null) {
                        holder.titleView.setText(ViewUtils.toUpperCaseLocale(itemDisplayInfo.title, BaseStoreFragment.this.getContext()));
                    }
                    // The button state is picked in this order: an active or failed download, then
                    // the unlocked branch, then ready to use, then plain download. A null state
                    // means no download is tracked for this item name.
                    Integer downloadState = CloudStoreManager.getInstance().getDownloadState(item.name);
                    if (downloadState != null) {
                        // A state of -1 gives the button id tc with this fragment as listener, so
                        // a tap goes back through the download branch.
                        if (downloadState.intValue() == -1) {
                            holder.actionButton.setText(R.string.km);
                            LogBuilder.setTextColor(BaseStoreFragment.this, R.color.is, holder.actionButton);
                            holder.actionButton.setBackgroundResource(R.drawable.d9);
                            holder.actionButton.setId(R.id.tc);
                            holder.actionButton.setOnClickListener(BaseStoreFragment.this);
                        } else {
                            // Any other state is shown as a percentage (42 becomes "42%"), and the
                            // click listener is cleared so taps do nothing until the download
                            // settles.
                            holder.actionButton.setText(String.format("%d%%", new Object[]{downloadState}));
                            holder.actionButton.setBackgroundResource(R.drawable.d5);
                            holder.actionButton.setOnClickListener(null);
                        }
                    } else if (BaseStoreFragment.this.isItemUnlocked(item)) {
                        // Type 1 gets the td action with a leading icon, type 2 gets the tb
                        // purchase action, and any other type falls through to a tc download
                        // button.
                        if (item.type != 1) {
                            if (item.type == 2) {
                                if (BaseStoreFragment.this.viewReady) {
                                    Analytics.logEvent(BaseStoreFragment.this.getContext(), LogBuilder.newBuilder("无单包购买-商店FreeTrial显示-").append(BaseStoreFragment.this.getPageName()).toString());
                                    holder.actionButton.setText(R.string.is);
                                    holder.actionButton.setTextColor(-1);
                                    // Replaces the StoreItem tag with the Pro product string, so
                                    // the tb branch of onClick calls buyProduct with that string
                                    // instead of the item's productId.
                                    holder.actionButton.setTag("photogridmaker.photocollagemaker.photogrid.pro");
                                    holder.actionButton.setBackgroundResource(R.drawable.ch);
                                } else {
                                    Analytics.logEvent(BaseStoreFragment.this.getContext(), LogBuilder.newBuilder("单包购买-商店价格显示-").append(BaseStoreFragment.this.getPageName()).toString());
                                    if (itemDisplayInfo != null) {
                                        // The label comes from CloudStoreManager for the item's
                                        // productId, using the display price as the fallback
                                        // value.
                                        holder.actionButton.setText(CloudStoreManager.getInstance().getDisplayText(item.productId, itemDisplayInfo.price, false));
                                    }
                                    holder.actionButton.setTextColor(Color.parseColor("#202020"));
                                    holder.actionButton.setBackgroundResource(R.drawable.d7);
                                }
                                holder.actionButton.setId(R.id.tb);
                            } else {
                                holder.actionButton.setText(R.string.fu);
                                holder.actionButton.setBackgroundResource(R.drawable.d7);
                                holder.actionButton.setId(R.id.tc);
                            }
                        } else {
                            holder.actionButton.setText(R.string.fu);
                            holder.actionButton.setId(R.id.td);
                            holder.actionButton.setBackgroundResource(R.drawable.d7);
                            holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.a2e, 0, 0, 0);
                            holder.actionButton.setCompoundDrawablePadding(this.iconPadding);
                        }
                    } else if (CloudStoreManager.isItemReady(item)) {
                        holder.actionButton.setText(R.string.o3);
                        LogBuilder.setTextColor(BaseStoreFragment.this, R.color.is, holder.actionButton);
                        holder.actionButton.setBackgroundResource(R.drawable.d5);
                        holder.actionButton.setId(R.id.te);
                    } else {
                        holder.actionButton.setText(R.string.fu);
                        holder.actionButton.setBackgroundResource(R.drawable.d7);
                        holder.actionButton.setId(R.id.tc);
                    }
                    CoverInfo thumb = item.cover;
                    String thumbUrl = thumb.url;
                    ImageSize thumbSize = thumb.size;
                    int itemWidth = this.itemWidth;
                    int imageWidth = itemWidth;
                    // The cover height keeps the cover's own aspect ratio at the full row width. A
                    // 600x300 cover on a 1020px row becomes 1020x510.
                    int itemHeight = Math.round(((float) itemWidth) * thumbSize.getHeight() / thumbSize.getWidth());
                    holder.coverImage.getLayoutParams().width = imageWidth;
                    holder.coverImage.getLayoutParams().height = itemHeight;
                    holder.itemView.setTag(item);
                    holder.itemView.setOnClickListener(BaseStoreFragment.this);
                    // The last item copies its top margin to the bottom so the list ends with the
                    // same gap. Other rows reset the bottom margin because holders are recycled.
                    if (position == (BaseStoreFragment.this.items.size() - 1) + this.headerCount) {
                        marginLayoutParams.bottomMargin = marginLayoutParams.topMargin;
                    } else {
                        marginLayoutParams.bottomMargin = 0;
                    }
                    // The custom target receives the shadow and divider views, which the banner
                    // branches hid, so it can manage them for item rows.
                    f.a((Fragment) BaseStoreFragment.this).load(thumbUrl).placeholder(new ColorDrawable(-1)).override(imageWidth, itemHeight).into(new StoreThumbnailTarget(holder.coverImage, holder.shadowView, holder.dividerView, thumbUrl));
                }
            }
        }

        /**
         * Re-reads the Pro flag and re-binds every row, because Pro mode changes which banners
         * show and how the first item is offset.
         */
        public void refreshProState() {
            f.f(CollageMakerApplication.getInstance());
            this.proMode = f.g(CollageMakerApplication.getInstance());
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
            StoreItemViewHolder viewHolder = (StoreItemViewHolder) holder;
            if (position > this.headerCount - 1 && !BaseStoreFragment.this.items.isEmpty()) {
                StoreItem item = (StoreItem) BaseStoreFragment.this.items.get(position - this.headerCount);
                viewHolder.actionButton.setTextColor(-14671840);
                // A "progress" payload only refreshes the action button
                if (payloads.indexOf("progress") >= 0) {
                    viewHolder.actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    Integer state = CloudStoreManager.getInstance().getDownloadState(item.name);
                    if (state != null) {
                        if (state.intValue() == -1) {
                            viewHolder.actionButton.setText(R.string.km);
                            LogBuilder.setTextColor(BaseStoreFragment.this, R.color.is, viewHolder.actionButton);
                            viewHolder.actionButton.setBackgroundResource(R.drawable.d9);
                            viewHolder.actionButton.setId(R.id.tc);
                            // Each branch restores the item tag, because a full bind may have left
                            // a String tag on this button.
                            viewHolder.actionButton.setTag(item);
                            viewHolder.actionButton.setOnClickListener(BaseStoreFragment.this);
                            return;
                        }
                        viewHolder.actionButton.setText(String.format("%d%%", new Object[]{state}));
                        LogBuilder.setTextColor(BaseStoreFragment.this, R.color.is, viewHolder.actionButton);
                        viewHolder.actionButton.setBackgroundResource(R.drawable.d5);
                        viewHolder.actionButton.setTag(item);
                        viewHolder.actionButton.setOnClickListener(null);
                        return;
                    } else if (CloudStoreManager.isItemReady(item)) {
                        viewHolder.actionButton.setText(R.string.o3);
                        LogBuilder.setTextColor(BaseStoreFragment.this, R.color.is, viewHolder.actionButton);
                        viewHolder.actionButton.setBackgroundResource(R.drawable.d5);
                        viewHolder.actionButton.setTag(item);
                        viewHolder.actionButton.setId(R.id.te);
                        // Re-attaches the listener, because the percentage branch clears it while
                        // a download is running.
                        viewHolder.actionButton.setOnClickListener(BaseStoreFragment.this);
                        return;
                    } else {
                        viewHolder.actionButton.setText(R.string.fu);
                        viewHolder.actionButton.setBackgroundResource(R.drawable.d7);
                        viewHolder.actionButton.setTag(item);
                        viewHolder.actionButton.setId(R.id.tc);
                        viewHolder.actionButton.setOnClickListener(BaseStoreFragment.this);
                        return;
                    }
                }
            }
            onBindViewHolder(viewHolder, position);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Analytics.logEvent(CollageMakerApplication.getInstance(), "Screen", getPageName());
            Analytics.logEvent(CollageMakerApplication.getInstance(), getPageName());
            if (items == null || items.isEmpty()) {
                ViewUtils.setVisibleOrGone(loadingIndicator, true);
                ViewUtils.startRotateAnimation(loadingIndicator);
                ViewUtils.setVisibleOrGone(tipView, false);
                return;
            }
            if (loadingIndicator != null) {
                loadingIndicator.clearAnimation();
            }
            ViewUtils.setVisibleOrGone(loadingIndicator, false);
        }
    }

    /**
     * Refills the shared list in place and drops entries whose type is -1. It does not notify the
     * adapter, so callers such as onUnlockChanged must call notifyDataSetChanged.
     */
    protected void setItems(List<StoreItem> items) {
        this.items.clear();
        for (StoreItem item : items) {
            if (item.type != -1) {
                this.items.add(item);
            }
        }
    }

    /**
     * Runs the action saved before a permission request. Actions 1 to 3 use selectedItem, which
     * the click handler sets before storing pendingAction.
     */
    protected void performPendingAction() {
        if (this.pendingAction == 1) {
            CloudStoreManager.getInstance().downloadItem(this.selectedItem, true);
        } else if (this.pendingAction == 2) {
            f.a((AppCompatActivity) getActivity(), this.selectedItem, "商店");
        } else if (this.pendingAction == 3) {
            CloudStoreManager.getInstance().buyProduct(getActivity(), this.selectedItem.productId);
        } else if (this.pendingAction == 4) {
            onFontImportReady();
        }
    }

    /**
     * Returns true only when f.g reports false and f.a reports true for the item's name; in every
     * other case it returns false.
     */
    protected boolean isItemUnlocked(StoreItem item) {
        if (f.g(CollageMakerApplication.getInstance()) || !f.a(CollageMakerApplication.getInstance(), item.name)) {
            return false;
        }
        return true;
    }

    protected void refreshItems() {
        if (this.adapter != null) {
            this.adapter.refreshProState();
        }
    }

    /**
     * Posts a "progress" payload to each row whose item name matches, offset by the header count,
     * so item 0 with two headers becomes row 2. Duplicate names each get their own update.
     */
    private void refreshItemProgress(String itemId) {
        if (this.adapter != null && this.items != null) {
            int size = this.items.size();
            for (int i = 0; i < size; i++) {
                if (TextUtils.equals(itemId, ((StoreItem) this.items.get(i)).name)) {
                    this.adapter.notifyItemChanged(this.adapter.headerCount + i, "progress");
                }
            }
        }
    }

    /**
     * Empty by default; pages that offer font import override it.
     */
    protected void onFontImportReady() {
    }

    /**
     * Returns null if the access screen was already requested in this cycle, so callers must
     * handle a null fragment.
     */
    protected AllowStorageAccessFragment getStoragePermissionFragment() {
        if (this.permissionRequested) {
            return null;
        }
        this.permissionRequested = true;
        return f.c((AppCompatActivity) getActivity());
    }

    /**
     * If storage was denied before, it shows the in-app access screen with a callback; otherwise
     * it asks the system directly. The result comes back through onRequestPermissionsResult.
     */
    protected void requestStoragePermission() {
        if (getActivity() != null) {
            this.permissionRequested = false;
            // The rationale state is captured before asking, and onRequestPermissionsResult
            // compares it with the state after a denial.
            this.hasStoragePermission = StoragePermissionHelper.shouldShowRationale(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
            if (AppPreferences.hasDeniedStoragePermission(getActivity())) {
                AllowStorageAccessFragment fragment = getStoragePermissionFragment();
                if (fragment != null) {
                    fragment.setListener(new StorageAllowCallbackForFragment(this));
                }
            } else {
                StoragePermissionHelper.requestStoragePermission(this);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before the rest of teardown so that listener callbacks arriving during teardown
        // see a null adapter and skip their work.
        this.adapter = null;
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        f.b(this);
        CloudStoreManager.getInstance().removeDownloadListener((CloudStoreManager.DownloadListener) this);
        CloudStoreManager.getInstance().removeUnlockListener((CloudStoreManager.UnlockListener) this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            // Clears Glide's in-memory cache for the activity once the fragment itself is
            // destroyed, not just its view.
            Glide.get(getActivity()).clearMemory();
        }
    }

    @Subscribe
    public void onEvent(BackgroundChangedEvent event) {
        if (event.isChanged()) {
            refreshItems();
        }
    }

    @Override
    public void onClick(View view) {
        // Ignores the tap unless ClickFilter.isAllowed passes for this key and the fragment is
        // still attached to a live activity.
        if (ClickFilter.isAllowed("sclick:button-click") && isAdded() && getActivity() != null && !getActivity().isFinishing() && this.items != null) {
            // Dispatches on view ids that onBindViewHolder assigns on every bind, so the same
            // button can lead to different actions depending on its last bound state.
            switch (view.getId()) {
                case R.id.d7:
                    f.c((AppCompatActivity) getActivity(), getClass());
                    return;
                case R.id.fb:
                    this.recyclerView.smoothScrollToPosition(0);
                    return;
                case R.id.ta:
                    if (view.getTag() instanceof StoreItem) {
                        Analytics.logEvent(getContext(), "Click_Store_Banner", ((StoreItem) view.getTag()).name);
                        StoreDetailFragment fragment = createDetailFragment();
                        // The detail page is opened with both boolean flags false and the same
                        // source label that the unlock path uses.
                        fragment.setup((StoreItem) view.getTag(), false, false, "商店");
                        LogBuilder.beginTransaction(this, R.anim.q, R.anim.r, R.anim.q, R.anim.r).add(R.id.jx, fragment, fragment.getClass().getName()).addToBackStack(null).commitAllowingStateLoss();
                        return;
                    }
                    if (view.getTag() instanceof String) {
                        if ("photogridmaker.photocollagemaker.photogrid.removeads".equals(view.getTag())) {
                            Analytics.logEvent(getContext(), "Click_Store_Banner", "EntryRemoveAds");
                            getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.q, R.anim.r).add(R.id.jx, new StoreRemoveAdDetailFragment()).addToBackStack(null).commitAllowingStateLoss();
                            return;
                        } else if ("photogridmaker.photocollagemaker.photogrid.pro".equals(view.getTag())) {
                            Analytics.logEvent(getContext(), "商店里点击Pro Banner");
                            Bundle bundle = new Bundle();
                            bundle.putString("PRO_FROM", "Store");
                            // Opens the subscription page in container jv and passes "Store" under
                            // PRO_FROM.
                            f.a((AppCompatActivity) getActivity(), CommonUtils.getSubscribeProFragmentClass(), bundle, R.id.jv, true, true);
                            return;
                        } else if ("ImportFonts".equals(view.getTag())) {
                            // With permission already granted the import starts at once; otherwise
                            // action 4 is stored and replayed after the grant.
                            if (StoragePermissionHelper.hasStoragePermission(getContext())) {
                                onFontImportReady();
                                return;
                            }
                            this.pendingAction = 4;
                            requestStoragePermission();
                            return;
                        }
                    }
                    return;
                case R.id.tb:
                    // A String tag here is a product id, such as the Pro string set on the banner
                    // and free-trial buttons, and it is bought directly without a permission
                    // check.
                    if (view.getTag() instanceof String) {
                        if (this.viewReady) {
                            Analytics.logEvent(getContext(), LogBuilder.newBuilder("无单包购买-商店FreeTrial点击-").append(getPageName()).toString());
                        }
                        CloudStoreManager.getInstance().buyProduct(getActivity(), (String) view.getTag());
                        return;
                    } else if (view.getTag() instanceof StoreItem) {
                        Analytics.logEvent(getContext(), LogBuilder.newBuilder("单包购买-商店价格点击-").append(getPageName()).toString());
                        // Buying a single item needs storage permission first, so without it the
                        // purchase is deferred as action 3.
                        this.selectedItem = (StoreItem) view.getTag();
                        if (StoragePermissionHelper.hasStoragePermission(getContext())) {
                            CloudStoreManager.getInstance().buyProduct(getActivity(), this.selectedItem.productId);
                            return;
                        }
                        this.pendingAction = 3;
                        requestStoragePermission();
                        return;
                    } else {
                        return;
                    }
                case R.id.tc:
                    Analytics.logEvent(getContext(), "Click_Store", "Download");
                    // When z.a returns false, no download starts and a toast with string hy
                    // appears instead.
                    if (z.a(CollageMakerApplication.getInstance())) {
                        this.selectedItem = (StoreItem) view.getTag();
                        if (StoragePermissionHelper.hasStoragePermission(getActivity())) {
                            CloudStoreManager.getInstance().downloadItem(this.selectedItem, true);
                            return;
                        }
                        this.pendingAction = 1;
                        requestStoragePermission();
                        return;
                    }
                    CommonUtils.showToastForDuration(CollageMakerApplication.getInstance().getString(R.string.hy), 0);
                    return;
                case R.id.td:
                    // The unlock call is deferred as action 2 until storage permission is granted.
                    this.selectedItem = (StoreItem) view.getTag();
                    if (StoragePermissionHelper.hasStoragePermission(getContext())) {
                        f.a((AppCompatActivity) getActivity(), this.selectedItem, "商店");
                        return;
                    }
                    this.pendingAction = 2;
                    requestStoragePermission();
                    return;
                case R.id.te:
                    Analytics.logEvent(getContext(), "Click_Store", "Use");
                    onUseItem((StoreItem) view.getTag());
                    return;
                case R.id.tm:
                    // Retry: hides the tip, shows the spinner and refreshes the store. The spinner
                    // is hidden again by onUnlockChanged once the refresh succeeds.
                    ViewUtils.setVisibleOrGone(this.tipView, false);
                    ViewUtils.setVisibleOrGone(this.loadingIndicator, true);
                    ViewUtils.startRotateAnimation(this.loadingIndicator);
                    CloudStoreManager.getInstance().refreshStore();
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the shared store layout; onViewCreated wires the list, top bar and retry views
        // from it.
        return inflater.inflate(R.layout.cy, container, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for any request code other than 2 are ignored.
        if (requestCode != 2) {
            return;
        }
        if (StoragePermissionHelper.isGranted(grantResults)) {
            // After a grant it reloads the local configs, re-binds the rows, and then replays the
            // action that was waiting on permission.
            CloudStoreManager.getInstance().reloadLocalConfigs();
            refreshItems();
            performPendingAction();
            Analytics.logEvent(getActivity(), "Permission", "Storage/true");
            return;
        }
        Analytics.logEvent(getActivity(), "Permission", "Storage/false");
        // The in-app access screen is shown only if storage was denied before, the rationale check
        // now passes, and the pre-request check also passed. If that screen was already requested
        // this cycle, f.d is called instead.
        if (AppPreferences.hasDeniedStoragePermission(getActivity()) && StoragePermissionHelper.shouldShowRationale(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") && this.hasStoragePermission) {
            AllowStorageAccessFragment fragment = getStoragePermissionFragment();
            if (fragment != null) {
                fragment.setListener(new StorageAllowCallbackForGlide(this));
            } else {
                f.d((AppCompatActivity) getActivity());
            }
        }
        // The denial is recorded after the check above, so a first denial never opens the in-app
        // screen and a later one can.
        AppPreferences.setDeniedStoragePermission(getActivity(), true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removes this fragment when there is no item list.
        if (this.items == null && getActivity() != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        LogBuilder.log("onSharedPreferenceChanged key = ", key, "BaseStoreFragment");
        // Updates are ignored until the view exists and while the key is null.
        if (this.items != null && this.adapter != null && key != null) {
            if (key.equals("photogridmaker.photocollagemaker.photogrid.removeads")) {
                this.adapter.refreshProState();
            } else if (key.equals("SubscribePro")) {
                this.adapter.refreshProState();
                // On a Pro change it logs the success event, then opens the celebration page once.
                // The preference flag is cleared before the page is added, so it will not open
                // again.
                if (f.g(getContext())) {
                    Analytics.logEvent(getContext(), LogBuilder.newBuilder("无单包购买-商店FreeTrial购买成功-").append(getPageName()).toString());
                    if (AppPreferences.getPreferences(getContext()).getBoolean("EnableShowProCelebrate", true) && !f.b((AppCompatActivity) getActivity(), CommonUtils.getSubscribeProFragmentClass())) {
                        AppPreferences.getPreferences(getContext()).edit().putBoolean("EnableShowProCelebrate", false).apply();
                        f.a((AppCompatActivity) getActivity(), ProCelebrateFrament.class, null, R.id.jv, true, true);
                    }
                }
            } else {
                // For any other key it logs a purchase success only when the key is the name of
                // the purchasable item last acted on and f.a returns false for that name.
                if (this.selectedItem != null && this.selectedItem.isPurchasable() && key.equals(this.selectedItem.name)
                        && !f.a(getContext(), this.selectedItem.name)) {
                    Analytics.logEvent(getContext(), LogBuilder.newBuilder("单包购买-商店购买成功-").append(getPageName()).toString());
                }
            }
        }
    }

    @Override
    public void onProgress(String id, int progress) {
        refreshItemProgress(id);
    }

    @Override
    public void onStart(String id) {
        refreshItemProgress(id);
    }

    @Override
    public void onSuccess(String id) {
        refreshItemProgress(id);
    }

    @Override
    public void onFailure(String id) {
        refreshItemProgress(id);
    }

    @Override
    public void onUnlockChanged(int storeType, boolean unlock) {
        if (unlock) {
            setItems(getStoreItems());
            if (this.loadingIndicator != null) {
                this.loadingIndicator.clearAnimation();
            }
            ViewUtils.setVisibleOrGone(this.loadingIndicator, false);
            ViewUtils.setVisibleOrGone(this.tipView, false);
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
        } else if (this.items == null || this.items.isEmpty()) {
            ViewUtils.setVisibleOrGone(this.tipView, true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        if (this.items != null) {
            CommonUtils.isEnabled();
            this.viewReady = true;
            if (getArguments() != null) {
                this.showTopBar = getArguments().getBoolean("STORE_SHOW_TOPBAR", true);
            }
            // A screen view is logged unless the STORE_FROM argument is true.
            if (getArguments() == null || !getArguments().getBoolean("STORE_FROM", false)) {
                Analytics.logEvent(getContext(), "Screen", getPageName());
                Analytics.logEvent(getContext(), getPageName());
            }
            View topLayout = view.findViewById(R.id.vl);
            // The top bar is drawn slightly translucent, and headerOffset keeps the first row
            // below it.
            topLayout.setAlpha(0.9f);
            ViewUtils.setVisibleOrGone(topLayout, this.showTopBar);
            this.titleView = topLayout.findViewById(R.id.fa);
            topLayout.findViewById(R.id.d7).setOnClickListener(this);
            this.recyclerView = view.findViewById(R.id.q0);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.recyclerView.getContext());
            this.recyclerView.setLayoutManager(layoutManager);
            this.recyclerView.setAdapter(this.adapter = new StoreAdapter());
            View scrollTopView = view.findViewById(R.id.fb);
            scrollTopView.setOnClickListener(this);
            // The scroll listener receives the scroll-to-top view.
            this.recyclerView.addOnScrollListener(new HeaderScrollListener(this, scrollTopView));
            this.tipView = view.findViewById(R.id.ti);
            this.topButton = view.findViewById(R.id.tm);
            this.loadingIndicator = view.findViewById(R.id.tk);
            this.topButton.setOnClickListener(this);
            // With no items yet the spinner runs until onUnlockChanged delivers them.
            if (this.items == null || this.items.isEmpty()) {
                ViewUtils.setVisibleOrGone(this.loadingIndicator, true);
                ViewUtils.startRotateAnimation(this.loadingIndicator);
                ViewUtils.setVisibleOrGone(this.tipView, false);
            } else {
                if (this.loadingIndicator != null) {
                    this.loadingIndicator.clearAnimation();
                }
                ViewUtils.setVisibleOrGone(this.loadingIndicator, false);
            }
            // Each of these registrations has a matching removal in onDestroyView.
            f.a((SharedPreferences.OnSharedPreferenceChangeListener) this);
            CloudStoreManager.getInstance().addDownloadListener((CloudStoreManager.DownloadListener) this);
            CloudStoreManager.getInstance().addUnlockListener((CloudStoreManager.UnlockListener) this);
        }
    }
}
