/*
 * Shows a list of media folders and reports the user's pick to a FolderPickListener.
 * setFolderSource must run first: it creates the FolderAdapter and attaches it to the list, and
 * setFolders uses that adapter without a null check. setFolders turns a map of folder path to
 * media items into FolderItem rows, and setCheckedFolders pushes a selection set into the same
 * adapter. A tap on a row hides the whole view, then calls onFolderPicked with the row's path and
 * onDismiss on the registered listener.
 */
package com.jalralin.collagemaker.activity.gallery.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.RequiresApi;

import com.jalralin.collagemaker.appdata.MediaItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.FolderAdapter;
import unnamed.FolderItem;
import unnamed.MediaThumbnailLoader;

public class MediaFoldersView extends LinearLayout {
    private ListView folderList;
    private LinearLayout container;
    private FolderAdapter folderAdapter;

    private FolderPickListener listener;

    public void setFolderListener(FolderPickListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ej, this);
        // Colour 0 is fully transparent ARGB.
        setBackgroundColor(0);
        folderList = (ListView) findViewById(R.id.j7);
        container = (LinearLayout) findViewById(R.id.j6);
        // The view is hidden before either callback runs, so a listener that makes it visible
        // again is not overridden afterwards. On each tap onDismiss follows onFolderPicked, and
        // both are skipped while no listener is set.
        folderList.setOnItemClickListener((parent, view, position, id) -> {
            setVisibility(GONE);
            if (listener != null) {
                String path = folderAdapter.getPath(position);
                listener.onFolderPicked(path);
            }
            FolderPickListener listener = this.listener;
            if (listener != null) {
                listener.onDismiss();
            }
        });
    }

    public MediaFoldersView(Context context) {
        super(context);
        init(context);
    }

    public MediaFoldersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MediaFoldersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MediaFoldersView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * A null loader leaves any existing adapter in place; each non-null call builds a fresh
     * adapter and replaces the old one on the list.
     */
    public void setFolderSource(MediaThumbnailLoader loader) {
        if (loader != null) {
            folderAdapter = new FolderAdapter(getContext(), loader);
            folderList.setAdapter(folderAdapter);
        }
    }

    /**
     * Only the inner container gets the margin, and its layout params must be LinearLayout params
     * for the cast to succeed.
     */
    public void setBottomMargin(int bottomMargin) {
        if (container != null) {
            LinearLayout.LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
            layoutParams.bottomMargin = bottomMargin;
            container.setLayoutParams(layoutParams);
        }
    }

    /**
     * Rows follow the TreeMap's key order. A null map changes nothing, while an empty map passes
     * an empty list to the adapter.
     */
    public void setFolders(TreeMap<String, List<MediaItem>> folders) {
        if (folders == null) {
            return;
        }
        final Set<String> keys = folders.keySet();
        final List<FolderItem> list = new ArrayList<>();
        for (String folderName : keys) {
            // This entry is matched ignoring case. It is always listed, with only its path, and has
            // no cover or count.
            if (folderName.equalsIgnoreCase("/Google Photos")) {
                FolderItem item = new FolderItem();
                item.setPath(folderName);
                list.add(item);
            } else {
                List<MediaItem> items = folders.get(folderName);
                // Folders with a null list or fewer than two items are left out, so a folder
                // holding exactly one item never appears.
                if (items != null && items.size() >= 2) {
                    // the folder's cover is taken from its second item
                    MediaItem first = items.get(1);
                    FolderItem item = new FolderItem();
                    item.setThumbnailPath(first.getPath());
                    item.setPath(folderName);
                    item.setCount(items.size());
                    list.add(item);
                }
            }
        }
        // Requires setFolderSource to have been called with a non-null loader, since the adapter
        // is used unchecked here.
        folderAdapter.setItems(list);
    }

    /**
     * Does nothing before an adapter exists or when the set is null; otherwise hands the set to
     * the adapter and redraws every row.
     */
    public void setCheckedFolders(Set<String> checkedFolders) {
        if (folderAdapter == null) {
            return;
        }
        if (checkedFolders == null) {
            return;
        }
        folderAdapter.updateSelection(checkedFolders);
        folderAdapter.notifyDataSetChanged();
    }
}
