/*
 * Runs one item's files as a chain: each success reports the finished file, advances index and
 * queues the next FileDownloadTask on the download executor with this same callback, so files run
 * one at a time and index is the shared position. Progress, success and failure go to the
 * manager's downloadListener under both the file's name and the item's name.
 */
package com.jalralin.collagemaker.store;

import com.bumptech.glide.load.f;

import java.io.File;
import java.util.List;

import unnamed.FileDownloadTask;
import unnamed.FileDownloader;
import unnamed.Logger;
import unnamed.TaskExecutor;

/**
 * Runs the requests of one item one after another and reports the item's overall progress; the
 * item succeeds when every file is saved (and unzipped where asked).
 */
class MultiDownloadCallback implements FileDownloader.Callback {
    final CloudStoreManager manager;
    final int count;
    final String itemName;
    final List<DownloadRequest> requests;
    private int index;

    MultiDownloadCallback(CloudStoreManager manager, int count, String itemName, List<DownloadRequest> requests) {
        this.manager = manager;
        this.count = count;
        this.itemName = itemName;
        this.requests = requests;
    }

    /**
     * With count 3, index 1 and progress 50, the item shows (100 + 50) / 3 = 50; the cap at 99
     * keeps it from reading complete before the last onSuccess.
     */
    @Override
    public void onProgress(int progress) {
        // Whole files done plus the running file's share; 100 only on success
        manager.downloadListener.onProgress(itemName, Math.min(99, (index * 100 + progress) / count));
        manager.downloadListener.onProgress(requests.get(index).name, Math.min(99, progress));
    }

    @Override
    public void onSuccess(Object path) {
        DownloadRequest request = requests.get(index);
        if (request.unzip && request.savePath.endsWith(".zip")) {
            File zip = new File(request.savePath);
            // A false result from f.a on the archive and its folder turns this step into a failure
            // with code -2 and no exception, so neither the file nor the item is reported done.
            if (!f.a(zip, zip.getParentFile())) {
                onFailure(-2, null);
                return;
            }
        }
        manager.downloadListener.onSuccess(request.name);
        // index advances before the next task is queued, so that task's progress and failure calls
        // read the new request.
        index++;
        if (index < requests.size()) {
            DownloadRequest next = requests.get(index);
            manager.downloadListener.onStart(next.name);
            TaskExecutor.downloadExecutor.execute(new FileDownloadTask(next.url, next.savePath, this));
        } else {
            manager.downloadListener.onSuccess(itemName);
        }
    }

    @Override
    public void onFailure(int code, Exception e) {
        Logger.debug("CloudStoreManager", "download failed: " + itemName + ", code = " + code + ", " + e);
        // The failing file is reported first, then the whole item; index stays on the failed
        // request.
        manager.downloadListener.onFailure(requests.get(index).name);
        manager.downloadListener.onFailure(itemName);
    }
}
