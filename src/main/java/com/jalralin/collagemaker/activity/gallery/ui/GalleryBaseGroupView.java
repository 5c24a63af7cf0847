/*
 * Base layout for a gallery screen that shows media in a grid and has a folder panel that slides
 * in and out. Construction inflates a layout chosen by the subclass, creates the thumbnail loader,
 * loads the show and hide animations, then passes the inflated root to the subclass's initViews.
 * Loading registers this view as a callback with AppConfig2 and requests image media. Picking a
 * folder saves the adapter's current items under that folder's name, then hands the picked
 * folder's list from groupedMedia to onGroupLoaded. The panel's visibility sets the listener's
 * sign icon, and drag-scrolling the grid hides the panel.
 */
package com.jalralin.collagemaker.activity.gallery.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build.VERSION_CODES;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.appdata.MediaItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.AppConfig;
import unnamed.AppConfig2;
import unnamed.CallbackHolder;
import unnamed.GalleryListener;
import unnamed.GroupAdapter;
import unnamed.MediaThumbnailLoader;
import unnamed.ViewUtils;

public abstract class GalleryBaseGroupView extends LinearLayout implements
        FolderPickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener,
        View.OnClickListener, CallbackHolder.GroupListener {

    /**
     * resolveLayout must set this before it is inflated in init; otherwise it is 0, which is not a
     * valid layout resource.
     */
    protected int layoutId;

    protected MediaFoldersView mediaFoldersView;

    protected GalleryListener listener;

    protected GridView gridView;
    private Animation showAnimation;
    private Animation hideAnimation;
    protected String currentBucket = "";
    /**
     * While false, scrollToGroup returns without scrolling.
     */
    protected boolean autoScroll = false;
    protected GroupAdapter adapter;
    protected TreeMap<String, List<MediaItem>> groupedMedia;
    public GalleryBaseGroupView(Context context) {
        super(context);

        init(context, null);
    }

    public GalleryBaseGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    @TargetApi(VERSION_CODES.LOLLIPOP)
    public GalleryBaseGroupView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);

        init(context, attrs);
    }

    public GalleryBaseGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    protected MediaThumbnailLoader mediaLoader;

    /**
     * Runs from the superclass constructor, so subclass field initializers have not run yet when
     * resolveLayout and initViews are called. The order matters: layoutId must be set before
     * inflate, and initViews comes last so it sees the inflated views and the loader.
     */
    protected void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // Subclasses choose the layout to inflate
        resolveLayout();
        View mainView = inflater.inflate(layoutId, this);

        java.util.Objects.requireNonNull(context);

        final int desiredSize = getResources().getDimensionPixelSize(R.dimen.gy);

        boolean useExactSize = AppConfig.INSTANCE.useExactSize;

        mediaLoader = new MediaThumbnailLoader(getContext());

        // A load failure is only printed. The failed animation stays null and is still passed to
        // startAnimationSafe later.
        try {
            showAnimation = AnimationUtils.loadAnimation(context, R.anim.a_);
            hideAnimation = AnimationUtils.loadAnimation(context, R.anim.ae);
        } catch(Exception e) {
            e.printStackTrace();
        }

        initViews(mainView);
    }

    public void selectItem(int pos) {
        if(adapter != null) {
            adapter.setSelectedPosition(pos);
        }
    }

    public MediaThumbnailLoader getMediaLoader() {
        return mediaLoader;
    }

    @Override
    public void onMediaLoaded(TreeMap<String, List<MediaItem>> groupedMedia) {

    }

    @Override
    public void onIndexChanged(int currentIndex) {

    }

    public void setListener(GalleryListener listener) {
        this.listener = listener;
    }

    /**
     * Acts only while the panel is shown, so the listener is not told to turn the icon off again
     * when it is already off.
     */
    public void hideFolders() {
        if(isFoldersShown()) {
            ViewUtils.setVisibilityIfChanged(mediaFoldersView, View.GONE);

            ViewUtils.startAnimationSafe(mediaFoldersView, hideAnimation);

            if(listener != null) {
                listener.updateSignIcon(false);
            }
        }
    }

    public boolean isFoldersShown() {
        return ViewUtils.isViewShown(mediaFoldersView);
    }

    public void onHideRequest() {
        hideFolders();
    }

    protected Map<String, List<MediaItem>> mediaByFolder = new HashMap<>();
    protected ArrayList<String> folderNames = new ArrayList<>();

    /**
     * When opening, folders that already have saved items in mediaByFolder are passed to the panel
     * as its checked set.
     */
    public void toggleFolders() {
        if(!isFoldersShown()) {
            ViewUtils.setVisibilityIfChanged(mediaFoldersView, View.VISIBLE);

            ViewUtils.startAnimationSafe(mediaFoldersView, showAnimation);

            mediaFoldersView.setCheckedFolders(mediaByFolder.keySet());

            if(listener != null) {
                listener.updateSignIcon(true);
            }
        } else {
            hideFolders();
        }
    }

    public void reload() {
        loadMedia();

        mediaLoader.setPaused(false);
    }

    /**
     * adapter must already be set, normally by initViews, or the last line throws. A pending
     * folder is applied before this view registers for load callbacks.
     */
    public void loadMedia() {
        if(AppConfig2.hasPendingFolder()) {
            onFolderPicked(AppConfig2.getPendingFolder());
        }
        AppConfig2.get().addCallback(this);
        AppConfig2.get().load("image/*");

        adapter.notifyDataSetChanged();
    }

    protected abstract void resolveLayout();

    protected abstract void initViews(View mainView);

    public void setCurrentBucket(String bucket) {
        this.currentBucket = bucket;
    }

    @Override
    public void onDismiss() {
        if(listener != null) {
            listener.updateSignIcon(false);
        }
    }

    /**
     * Falls back to 0 when there is no adapter, so scrollToGroup then goes to the top of the grid.
     */
    public int getGroupPosition(String group) {
        int position = 0;

        if(adapter != null) {
            position = adapter.getGroupPosition(group);
        }

        return position;
    }

    public void scrollToGroup(String group) {
        // Empty or null group names are ignored, as are all calls while autoScroll is off.
        if(TextUtils.isEmpty(group) || !autoScroll) return;

        if(gridView == null) return;
        int position = getGroupPosition(group);

        gridView.smoothScrollToPosition(position);
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only finger-drag scrolling closes the panel; a fling that continues after the finger
        // lifts does not.
        if(scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            hideFolders();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Saves the outgoing folder's items before switching, so they can be restored later. A name
     * missing from groupedMedia gives null items, and groupedMedia itself must be non-null here.
     */
    @Override
    public void onFolderPicked(String folderName) {
        String currentFolder = adapter.getCurrentFolder();
        if(currentFolder != null) {
            mediaByFolder.put(currentFolder, adapter.getCurrentItems());
        }

        List<MediaItem> items = groupedMedia.get(folderName);
        onGroupLoaded(folderName, items);
    }

    /**
     * Hook for subclasses to show the picked folder; the default does nothing.
     */
    protected void onGroupLoaded(String folderName, List<MediaItem> items) {

    }
}
