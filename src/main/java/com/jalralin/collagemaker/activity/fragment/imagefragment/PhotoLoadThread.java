/*
 * Worker thread that copies the picked image at uri into a local file, sets it as the foreground
 * item's custom background and then finishes on the UI thread. Changes to the foreground item
 * happen on this thread, while presenter, selection and view calls are posted with runOnUiThread.
 * Success and OutOfMemoryError both end with the loading indicator hidden and the items redrawn.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.net.Uri;
import android.text.TextUtils;

import unnamed.CommonUtils;
import unnamed.FrameBgPresenter;
import unnamed.Logger;
import unnamed.MediaPathUtils;

class PhotoLoadThread
  extends Thread
{
  final FrameBgListFragment fragment;
  final Uri uri;
  
  PhotoLoadThread(FrameBgListFragment paramFrameBgListFragment, Uri paramUri)
  {
    fragment = paramFrameBgListFragment;
    uri = paramUri;
  }
  
  @Override
  public void run()
  {
    try
    {
      String localPath = CommonUtils.copyCloudImageToFile(fragment.context, uri);
      // A null or empty path changes nothing; loading still ends.
      if (!TextUtils.isEmpty(localPath))
      {
        Uri localUri = MediaPathUtils.uriFromPath(localPath);
        // Background mode 2 with id "Custom" and the copied file as blur Uri; prepare runs here,
        // off the UI thread.
        fragment.mGridContainerItem.getForegroundItem().setBackgroundMode(2);
        fragment.mGridContainerItem.getForegroundItem().setCustomBlurUri(localUri);
        fragment.mGridContainerItem.getForegroundItem().setBackgroundId("Custom");
        fragment.mGridContainerItem.getForegroundItem().prepare();
        fragment.activity.runOnUiThread(() -> {
          Logger.debug("FrameBgListFragment", "onSelectPhoto");
          // The presenter and selection change only when a custom background was picked. Loading
          // ends and the items redraw either way.
          if (fragment.customBgSelected)
          {
            ((FrameBgPresenter) fragment.presenter).applyCustomImage(0);
            fragment.setSelectedIndex(2);
            // prepare runs a second time after applyCustomImage.
            fragment.mGridContainerItem.getForegroundItem().prepare();
          }
          fragment.hideLoading();
          fragment.invalidateItems();
        });
      }
      else
      {
        fragment.activity.runOnUiThread(() -> {
          fragment.hideLoading();
          fragment.invalidateItems();
        });
      }
    }
    catch (OutOfMemoryError localOutOfMemoryError)
    {
      // On out of memory a collection is requested and the UI is still released from loading.
      System.gc();
      localOutOfMemoryError.printStackTrace();
      fragment.activity.runOnUiThread(() -> {
        fragment.hideLoading();
        fragment.invalidateItems();
      });
    }
  }
}
