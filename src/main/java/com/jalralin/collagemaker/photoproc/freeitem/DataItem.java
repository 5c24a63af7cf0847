package com.jalralin.collagemaker.photoproc.freeitem;

/**
 * One photo of the free collage: its file path and whether it was changed (e.g. cropped) since it
 * was last laid out.
 */
public class DataItem {
    private final String path;
    private boolean changed;

    public DataItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }
}
