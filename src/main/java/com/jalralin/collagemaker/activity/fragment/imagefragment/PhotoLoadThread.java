package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.net.Uri;
import android.text.TextUtils;

import unnamed.CommonUtils;
import unnamed.FrameBgListPresenter;
import unnamed.Logger;
import unnamed.MediaPathUtils;

/**
 * Resolves a picked image URI off the UI thread and sets it as the custom background. UI updates
 * are posted back to the main thread.
 */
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
      // A null or empty path changes nothing and posts no UI callback.
      if (!TextUtils.isEmpty(localPath))
      {
        Uri localUri = MediaPathUtils.pathToUri(localPath);
        fragment.gridContainerItem.getForegroundItem().setBgMode(2);
        fragment.gridContainerItem.getForegroundItem().setBgUri(localUri);
        fragment.gridContainerItem.getForegroundItem().setBgId("Custom");
        fragment.gridContainerItem.getForegroundItem().refresh();
        fragment.activity.runOnUiThread(() -> {
          Logger.debug("FrameBgListFragment", "onSelectPhoto");
          // The presenter and selection change only while the fragment is showing. The list and
          // edit view refresh either way.
          if (fragment.isShowing)
          {
            ((FrameBgListPresenter)fragment.presenter).applyCustomImage(0);
            fragment.setSelectedIndex(2);
            fragment.gridContainerItem.getForegroundItem().refresh();
          }
          fragment.updateBgList();
          fragment.refreshEditView();
        });
      }
    }
    catch (OutOfMemoryError localOutOfMemoryError)
    {
      // An out-of-memory error is swallowed here, so fields already set on the foreground item
      // stay set.
      System.gc();
      localOutOfMemoryError.printStackTrace();
    }
  }
}
