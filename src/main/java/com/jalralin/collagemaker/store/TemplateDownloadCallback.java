/*
 * Finishes the sticker config download for CloudStoreManager. Success moves the file onto
 * getStickerConfigFile and records the time in preferences. It then reloads the sticker config and
 * recent stickers and posts message 1. Failure posts message 19 and logs no analytics event.
 * isUpdatingSticker is cleared on both paths.
 */
package com.jalralin.collagemaker.store;

import android.content.Context;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;

import java.io.File;

import unnamed.CommonUtils;
import unnamed.FileDownloader;

class TemplateDownloadCallback implements FileDownloader.Callback {
    final CloudStoreManager manager;

    TemplateDownloadCallback(CloudStoreManager manager) {
        this.manager = manager;
    }

    @Override
    public void onProgress(int progress) {

    }

    /**
     * Used for the sticker config: the download first replaces sticker.json, so the loads below
     * read the new content.
     */
    @Override
    public void onSuccess(Object shooter) {
        String filePath = (String) shooter;
        if (filePath != null) {
            try {
                File file = new File(filePath);
                file.renameTo(CloudStoreManager.getStickerConfigFile());
                Context context = CollageMakerApplication.getInstance();
                long l = System.currentTimeMillis();
                // lastUpdateStoreTime holds milliseconds since the epoch. It is written before
                // loadStickerConfig, so it is saved even if the load then throws.
                AppPreferences.getPreferences(context).edit().putLong("lastUpdateStoreTime", l).apply();
                manager.loadStickerConfig();
                manager.sendRecentStickers();
                // The new items take their locks: purchases and ad unlocks are checked again
                manager.handler.sendEmptyMessage(1);
            } catch (Exception e) {
                CommonUtils.reportCrash(e);
                e.printStackTrace();
            }
        }
        // After the try block, so a null path or a thrown exception still clears the flag.
        manager.isUpdatingSticker.set(false);
    }

    @Override
    public void onFailure(int code, Exception e) {
        // The flag is cleared before message 19 is posted.
        manager.isUpdatingSticker.set(false);
        manager.handler.sendEmptyMessage(19);
    }
}
