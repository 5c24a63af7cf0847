package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.net.Uri;
import android.text.TextUtils;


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
      final String path = CommonUtils.copyCloudImageToFile(fragment.context, uri);
      // A null or empty path from the copy leaves the presenter untouched; loading still ends.
      if (!TextUtils.isEmpty(path)) {
        final Uri uri = MediaPathUtils.uriFromPath(path);
        fragment.presenter.applyCustomImage(uri);
        fragment.activity.runOnUiThread(()-> {
          Logger.debug("ImageBgListFragment", "onSelectPhoto");
          if (fragment.mCustomImageSet) {
            // Row 2 is selected only when a custom image is already set; loading ends and the
            // items redraw either way.
            ImageBgListFragment.selectItem(fragment, 2);
          }
          fragment.hideLoading();
          fragment.invalidateItems();
        });
      } else {
        fragment.activity.runOnUiThread(() -> { fragment.hideLoading(); fragment.invalidateItems(); });
      }
    } catch (OutOfMemoryError error) {
      System.gc();
      error.printStackTrace();
      fragment.activity.runOnUiThread(() -> { fragment.hideLoading(); fragment.invalidateItems(); });
    }
  }
}
