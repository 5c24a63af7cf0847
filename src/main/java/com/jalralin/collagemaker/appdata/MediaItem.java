package com.jalralin.collagemaker.appdata;

/** One image of the device's media store, as the gallery lists it. */
public class MediaItem {
    /** First cell of every folder (FolderAdapter counts and covers skip it): takes a photo. */
    public static final MediaItem CAMERA = new MediaItem("");

    private final String path;

    public MediaItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
