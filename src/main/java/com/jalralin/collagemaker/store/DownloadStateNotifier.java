/*
 * Acts as the store manager's own download listener, relaying each download event to the manager's
 * registered listeners on the manager's handler thread. Every callback ignores a null name. When
 * called from another thread, a callback reposts itself as message 225 to 228 so that
 * StoreMessageHandler calls the same method again on the handler's looper. On that looper it
 * updates manager.downloadStates (0 at start, the progress value, -1 on failure, removal on
 * success) before notifying a copy of the listener list. On success it also records the download
 * time in preferences and on the matching store item.
 */
package com.jalralin.collagemaker.store;

import android.os.Looper;
import android.widget.Toast;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.CommonUtils;
import unnamed.CloudStoreSticker;
import unnamed.FilterConfig;
import unnamed.StoreAsset;
import unnamed.StoreItem;
import unnamed.StoreStickerItem;
import unnamed.StoreTemplateItem;

/**
 * Holds no state of its own; all state read and written belongs to the manager passed in.
 */
class DownloadStateNotifier implements CloudStoreManager.DownloadListener {
    final CloudStoreManager manager;

    DownloadStateNotifier(final CloudStoreManager manager) {
        this.manager = manager;
    }

    // DownloadListener
    @Override
    public void onStart(String resName) {
        if (resName == null) {
            return;
        }
        // Comparing loopers picks the thread. A caller off the handler's looper is redirected, and
        // the message comes back into this method where the check passes, so downloadStates and
        // the listeners are only touched on that looper.
        if (Looper.myLooper() != manager.handler.getLooper()) {
            manager.handler.obtainMessage(225, resName).sendToTarget();
        } else {
            // 0 marks a started download with no progress yet; onProgress overwrites it and
            // onFailure sets -1.
            manager.downloadStates.put(resName, 0);
            try {
                // Iterating over a copy lets a listener add or remove listeners inside its
                // callback without a ConcurrentModificationException on manager.downloadListeners.
                List<CloudStoreManager.DownloadListener> tmpList = new ArrayList<>(manager.downloadListeners);
                for (CloudStoreManager.DownloadListener listener : tmpList) {
                    if (listener != null) {
                        listener.onStart(resName);
                    }
                }
            } catch (Exception e) {
                // A listener that throws is logged and reported, and the listeners after it in the
                // copy are not called for this event.
                e.printStackTrace();
                CommonUtils.reportCrash(e);
            }
        }
    }

    // DownloadListener
    @Override
    public void onProgress(String resName, int progress) {
        if (resName == null) {
            return;
        }
        if (Looper.myLooper() != manager.handler.getLooper()) {
            // The progress travels in arg1 and the name in obj; StoreMessageHandler reads them
            // back the same way for message 226.
            manager.handler.obtainMessage(226, progress, 0, resName).sendToTarget();
        } else {
            manager.downloadStates.put(resName, progress);
            try {
                List<CloudStoreManager.DownloadListener> tmpList = new ArrayList<>(manager.downloadListeners);
                for (CloudStoreManager.DownloadListener listener : tmpList) {
                    if (listener != null) {
                        listener.onProgress(resName, progress);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtils.reportCrash(e);
            }
        }
    }

    // DownloadListener
    @Override
    public void onSuccess(String resName) {
        if (resName == null) {
            return;
        }
        if (Looper.myLooper() != manager.handler.getLooper()) {
            manager.handler.obtainMessage(227, resName).sendToTarget();
        } else {
            try {
                // One timestamp is taken so that the preference value and the item's downloadTime
                // are identical.
                long time = System.currentTimeMillis();
                // The key is the resource name plus "_DownloadTime", so "abc" is stored under
                // "abc_DownloadTime".
                AppPreferences.getPreferences(CollageMakerApplication.getInstance()).edit()
                        .putLong(resName + "_DownloadTime", time).apply();

                // A finished download leaves no entry in downloadStates, unlike a failed one,
                // which keeps -1.
                manager.downloadStates.remove(resName);
                // Both lookups are by prefix; below, only an item whose name equals resName
                // ignoring case is stamped.
                List<StoreItem> itemList = (List<StoreItem>) manager.getItemListByPrefix(resName);
                List<StoreItem> stickerList = manager.getStickerListByPrefix(resName);

                // inItems records whether the match was in the first list. Only when it was not is
                // the second list's match filed into a per-type collection and the first list
                // re-sorted.
                boolean inItems = false;
                for (StoreItem item : itemList) {
                    if (item.name.equalsIgnoreCase(resName)) {
                        item.downloadTime = time;
                        inItems = true;
                        break;
                    }
                }
                if (!inItems) {
                    for (StoreItem item : stickerList) {
                        if (item.name.equalsIgnoreCase(resName)) {
                            item.downloadTime = time;

                            // The instanceof chain stops at the first type that matches. An item
                            // that is an instance of none of these types is stamped but added
                            // nowhere.
                            if (item instanceof CloudStoreSticker) {
                                manager.stickerItems.add((CloudStoreSticker) item);
                            } else if (item instanceof StoreAsset) {
                                manager.bgItems.add((StoreAsset) item);
                            } else if (item instanceof StoreStickerItem) {
                                manager.fontItems.add((StoreStickerItem) item);
                            } else if (item instanceof FilterConfig) {
                                manager.filterItems.add((FilterConfig) item);
                            } else if (item instanceof StoreTemplateItem) {
                                manager.templateItems.add((StoreTemplateItem) item);
                            }
                            break;
                        }
                    }
                    // Template items sort newest download first and sticker items oldest first;
                    // any other pair, including a mixed one, falls back to ascending order.
                    // Example: template times 200 and 100 compare as -1, so 200 comes first.
                    Collections.sort(itemList, (storeItem, storeItem1) -> {
                        if (storeItem instanceof StoreTemplateItem && storeItem1 instanceof StoreTemplateItem) {
                            StoreTemplateItem config = (StoreTemplateItem) storeItem;
                            StoreTemplateItem config1 = (StoreTemplateItem) storeItem1;
                            return config.downloadTime > config1.downloadTime ? -1 : config.downloadTime == config1.downloadTime ? 0 : 1;
                        } else if (storeItem instanceof StoreStickerItem && storeItem1 instanceof StoreStickerItem) {
                            StoreStickerItem sticker = (StoreStickerItem) storeItem;
                            StoreStickerItem sticker1 = (StoreStickerItem) storeItem1;
                            return sticker.downloadTime < sticker1.downloadTime ? -1 : sticker.downloadTime == sticker1.downloadTime ? 0 : 1;
                        } else {
                            return storeItem.order > storeItem1.order ? 1 : storeItem.order == storeItem1.order ? 0 : -1;
                        }
                    });
                }
                // Listeners are told only after the time, state and lists are updated, so they see
                // the finished item.
                List<CloudStoreManager.DownloadListener> tmpList = new ArrayList<>(manager.downloadListeners);
                for (CloudStoreManager.DownloadListener listener : tmpList) {
                    if (listener != null) {
                        listener.onSuccess(resName);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtils.reportCrash(e);
            }
        }
    }

    // DownloadListener
    @Override
    public void onFailure(String resName) {
        if (resName == null) {
            return;
        }
        if (Looper.myLooper() != manager.handler.getLooper()) {
            manager.handler.obtainMessage(228, resName).sendToTarget();
        } else {
            // -1 stays until a later start, progress or success call for the same name overwrites
            // or removes it.
            manager.downloadStates.put(resName, -1);
            try {
                List<CloudStoreManager.DownloadListener> tmpList = new ArrayList<>(manager.downloadListeners);
                for (CloudStoreManager.DownloadListener listener : tmpList) {
                    if (listener != null) {
                        listener.onFailure(resName);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtils.reportCrash(e);
            }
            // The toast sits outside the try, so it shows even when a listener threw.
            CommonUtils.showToastForDuration(CommonUtils.getResString(R.string.dv), Toast.LENGTH_SHORT);
        }
    }
}
