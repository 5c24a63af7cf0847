/*
 * Runs on the manager's looper and turns messages into store state changes and callbacks. Message
 * 17 refills the sticker list from a config. Messages 49, 65, 81 and 97 scan another category
 * list. Each collects the product ids of type-2 items that have no cached price, sends them to the
 * billing client in one query, and notifies unlock listeners with a category code and true; the
 * paired codes 19, 51, 67, 83 and 99 notify with false. Message 209 compares remote package
 * versions with the local ones and starts the matching updates. Messages 225 to 228 are the ones
 * DownloadStateNotifier posts from other threads, and they call it back here.
 */
package com.jalralin.collagemaker.store;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.zjsoft.baseadlib.service.DownloadService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import unnamed.CloudStoreSticker;
import unnamed.DensityUtils;
import unnamed.StoragePermissionHelper;
import unnamed.CommonUtils;
import unnamed.StoreConfig;
import unnamed.PreferenceHelper;
import unnamed.StoreItem;

class StoreMessageHandler extends Handler {
    final CloudStoreManager manager;

    StoreMessageHandler(CloudStoreManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(final Message msg) {
        // One id list serves whichever case runs; its capacity hint is the sticker list size even
        // for the other categories.
        List<String> skuIds = new ArrayList<>(manager.stickerList.size());
        switch (msg.what) {
            case 17:
                if (msg.obj != null) {
                    StoreConfig config = (StoreConfig) msg.obj;
                    // The sale item is taken from the config even when its item list turns out
                    // empty.
                    manager.extraConfig = config.saleItem;
                    final Collection<? extends StoreItem> list = config.items;
                    // An empty item list keeps the previous sticker list and skips both the price
                    // query and the unlock notification.
                    if (list.isEmpty()) {
                        return;
                    }

                    manager.stickerList.clear();
                    manager.stickerList.addAll(list);
                    if (!manager.stickerList.isEmpty()) {
                        // The list is sorted ascending by order with DensityUtils.compare before
                        // the price scan.
                        Collections.sort(manager.stickerList, (s1, s2) ->
                                DensityUtils.compare(s1.order, s2.order));
                        // Locking the list object keeps the scan consistent against other code
                        // that synchronizes on the same list.
                        synchronized (manager.stickerList) {
                            for (StoreItem item : manager.stickerList) {
                                // Only type-2 items with a product id are priced, and ids already
                                // in priceMap are skipped.
                                if (item.productId != null && item.type == 2) {
                                    if (!manager.priceMap.containsKey(item.productId)) {
                                        skuIds.add(item.productId);
                                    }
                                }
                            }
                        }

                        // The removeads id is always added here, so this query runs even when
                        // every sticker already has a price. The other categories skip an empty
                        // query.
                        skuIds.add("photogridmaker.photocollagemaker.photogrid.removeads");
                        manager.billingClient.querySkuDetails("inapp", skuIds, manager.skuDetailsListener);
                    }
                    manager.notifyUnlockListeners(0, true);
                }
                break;

            case 19:
                manager.notifyUnlockListeners(0, false);
                break;
            case 49:
                synchronized (manager.bgList) {
                    for (StoreItem item : manager.bgList) {
                        if (item.productId != null
                                && item.type == 2) {
                            if (!manager.priceMap.containsKey(item.productId)) {
                                skuIds.add(item.productId);
                            }
                        }
                    }
                }
                // Other categories call billing only when at least one id still lacks a price.
                if (!skuIds.isEmpty()) {
                    manager.billingClient.querySkuDetails("inapp", skuIds,
                            manager.skuDetailsListener);
                }
                manager.notifyUnlockListeners(3, true);
                break;
            case 51:
                manager.notifyUnlockListeners(3, false);
                break;
            case 65:
                synchronized (manager.fontList) {
                    for (StoreItem item : manager.fontList) {
                        if (item.productId != null && item.type == 2) {
                            if (!manager.priceMap.containsKey(item.productId)) {
                                skuIds.add(item.productId);
                            }
                        }
                    }
                }
                if (!skuIds.isEmpty()) {
                    manager.billingClient.querySkuDetails("inapp", skuIds,
                            manager.skuDetailsListener);
                }
                manager.notifyUnlockListeners(2, true);
                break;

            case 67:
                manager.notifyUnlockListeners(2, false);
                break;

            case 81:
                synchronized (manager.filterList) {
                    for (StoreItem item : manager.filterList) {
                        if (item.productId != null && item.type == 2) {
                            if (!manager.priceMap.containsKey(item.productId)) {
                                skuIds.add(item.productId);
                            }
                        }
                    }
                }
                if (!skuIds.isEmpty()) {
                    manager.billingClient.querySkuDetails("inapp", skuIds,
                            manager.skuDetailsListener);
                }
                manager.notifyUnlockListeners(1, true);
                // After the filter list loads, missing background thumbnails are collected only
                // when storage permission is held.
                if (StoragePermissionHelper.hasStoragePermission(CollageMakerApplication.getInstance())) {
                    manager.collectMissingBgThumbs();
                }
                break;

            case 83:
                manager.notifyUnlockListeners(1, false);
                break;

            case 97:
                synchronized (manager.templateList) {
                    for (StoreItem item : manager.templateList) {
                        if (item.productId != null
                                && item.type == 2) {
                            if (!manager.priceMap.containsKey(item.productId)) {
                                skuIds.add(item.productId);
                            }
                        }
                    }
                }
                if (!skuIds.isEmpty()) {
                    manager.billingClient.querySkuDetails("inapp", skuIds,
                            manager.skuDetailsListener);
                }
                manager.notifyUnlockListeners(4, true);
                break;

            case 99:
                manager.notifyUnlockListeners(4, false);
                break;

            case 209:
                if (msg.obj instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    try {
                        // Each check compares the remote version from optInt, which gives 0 for a
                        // missing key, with the stored local version, default 0. Only a strictly
                        // greater remote value triggers the update: sticker 5 against local 4
                        // calls updateStickerStore, while 4 against 4 does nothing.
                        if (jsonObject.optInt("sticker") > AppPreferences.getPreferences(
                                CollageMakerApplication.getInstance()).getInt(
                                "LocalStickerPackageVersion", 0)) {
                            manager.updateStickerStore();
                        }
                        if (jsonObject.optInt("filter") > AppPreferences.getPreferences(
                                CollageMakerApplication.getInstance()).getInt(
                                "LocalFilterPackageVersion", 0)) {
                            manager.updateFilterStore();
                        }
                        if (jsonObject.optInt("font") > AppPreferences.getPreferences(
                                CollageMakerApplication.getInstance()).getInt(
                                "LocalFontPackageVersion", 0)) {
                            manager.updateFontStore();
                        }
                        if (jsonObject.optInt("bg") > AppPreferences.getPreferences(
                                CollageMakerApplication.getInstance()).getInt(
                                "LocalBgPackageVersion", 0)) {
                            manager.updateBgStore();
                        }
                        if (jsonObject.optInt("frame") > AppPreferences.getPreferences(
                                CollageMakerApplication.getInstance()).getInt(
                                "LocalTemplatePackageVersion", 0)) {
                            manager.updateFrameStore();
                        }
                        // The promoter version is read from PreferenceHelper's preferences under
                        // "version" rather than AppPreferences, and a newer one starts
                        // DownloadService.
                        if (jsonObject.optInt("promoter") > PreferenceHelper.getPreferences(
                                CollageMakerApplication.getInstance()).getInt("version", 0)) {
                            CollageMakerApplication.getInstance().startService(new Intent(CollageMakerApplication.getInstance(),
                                    DownloadService.class));
                        }
                    } catch (Throwable e) {
                        // A throw in any check skips the checks after it, and the error is
                        // reported.
                        e.printStackTrace();
                        CommonUtils.reportCrash(e);
                    }
                }
                break;

            case 1:
                // Configs are loaded: start the relock timer of ad-unlocked items, then query purchases.
                manager.startUnlockTimer();
                manager.billingClient.queryPurchases();
                break;

            case 112:
                // Only an ArrayList payload is delivered, and only while listCallback is set;
                // anything else is dropped.
                if (msg.obj instanceof ArrayList) {
                    if (manager.listCallback != null) {
                        manager.listCallback.onItemsLoaded((ArrayList<StoreItem>) msg.obj);
                    }
                }
                break;

            case 240:
                manager.notifyUnlockListeners(-1, true);
                break;

            case 225:
                // Cases 225 to 228 re-enter DownloadStateNotifier on this looper, where its thread
                // check passes and the state update and listener calls run.
                manager.downloadListener.onStart((String) msg.obj);
                break;

            case 226:
                // arg1 carries the progress value that onProgress put into the message.
                manager.downloadListener.onProgress((String) msg.obj, msg.arg1);
                break;

            case 228:
                manager.downloadListener.onFailure((String) msg.obj);
                break;

            case 227:
                manager.downloadListener.onSuccess((String) msg.obj);
                break;
            case 18:
                if (msg.obj != null) {
                    // The payload replaces stickerItems wholesale, while a null payload leaves it
                    // unchanged. Missing icons are then collected only with storage permission.
                    manager.stickerItems.clear();
                    manager.stickerItems.addAll((Collection<? extends CloudStoreSticker>) msg.obj);
                    if (StoragePermissionHelper.hasStoragePermission(CollageMakerApplication.getInstance())) {
                        manager.collectMissingIcons();
                    }
                }
                break;
        }

    }
}
