package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.net.Uri;
import android.text.TextUtils;

import unnamed.CommonUtils;
import unnamed.Logger;
import unnamed.MediaPathUtils;

/**
 * Background thread that copies the picked image to a local file, then updates the fragment's
 * image item and posts the UI refresh to the main thread.
 */
class PhotoPickThread extends Thread {
    final FrameBackgroundFragment fragment;
    final Uri uri;

    PhotoPickThread(FrameBackgroundFragment fragment, Uri uri) {
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public void run() {
        try {
            String path = CommonUtils.copyCloudImageToFile(this.fragment.context, this.uri);
            // A null or empty path means the copy produced nothing, so no state changes; loading
            // still ends.
            if (!TextUtils.isEmpty(path)) {
                Uri fileUri = MediaPathUtils.uriFromPath(path);
                this.fragment.imageItem.setCustomBlurUri(fileUri);
                this.fragment.imageItem.prepare();
                this.fragment.photoUri = fileUri;
                // Adapter, selection and render calls run on the UI thread, using the fileUri
                // built in this run.
                this.fragment.activity.runOnUiThread(() -> {
                    Logger.debug("ImageBackgroundFragment", "onSelectPhoto");
                    if (PhotoPickThread.this.fragment.thumbnailAdapter != null) {
                        PhotoPickThread.this.fragment.thumbnailAdapter.updateData(PhotoPickThread.this.fragment.thumbnails, 1, PhotoPickThread.this.fragment.photoUri);
                    }
                    PhotoPickThread.this.fragment.updateThumbnail(fileUri);
                    PhotoPickThread.this.fragment.hideLoading();
                    PhotoPickThread.this.fragment.invalidateItems();
                });
            } else {
                this.fragment.activity.runOnUiThread(() -> PhotoPickThread.this.fragment.hideLoading());
            }
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError the pick is dropped; the code requests a GC, prints the
            // trace and hides the loading indicator on the UI thread.
            System.gc();
            e.printStackTrace();
            this.fragment.activity.runOnUiThread(() -> PhotoPickThread.this.fragment.hideLoading());
        }
    }
}
