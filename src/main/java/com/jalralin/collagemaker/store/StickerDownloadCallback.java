package com.jalralin.collagemaker.store;

import java.io.File;

import unnamed.CommonUtils;
import unnamed.FileDownloader;

class StickerDownloadCallback implements FileDownloader.Callback {
    final CloudStoreManager manager;

    StickerDownloadCallback(CloudStoreManager manager) {
        this.manager = manager;
    }

    @Override
    public void onProgress(int progress) {

    }

    /**
     * Used for the frame (template) config: the download replaces template.json, then
     * loadTemplateConfig runs. isUpdatingFrame
     * is cleared on every path, even when filePath is null.
     */
    @Override
    public void onSuccess(Object shooter) {
        String filePath = (String) shooter;
        if (filePath != null) {
            try {
                File file = new File(filePath);
                file.renameTo(CloudStoreManager.getTemplateConfigFile());
                manager.loadTemplateConfig();
                // The new items take their locks: purchases and ad unlocks are checked again
                manager.handler.sendEmptyMessage(1);
            } catch (Exception e) {
                CommonUtils.reportCrash(e);
                e.printStackTrace();
            }
        }
        manager.isUpdatingFrame.set(false);
    }

    @Override
    public void onFailure(int code, Exception e) {
        // Unlike the bg, font and filter callbacks, this failure is not logged.
        manager.isUpdatingFrame.set(false);
        manager.handler.sendEmptyMessage(99);
    }
}
