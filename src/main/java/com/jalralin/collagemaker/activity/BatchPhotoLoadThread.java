/*
 * Copies a picked image URI into a local file on a worker thread, then hands the file's URI to the
 * background panel on the UI thread.
 */
package com.jalralin.collagemaker.activity;

import android.net.Uri;
import android.text.TextUtils;

import unnamed.CommonUtils;
import unnamed.Logger;
import unnamed.MediaPathUtils;

class BatchPhotoLoadThread extends Thread {
    final BatchEditActivity activity;
    final Uri uri;

    BatchPhotoLoadThread(BatchEditActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void run() {
        try {
            String filePath = CommonUtils.copyCloudImageToFile(activity, uri);
            // A null or empty path means the copy produced nothing, and no UI update is posted.
            if (!TextUtils.isEmpty(filePath)) {
                Uri filePathUri = MediaPathUtils.uriFromPath(filePath);
                activity.runOnUiThread(() -> {
                    Logger.debug("BatchEditActivity", "onSelectPhoto");
                    activity.bgPanel.onPhotoSelected(filePathUri);
                    // When the custom background was picked, list position 1 is also selected.
                    if (activity.customBgPicked) {
                        activity.selectBgItem(1);
                    }
                });
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
        }
    }
}
