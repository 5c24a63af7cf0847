/*
 * Browses device folders for font files: it lists the visible subfolders and font files of
 * currentPath, lets the user open a folder, go up or pull to refresh, and passes a chosen font's
 * path to FileSelectorActivity. loadFiles reads the folder on a background thread and delivers
 * results through postFiles to ListUpdateHandler, which runs on the creating thread, stores them
 * in files and refreshes the adapter. Each load posts a quick list of names first and, if it found
 * folders, a second list with per-folder counts. loadGeneration ties each posted list to its load
 * so older loads cannot overwrite newer ones.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.FileSelectorActivity;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.FileEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.EffectAdjustFragment;
import unnamed.MediaPathUtils;

public class FileExplorerFragment extends EffectAdjustFragment implements SwipeRefreshLayout.OnRefreshListener {
    FileListAdapter adapter;
    SwipeRefreshLayout swipeRefresh;
    private Handler handler;
    /**
     * Set only on the handler's thread by ListUpdateHandler and read by the adapter; stays null
     * until the first load delivers, which makes the list show no rows.
     */
    List<FileEntry> files;
    String currentPath;
    boolean viewReady;
    Toolbar toolbar;
    private int loadGeneration;

    /**
     * The generation check runs inside the posted runnable on the handler's thread, so a load
     * started after this post but before it runs still cancels it. dispatchMessage then calls
     * ListUpdateHandler.handleMessage directly within that runnable, with the list as obj.
     */
    private void postFiles(final int generation, final List list) {
        this.handler.post(() -> {
            if (generation == this.loadGeneration) {
                this.handler.dispatchMessage(this.handler.obtainMessage(0, list));
            }
        });
    }

    private class FileViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final ImageView iconView;
        final TextView infoView;

        FileViewHolder(View _view){
            super(_view);
            this.titleView = (TextView)_view.findViewById(R.id.nx);
            this.infoView = (TextView)_view.findViewById(R.id.gl);
            this.iconView = (ImageView)_view.findViewById(androidx.media.R.id.icon);
        }
    }

    /**
     * The ListUpdateHandler argument is not used; rows read the outer fragment's files list
     * directly.
     */
    class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        FileListAdapter(ListUpdateHandler listener) {
        }

        @Override
        public int getItemCount() {
            return FileExplorerFragment.this.files != null ? FileExplorerFragment.this.files.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            FileEntry fileEntry = (FileEntry) FileExplorerFragment.this.files.get(i);
            FileViewHolder fileVH = (FileViewHolder)viewHolder;
            fileVH.titleView.setText(fileEntry.name);
            if (!fileEntry.isDirectory) {
                fileVH.infoView.setVisibility(View.GONE);
                fileVH.iconView.setImageResource(fileEntry.isFont ? R.drawable.fd : R.drawable.gz);
            } else {
                fileVH.infoView.setVisibility(View.VISIBLE);
                fileVH.iconView.setImageResource(R.drawable.fc);

                // Cleared first because recycled holders may still carry a previous folder's
                // summary.
                fileVH.infoView.setText("");
                // isEmpty is set by the second loading pass when a folder lists nothing at all,
                // hidden entries included.
                if (fileEntry.isEmpty) {
                    fileVH.infoView.setText(2131689633);
                } else {
                    // Summary of sub-folder and font counts
                    StringBuilder string = new StringBuilder();
                    if (fileEntry.folderCount > 0) {
                        // Singular or plural text by count: a folder with 3 subfolders and 1 font
                        // shows the d6 text for 3, a comma, then the d3 text for 1.
                        string.append(FileExplorerFragment.this.getString(fileEntry.folderCount ==  1 ? R.string.d5 : R.string.d6, fileEntry.folderCount));
                    }
                    if (fileEntry.fontCount > 0) {
                        if (string.length() > 0) {
                            string.append(", ");
                        }
                        string.append(FileExplorerFragment.this.getString(fileEntry.fontCount == 1 ? R.string.d3 : R.string.d4, fileEntry.fontCount));
                    }

                    // Both counts zero, as for a folder holding only hidden or non-font files,
                    // falls back to the d3 text formatted with 0.
                    if (string.length() == 0 && fileEntry.fontCount == 0) {
                        string.append(FileExplorerFragment.this.getString(R.string.d3,  0));
                    }

                    fileVH.infoView.setText(string);
                }
            }
            // The tag carries the entry to onClick, so one listener serves every row.
            fileVH.itemView.setTag(fileEntry);
            fileVH.itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (!FileExplorerFragment.this.isAdded()) {
                return;
            }

            if (view.getTag() instanceof FileEntry) {
                FileEntry entry = (FileEntry)view.getTag();
                // A folder click navigates in place by changing currentPath and reloading; a font
                // click hands the absolute path to the host, which must be a FileSelectorActivity
                // or the cast throws.
                if (entry.isDirectory) {
                    FileExplorerFragment.this.currentPath = entry.path;
                    FileExplorerFragment.this.loadFiles();
                } else if (entry.isFont) {
                    ((FileSelectorActivity)FileExplorerFragment.this.getActivity()).onFileSelected(entry.path);
                }
            }
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dy, viewGroup, false);
            return new FileViewHolder(view);
        }
    }

    @Override
    public void onDestroyView() {
        // With viewReady false ListUpdateHandler still stores lists but leaves the toolbar and
        // adapter alone, and a null swipeRefresh is skipped by loadFiles, onPause and the handler.
        this.viewReady = false;
        this.swipeRefresh = null;
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        loadFiles();
    }

    @Override
    protected String getLogTag() {
        return "FileExplorerFragment";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cq;
    }

    /**
     * Turns the spinner on if it is shown, starts a new generation and lists the folder on a new
     * thread, which posts up to two lists through postFiles.
     */
    private void loadFiles() {
        SwipeRefreshLayout swipeRefreshLayout = this.swipeRefresh;
        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
            this.swipeRefresh.setRefreshing(true);
        }

        final int generation = ++this.loadGeneration;
        new Thread(() -> {
            // currentPath is read here on the worker thread when it starts, not when loadFiles was
            // called; when it is null the thread posts nothing.
            String str = FileExplorerFragment.this.currentPath;
            if (str != null) {
                // Visible folders and font files only
                File[] listFiles = new File(str).listFiles(candidate -> {
                    if (candidate.isDirectory()) {
                        return !candidate.getName().startsWith(".");
                    }
                    return MediaPathUtils.isFontFile(candidate.getName());
                });
                // listFiles gives null when the path is not a readable directory; an empty list is
                // posted so the old rows are replaced and the spinner stops.
                if (listFiles == null) {
                    FileExplorerFragment.this.postFiles(generation, new ArrayList(0));
                    return;
                }

                List<FileEntry> fileEntryList = new ArrayList<>(listFiles.length);
                boolean isHadDir = false;
                for (File file : listFiles) {
                    if (file.exists()) {
                        FileEntry entry = new FileEntry();
                        entry.path = file.getAbsolutePath();
                        entry.name = file.getName();
                        entry.isDirectory = file.isDirectory();
                        if (entry.isDirectory) {
                            isHadDir = true;
                        } else if (MediaPathUtils.isFontFile(entry.name)) {
                            entry.isFont = true;
                        }
                        fileEntryList.add(entry);
                    }
                }
                // Folders first, then by name ignoring case
                Collections.sort(fileEntryList, (fileEntry, fileEntry2) -> {
                    // Reached unless the first is a folder and the second is not, which returns -1
                    // at the end; a file against a folder returns 1. Same-kind names compare
                    // lowercased in English, and exact-case order breaks ties: "A.ttf" and "a.ttf"
                    // are equal lowercased, then 'A' sorts before 'a'.
                    if (!fileEntry.isDirectory || fileEntry2.isDirectory) {
                        if (!fileEntry.isDirectory && fileEntry2.isDirectory) {
                            return 1;
                        }
                        String name = fileEntry.name;
                        String name2 = fileEntry2.name;
                        if (name != null) {
                            name = name.toLowerCase(Locale.ENGLISH);
                        }
                        if (fileEntry2.name != null) {
                            name2 = name2.toLowerCase(Locale.ENGLISH);
                        }
                        if (name.equals(name2)) {
                            name = fileEntry.name;
                            return name != null ? name.compareTo(fileEntry2.name) : -1;
                        }
                        return name.compareTo(name2);
                    }
                    return -1;
                });
                FileExplorerFragment.this.postFiles(generation, fileEntryList);
                if (isHadDir) {
                    // Second pass: fill in the contents summary of each folder
                    List list = new ArrayList(fileEntryList.size());
                    for (FileEntry shown : fileEntryList) {
                        FileEntry ent = shown;
                        if (shown.isDirectory) {
                            // Folders get new entries instead of filling in the posted ones, so
                            // objects the main thread may be drawing are not changed from this
                            // thread; file entries are shared as is.
                            ent = new FileEntry();
                            ent.path = shown.path;
                            ent.name = shown.name;
                            ent.isDirectory = true;
                        }
                        list.add(ent);
                        if (ent.isDirectory) {
                            ent.folderCount = 0;
                            ent.fontCount = 0;
                            ent.isEmpty = true;
                            // Counts use the unfiltered listing: hidden names are skipped,
                            // subfolders and font files counted, other files ignored. A folder
                            // with two subfolders, one hidden file, three font files and one other
                            // file gets folderCount 2, fontCount 3 and isEmpty false.
                            listFiles = new File(ent.path).listFiles();
                            if (!(listFiles == null || listFiles.length == 0)) {
                                ent.isEmpty = false;
                                for (File file2 : listFiles) {
                                    if (!file2.getName().startsWith(".") && file2.exists()) {
                                        if (file2.isDirectory()) {
                                            ++ent.folderCount;
                                        } else if (MediaPathUtils.isFontFile(file2.getName())) {
                                            ++ent.fontCount;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // This list replaces the first one in files; it is dropped if a newer load has
                    // started by the time it runs.
                    FileExplorerFragment.this.postFiles(generation, list);
                }
            }
        }).start();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.swipeRefresh != null) {
            this.swipeRefresh.setRefreshing(false);
            this.swipeRefresh.destroyDrawingCache();
            this.swipeRefresh.clearAnimation();
        }
    }

    public void navigateUp() {
        // At the external storage root (matched ignoring case) the subtitle is cleared and control
        // passes to f.c with this fragment's class; otherwise currentPath moves to its parent and
        // the folder reloads.
        if (this.currentPath.equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            this.toolbar.setSubtitle(null);
            f.c((AppCompatActivity) getActivity(), FileExplorerFragment.class);
            return;
        }
        this.currentPath = new File(this.currentPath).getParent();
        loadFiles();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The start folder comes from the ImportFontDirPath preference; a missing or empty value
        // falls back to the external storage root.
        this.currentPath = AppPreferences.getPreferences(getContext()).getString("ImportFontDirPath", null);
        if (TextUtils.isEmpty(this.currentPath)) {
            this.currentPath =Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        // The handler uses the looper of the thread running onCreate, so list updates run there;
        // the adapter is made before any view, so it outlives view recreation.
        this.handler = new ListUpdateHandler(this, Looper.myLooper());
        this.adapter = new FileListAdapter(null);
        if (this.files == null) {
            loadFiles();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.cq, viewGroup, false);
        this.toolbar = (Toolbar) getActivity().findViewById(R.id.vt);
        this.toolbar.setTitle(R.string.gq);
        this.toolbar.setSubtitle(this.currentPath);
        this.toolbar.setSubtitleTextColor(-5066062);
        this.swipeRefresh = (SwipeRefreshLayout) inflate.findViewById(R.id.n);
        this.swipeRefresh.setEnabled(true);
        this.swipeRefresh.setOnRefreshListener(this);
        this.swipeRefresh.setColorSchemeResources(R.color.i0);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.q3);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(this.adapter);
        this.viewReady = true;
        return inflate;
    }
}
