/*
 * Finishes a font config download for CloudStoreManager. Success renames the downloaded file onto
 * getFontConfigFile, runs loadFontConfig and sendRecentStickers, and posts message 1. Failure logs
 * an analytics event and posts message 67. Either way, isUpdatingFont is set back to false.
 */
package com.jalralin.collagemaker.store;

import com.jalralin.collagemaker.CollageMakerApplication;

import java.io.File;

import unnamed.Analytics;
import unnamed.CommonUtils;
import unnamed.FileDownloader;
import unnamed.LogBuilder;

class FontDownloadCallback implements FileDownloader.Callback {
    final CloudStoreManager manager;

    FontDownloadCallback(CloudStoreManager manager) {
        this.manager = manager;
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onSuccess(Object shooter) {
        // A null path skips the rename and reload; the flag below is still reset.
        String filePath = (String) shooter;
        if (filePath != null) {
            try {
                File file = new File(filePath);
                file.renameTo(CloudStoreManager.getFontConfigFile());
                manager.loadFontConfig();
                manager.sendRecentStickers();
                // The new items take their locks: purchases and ad unlocks are checked again
                manager.handler.sendEmptyMessage(1);
            } catch (Exception e) {
                CommonUtils.reportCrash(e);
                e.printStackTrace();
            }
        }
        // Runs after the try block, so an exception in the rename or reload still clears the flag.
        manager.isUpdatingFont.set(false);
    }

    @Override
    public void onFailure(int code, Exception e) {
        // The logged text is "Font/" plus the exception message, or "null" when no exception is
        // given.
        Analytics.logEvent(CollageMakerApplication.getInstance(), "Error_Store_Config", LogBuilder.newBuilder("Font/").append(e == null ? "null" : e.getMessage()).toString());
        manager.isUpdatingFont.set(false);
        manager.handler.sendEmptyMessage(67);
    }
}
