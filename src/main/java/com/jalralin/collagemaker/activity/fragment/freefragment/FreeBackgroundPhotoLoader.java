/*
 * Background thread that copies a picked image to a local file, points the shared background
 * manager at it and commits. It then switches to the UI thread to refresh the thumbnail list, the
 * preview and the background view. Every exit path, including an OutOfMemoryError, hides the
 * activity's progress on the UI thread. The fragment's customUri is written from this worker
 * thread before the UI update reads it.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.net.Uri;
import android.text.TextUtils;

import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.photoproc.freeitem.BackgroundManager;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemManager;

import unnamed.CommonUtils;
import unnamed.BackgroundPresenter;
import unnamed.Logger;
import unnamed.MediaPathUtils;

class FreeBackgroundPhotoLoader extends Thread {
    final FreeBackgroundFragment fragment;
    final Uri uri;
    FreeBackgroundPhotoLoader(FreeBackgroundFragment fragment, Uri uri){
        this.fragment = fragment;
        this.uri = uri;
    }
    @Override
    public void run() {
        try {
            String dst = CommonUtils.copyCloudImageToFile(fragment.context, uri);
            //加载背景图片
            BackgroundManager bgManager = FreeItemManager.getInstance().getBackgroundManager();
            // An empty copy result leaves the background, customUri and the views unchanged; the
            // progress is still hidden.
            if(!TextUtils.isEmpty(dst)){
                Uri bgUri = MediaPathUtils.uriFromPath(dst);
                // The manager is updated and committed on this worker thread, before the UI
                // refresh is queued.
                bgManager.setImageUri(bgUri);
                bgManager.commit();
                // customUri is set before posting, so both the lambda below and later taps on the
                // list see the new image.
                fragment.customUri = bgUri;
                fragment.activity.runOnUiThread(() -> {
                    Logger.debug("FreeBackgroundFragment", "onSelectPhoto");
                    if (fragment.thumbnailAdapter != null) {
                        // Position 1 is passed as the selection, which is the slot the item
                        // listener treats as the custom image once customUri is set.
                        fragment.thumbnailAdapter.updateData(fragment.thumbnails, 1, fragment.customUri);
                    }
                    fragment.updateCustomPreview(bgUri, true);
                    ((ImageFreeActivity)fragment.activity).hideProgress();
                    ((BackgroundPresenter)fragment.presenter).refreshBgView();
                });
            } else {
                fragment.activity.runOnUiThread(() -> ((ImageFreeActivity)fragment.activity).hideProgress());
            }
        } catch(OutOfMemoryError e){
            // Running out of memory ends the thread with a log; only the progress is hidden on the UI.
            System.gc();
            e.printStackTrace();
            fragment.activity.runOnUiThread(() -> ((ImageFreeActivity)fragment.activity).hideProgress());
        }
    }
}
