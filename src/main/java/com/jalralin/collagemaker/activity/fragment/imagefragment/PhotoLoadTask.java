package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.net.Uri;
import android.text.TextUtils;

import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;

import unnamed.CommonUtils;
import unnamed.Logger;
import unnamed.MediaPathUtils;

/**
 * Copies the picked cloud image and updates the background presenter on this worker thread. Only
 * the list refresh is posted to the UI thread.
 */
class PhotoLoadTask extends Thread {
  final ImageBgListFragment fragment;
  final Uri uri;

  PhotoLoadTask(ImageBgListFragment fragment, Uri uri) {
    this.fragment = fragment;
    this.uri = uri;
  }

  @Override
  public void run() {
    try {
      final String path = CommonUtils.copyCloudImageToFile(fragment.mContext, uri);
      // A null or empty path from the copy leaves the presenter and the list untouched.
      if (!TextUtils.isEmpty(path)) {
        final Uri uri = MediaPathUtils.uriFromPath(path);
        fragment.mBgPresenter.setSourceType(2);
        fragment.mBgPresenter.setCustomUri(uri);
        fragment.mBgPresenter.getBgItemHelper().setBgItem("Custom", ItemUtils.getSelectedItem());
        fragment.mBgPresenter.getBgItemHelper().save();
        fragment.mActivity.runOnUiThread(()-> {
          Logger.debug("ImageBgListFragment", "onSelectPhoto");
          if (fragment.mCustomImageSet) {
            // The tab switches to 2 only when a custom image is already set; the list and
            // selection refresh either way.
            fragment.onTabChanged(2);
          }
          fragment.refreshList();
          fragment.refreshSelection();
        });
      }
    } catch (OutOfMemoryError error) {
      System.gc();
      error.printStackTrace();
    }
  }
}
