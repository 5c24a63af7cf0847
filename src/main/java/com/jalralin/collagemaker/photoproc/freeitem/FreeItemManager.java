package com.jalralin.collagemaker.photoproc.freeitem;

import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the free collage that outlives its activity (e.g. across the result page): the photo
 * paths and items, the canvas ratio, the items kept over a reload and the background.
 */
public class FreeItemManager {
    private static FreeItemManager instance;

    private ArrayList<String> filePaths;
    /** Null until photos are handed over; an editor opened without any reports that it failed. */
    private ArrayList<DataItem> items;
    private int count;
    private boolean ready;
    private boolean autoSaveEnabled;
    private boolean restoreRequired;
    private boolean createNew;
    private List<GraphicsItem> savedItems;
    /** Canvas width / height; 0 or less when no ratio was chosen. */
    private float ratio = 1.0f;
    private boolean fullScreen;
    private boolean borderEnabled = true;

    public static synchronized FreeItemManager getInstance() {
        if (instance == null) {
            instance = new FreeItemManager();
        }
        return instance;
    }

    public ArrayList<String> getFilePaths() {
        return filePaths;
    }

    public void setFilePaths(ArrayList<String> filePaths) {
        this.filePaths = filePaths;
    }

    public ArrayList<DataItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<DataItem> items) {
        this.items = items;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /** 1 while no photos have been handed over yet, else 0. */
    public int getState() {
        return ready ? 0 : 1;
    }

    public void setAutoSaveEnabled(boolean autoSaveEnabled) {
        this.autoSaveEnabled = autoSaveEnabled;
    }

    public boolean isRestoreRequired() {
        return restoreRequired;
    }

    public void setRestoreRequired(boolean restoreRequired) {
        this.restoreRequired = restoreRequired;
    }

    public void setCreateNew(boolean createNew) {
        this.createNew = createNew;
    }

    public List<GraphicsItem> getSavedItems() {
        return savedItems;
    }

    public void setSavedItems(List<GraphicsItem> savedItems) {
        this.savedItems = savedItems;
    }

    /** Drops what a restore would bring back. */
    public void reset() {
        savedItems = null;
        restoreRequired = false;
        borderEnabled = true;
    }

    /** Forgets a photo that could not be loaded. */
    public void removeSource(String source) {
        if (filePaths != null) {
            filePaths.remove(source);
        }
        if (items != null) {
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i) != null && items.get(i).getPath().equals(source)) {
                    items.remove(i);
                }
            }
        }
        count = filePaths != null ? filePaths.size() : 0;
    }

    public BackgroundManager getBackgroundManager() {
        return BackgroundManager.getInstance();
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public boolean isRatioUnset() {
        return ratio <= 0.0f;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isFullRatio() {
        return fullScreen;
    }

    public String getRatioName() {
        return String.valueOf(ratio);
    }

    public boolean isBorderEnabled() {
        return borderEnabled;
    }

    public void setBorderEnabled(boolean borderEnabled) {
        this.borderEnabled = borderEnabled;
    }
}
