/*
 * Finishes one config refresh on the download's callback; isUpdatingConfig is cleared on every
 * path (success, caught exception or download failure), so another refresh can start afterwards.
 */
package com.jalralin.collagemaker.store;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;

import java.io.File;

import org.json.JSONObject;

import unnamed.CommonUtils;
import unnamed.FileDownloader;

/** Saves the downloaded update_config.json and posts its versions (message 209). */
class UpdateConfigCallback implements FileDownloader.Callback {
    final CloudStoreManager manager;

    UpdateConfigCallback(CloudStoreManager manager) {
        this.manager = manager;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onSuccess(Object path) {
        try {
            File configFile = CloudStoreManager.getUpdateConfigFile();
            new File((String) path).renameTo(configFile);
            // The time is stored before the file is read, so a file that fails to parse still
            // counts as a refresh.
            AppPreferences.getPreferences(CollageMakerApplication.getInstance()).edit()
                    .putLong("lastUpdateConfigTime", System.currentTimeMillis()).apply();
            String json = f.a(configFile, "utf-8");
            // A null read skips the post, though the time stamp is already saved.
            if (json != null) {
                manager.handler.obtainMessage(209, new JSONObject(json)).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.reportCrash(e);
        }
        // Outside the try, so it also runs after an exception was caught and reported.
        manager.isUpdatingConfig.set(false);
    }

    @Override
    public void onFailure(int code, Exception e) {
        manager.isUpdatingConfig.set(false);
    }
}
