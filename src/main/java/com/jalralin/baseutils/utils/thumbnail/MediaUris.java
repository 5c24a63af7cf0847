/*
 * Holds the media store's external images table URI as a shared constant.
 */
package com.jalralin.baseutils.utils.thumbnail;

import android.net.Uri;
import android.provider.MediaStore;

/** Media store tables. */
public final class MediaUris {
    public static final Uri IMAGES_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    private MediaUris() {
    }
}
