/*
 * Copies a picked image from a Uri into a local file on a worker thread, then makes that file the
 * grid's background image and refreshes the background fragment's thumbnails on the UI thread. The
 * fragment is shared state: this thread writes its grid container item and imageUri before posting
 * the UI callback that reads them. The success, empty-path and OutOfMemoryError branches each post
 * hideLoading, so the loading state shown by the caller is cleared on those paths.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.net.Uri;
import android.text.TextUtils;

import unnamed.CommonUtils;
import unnamed.Logger;
import unnamed.MediaPathUtils;

class BackgroundPhotoLoader extends Thread {
    final ImageBackgroundFragment fragment;
    final Uri uri;

    BackgroundPhotoLoader(ImageBackgroundFragment fragment, Uri uri) {
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public void run() {
        try {
            // An empty or null path means the copy produced nothing, and then no state is changed;
            // loading still ends.
            String path = CommonUtils.copyCloudImageToFile(fragment.context, uri);
            if (!TextUtils.isEmpty(path)) {
                Uri photoUri = MediaPathUtils.uriFromPath(path);
                // Both values are written before the post below, so the UI callback hands the new
                // imageUri to the adapter and not an older one.
                fragment.mGridContainerItem.setBackgroundUri(photoUri);
                fragment.imageUri = photoUri;
                // Adapter and view updates are posted because Android views may only be touched on
                // the main thread, while run() executes on this worker thread.
                fragment.activity.runOnUiThread(() -> {
                    Logger.debug("ImageBackgroundFragment", "onSelectPhoto");
                    if (fragment.thumbnailAdapter != null) {
                        fragment.thumbnailAdapter.updateData(fragment.thumbnails, 1, fragment.imageUri);
                    }
                    fragment.onThumbnailUpdated(photoUri, true);
                    fragment.hideLoading();
                    fragment.invalidateItems();
                });
            } else {
                fragment.activity.runOnUiThread(() -> fragment.hideLoading());
            }
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError during the copy is swallowed after a GC request; loading still
            // ends.
            System.gc();
            e.printStackTrace();
            fragment.activity.runOnUiThread(() -> fragment.hideLoading());
        }
    }
}
