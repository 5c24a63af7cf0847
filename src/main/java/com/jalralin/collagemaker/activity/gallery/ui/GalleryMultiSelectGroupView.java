package com.jalralin.collagemaker.activity.gallery.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.jalralin.collagemaker.appdata.MediaItem;

import java.util.ArrayList;
import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;
import unnamed.AppConfig2;
import unnamed.CommonUtils;
import unnamed.DensityUtils;
import unnamed.GroupAdapter;

/**
 * The gallery grid with its folder list where photos are picked, up to a maximum count. With a
 * maximum of one a tap chooses the photo at once; otherwise a tap picks or unpicks it.
 */
public class GalleryMultiSelectGroupView extends GalleryBaseGroupView {
    private static final int COLUMNS = 4;

    // Set in initViews, which runs from the base constructor: these fields have no initializers.
    private int cellSize;
    private ArrayList<String> selectedPaths;
    private int maxSelectCount;
    private int galleryMode;
    // True when the gallery sits inside the editor rather than the picker screen
    private boolean editMode;

    public GalleryMultiSelectGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Height of the bar under the grid that the editor keeps free. */
    public static int getSelectedBarHeight(Context context) {
        return DensityUtils.dpToPx(context, 60.0F);
    }

    @Override
    protected void resolveLayout() {
        layoutId = R.layout.gallery_multi_select_group;
    }

    @Override
    protected void initViews(View mainView) {
        setOrientation(VERTICAL);
        selectedPaths = new ArrayList<>();
        maxSelectCount = 1;
        cellSize = DensityUtils.getScreenWidth(getContext()) / COLUMNS;
        gridView = mainView.findViewById(R.id.gallery_grid);
        mediaFoldersView = mainView.findViewById(R.id.gallery_folders);
        adapter = new GroupAdapter(getContext(), mediaLoader, cellSize);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnScrollListener(this);
        mediaFoldersView.setFolderSource(mediaLoader);
        mediaFoldersView.setFolderListener(this);
    }

    /** Height the editor gives the gallery: three rows of cells. */
    public int getContentHeight(Context context) {
        return 3 * cellSize;
    }

    public void setGalleryMode(int mode) {
        galleryMode = mode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public int getGalleryMode() {
        return galleryMode;
    }

    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }

    public ArrayList<String> getSelectedPaths() {
        return new ArrayList<>(selectedPaths);
    }

    public int getSelectedCount() {
        return selectedPaths.size();
    }

    public void setSelectedPaths(List<String> paths) {
        selectedPaths = paths == null ? new ArrayList<>() : new ArrayList<>(paths);
        adapter.notifyDataSetChanged();
    }

    /** The only picked photo becomes this one, and its cell is marked. */
    public void setSingleSelection(String path) {
        selectedPaths = new ArrayList<>();
        selectedPaths.add(path);
        markSelected(path);
    }

    /** Marks the cell of this photo in the open folder, or no cell. */
    public void markSelected(String path) {
        int position = -1;
        List<MediaItem> items = adapter.getCurrentItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getPath().equals(path)) {
                position = i;
                break;
            }
        }
        adapter.setSelectedPosition(position);
    }

    /** A photo just taken goes to the front of the recent folder, after the camera cell. */
    public void insertRecentPath(String path) {
        if (groupedMedia == null) {
            return;
        }
        List<MediaItem> recent = groupedMedia.get("/Recent");
        if (recent != null) {
            recent.add(1, new MediaItem(path));
        }
    }

    public void setInitialPosition(int position) {
        gridView.setSelection(position);
    }

    public void pause() {
        mediaLoader.setPaused(true);
    }

    public void stop() {
        hideFolders();
    }

    public void release() {
        AppConfig2.get().clearCallbacks();
        mediaLoader.clear();
    }

    @Override
    public void onMediaLoaded(java.util.TreeMap<String, List<MediaItem>> media) {
        groupedMedia = media;
        mediaFoldersView.setFolders(media);
        String folder = media.containsKey(currentBucket) ? currentBucket : "/Recent";
        onGroupLoaded(folder, media.get(folder));
    }

    @Override
    protected void onGroupLoaded(String folderName, List<MediaItem> items) {
        // Google Photos is picked in its own app (onFolderChanged): the open folder stays
        if (!"/Google Photos".equalsIgnoreCase(folderName)) {
            currentBucket = folderName;
            adapter.setItems(folderName, items);
        }
        hideFolders();
        if (listener != null) {
            listener.onFolderChanged(folderName);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = ((MediaItem) adapter.getItem(position)).getPath();
        if (listener == null) {
            return;
        }
        if (adapter.getItem(position) == MediaItem.CAMERA) {
            listener.onCameraRequested(4);
            return;
        }
        if (maxSelectCount <= 1) {
            listener.onPathChosen(path);
            return;
        }
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        } else if (selectedPaths.size() < maxSelectCount) {
            selectedPaths.add(path);
        } else {
            // Full: tells the cap and keeps the picks
            CommonUtils.showToastForDuration(getResources().getString(R.string.cg,
                    String.valueOf(maxSelectCount)), Toast.LENGTH_SHORT);
            return;
        }
        listener.onImagesSelected(getSelectedPaths(), path);
    }

    @Override
    public void onClick(View v) {
    }
}
