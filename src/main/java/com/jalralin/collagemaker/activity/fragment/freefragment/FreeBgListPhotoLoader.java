/*
 * Background thread that copies a picked image to a local file and installs it in the shared
 * background manager as type 2. Only when the fragment's mCustomBgPicked flag is set is the image
 * given the "Custom" key and applied. The thread commits here, then on the UI thread updates the
 * custom preview, hides the progress and refreshes the background view. A failed copy or an
 * OutOfMemoryError only hides the progress.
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

class FreeBgListPhotoLoader extends Thread{
    final FreeBgListFragment fragment;
    final Uri uri;
    FreeBgListPhotoLoader(FreeBgListFragment fragment, Uri uri){
        this.fragment = fragment;
        this.uri = uri;
    }
    @Override
    public void run() {
        try {
            String dst = CommonUtils.copyCloudImageToFile(fragment.context, uri);
            //加载背景图片
            BackgroundManager bgManager = FreeItemManager.getInstance().getBackgroundManager();
            // An empty copy result leaves the background manager and views unchanged; the progress
            // is still hidden.
            if(!TextUtils.isEmpty(dst)){
                Uri bgUri = MediaPathUtils.uriFromPath(dst);
                bgManager.setImageUri(bgUri);
                bgManager.setType(2);
                // Without the flag, the image is stored and committed but neither keyed nor
                // applied, and the list selection below is left alone.
                if(fragment.mCustomBgPicked){
                    bgManager.setKey("Custom");
                    bgManager.apply();
                }
                bgManager.commit();
                fragment.activity.runOnUiThread(() -> {
                    Logger.debug("FreeBgListFragment", "onSelectPhoto");
                    if(fragment.mCustomBgPicked){
                        // List position 2 is selected only alongside the "Custom" key set above,
                        // since both depend on the same flag.
                        FreeBgListFragment.selectItem(fragment, 2);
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
