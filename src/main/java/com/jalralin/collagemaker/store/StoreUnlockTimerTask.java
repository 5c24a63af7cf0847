/*
 * Timer task that sweeps every store item the manager lists and StoreItemCache hold. For each
 * ad-unlocked item it checks how long ago its unlock time was stored. The lists are first copied
 * into one list, so the scan runs over a snapshot. Any error is reported and swallowed, so the
 * exception does not escape run() onto the timer thread.
 */
package com.jalralin.collagemaker.store;

import android.content.Context;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.CollageMakerApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import unnamed.CommonUtils;
import unnamed.StoreItem;
import unnamed.StoreItemCache;
import unnamed.Logger;

class StoreUnlockTimerTask extends TimerTask {
    final CloudStoreManager manager;

    StoreUnlockTimerTask(CloudStoreManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Logger.debug("CloudStoreManager", "checkStoreUnlockTime");

        Context context = CollageMakerApplication.getInstance();
        try {
            // 200 is only an initial capacity; the list grows past it. An item present both in a
            // manager list and in the cache is checked twice.
            List<StoreItem> localItems =
                    new ArrayList<>(200);
            localItems.addAll(manager.stickerList);
            localItems.addAll(manager.bgList);
            localItems.addAll(manager.fontList);
            localItems.addAll(manager.filterList);
            localItems.addAll(manager.templateList);
            localItems.addAll(StoreItemCache.getAllItems());

            if (localItems.size() <= 0) {
                return;
            }

            // Check the timeout of store resource
            for (StoreItem item : localItems) {
                if (item.isAdUnlock() && !f.a(context, item.name)) {
                    // The time is read from "<name>Time", with 0 when absent. An item stored at
                    // 1,000 ms passes the limit once the current time exceeds 86,401,000 ms, and
                    // with no stored time any current time passes it.
                    long oldTime = f.c(context).getLong(item.name + "Time", 0);
                    long currentTime = System.currentTimeMillis();
                    // one day
                    if (currentTime - oldTime > 86400000L) {
                        f.a(context, item.name, true);
                    }
                }
            }
        } catch (Throwable e) {
            CommonUtils.reportCrash(e);
            e.printStackTrace();
        }
    }
}
