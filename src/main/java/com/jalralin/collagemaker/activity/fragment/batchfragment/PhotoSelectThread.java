/*
 * Copies a picked image Uri to a local file off the UI thread. It then hands the file's Uri to the
 * presenter and sets it as the custom background, both on the UI thread.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.net.Uri;
import android.text.TextUtils;

import unnamed.CommonUtils;
import unnamed.BatchBackgroundPresenter;
import unnamed.Logger;
import unnamed.MediaPathUtils;

class PhotoSelectThread extends Thread {
    final Uri mUri;
    final BatchBackgroundFragment mFragment;

    PhotoSelectThread(BatchBackgroundFragment fragment, Uri uri) {
        this.mFragment = fragment;
        this.mUri = uri;
    }

    @Override
    public void run() {
        try {
            String file = CommonUtils.copyCloudImageToFile(this.mFragment.context, this.mUri);
            // An empty or null path means nothing was copied, so nothing is posted to the UI.
            if (!TextUtils.isEmpty(file)) {
                Uri uri = MediaPathUtils.uriFromPath(file);
                this.mFragment.activity.runOnUiThread(() -> {
                    Logger.info("BatchBackgroundFragment", "onSelectPhoto");
                    ((BatchBackgroundPresenter) this.mFragment.presenter).onPhotoSelected(uri);
                    this.mFragment.setCustomBg(uri, true);
                });
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
        }

    }
}
