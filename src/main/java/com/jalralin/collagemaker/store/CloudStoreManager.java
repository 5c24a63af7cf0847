/*
 * Loads the store catalogues for stickers, backgrounds, fonts, filters and templates from JSON
 * files in the app's private files folder, refreshes them from remote copies, downloads their
 * content packs and processes billing results that lock or unlock items. A single lazily built
 * instance holds two lists per catalogue: a full list of every item the installed app version
 * supports, and a ready list of items that are built in or already on disk. Loaders run on
 * background threads and post their results as numbered messages to a handler on the main looper.
 * The sticker loader only posts its results; the other four loaders rebuild their own lists.
 * Remote refreshes download a .tmp file and pass it to a callback object that receives this
 * manager. Billing callbacks write per-item lock flags through a SharedPreferences editor, and
 * every download path goes through startDownloadTasks and reports to the internal
 * downloadListener.
 */
package com.jalralin.collagemaker.store;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.AppColorLists;
import com.google.firebase.iid.z;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DensityUtils;
import unnamed.StoragePermissionHelper;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;
import unnamed.TaskExecutor;
import unnamed.CommonUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.StoreConfig;
import unnamed.StoreItem;
import unnamed.StoreAsset;
import unnamed.FilterConfig;
import unnamed.StoreStickerItem;
import unnamed.CloudStoreSticker;
import unnamed.StoreTemplateItem;
import unnamed.MediaPathUtils;
import unnamed.BillingManager;
import unnamed.BillingProducts;
import unnamed.StoragePaths;
import unnamed.Logger;
import unnamed.Analytics;
import unnamed.FileDownloadTask;
import unnamed.ExtraConfig;
import unnamed.MultiPartItem;
import unnamed.FontInfo;

/**
 * CheckResult is suppressed because collectMissingBgThumbs and collectMissingIcons subscribe to
 * Observables without keeping the returned Disposable.
 */
@SuppressLint("CheckResult")
public class CloudStoreManager {
    /**
     * Shared instance, created on the first getInstance call; the constructor registers the
     * billing callbacks and builds the handler.
     */
    private static CloudStoreManager instance;
    /**
     * Listeners told about unlock changes by notifyUnlockListeners; addUnlockListener skips null
     * and listeners already in the list.
     */
    private final List<UnlockListener> unlockListeners = new ArrayList<>();
    /**
     * Full catalogues, each holding every parsed item whose minVersion the app meets, whether or
     * not its files are on disk. getStickerListByPrefix picks one of these lists by name prefix,
     * and both billing callbacks scan all five.
     */
    @NonNull
    final List<StoreItem> stickerList = new ArrayList<>();
    /**
     * bgList, filterList, fontList and templateList are cleared and refilled by loadBgConfig,
     * loadFilterConfig, loadFontConfig and loadTemplateConfig.
     */
    final List<StoreItem> bgList = new ArrayList<>();
    final List<StoreItem> filterList = new ArrayList<>();
    final List<StoreItem> fontList = new ArrayList<>();
    final List<StoreItem> templateList = new ArrayList<>();
    /**
     * Ready lists: items that are built in or pass the readiness checks, so they can be used
     * without a download. getItemListByPrefix picks one of these lists by name prefix.
     */
    @NonNull
    List<CloudStoreSticker> stickerItems = new ArrayList<>();
    List<StoreAsset> bgItems = new ArrayList<>();
    final List<FilterConfig> filterItems = new ArrayList<>();
    List<StoreStickerItem> fontItems = new ArrayList<>();
    final List<StoreTemplateItem> templateItems = new ArrayList<>();
    /**
     * Items flagged recent across all catalogues, added by the loaders through addRecentSticker,
     * which drops duplicate names; access is synchronized on the list itself.
     */
    private final List<StoreItem> recentStickers = new ArrayList<>();
    /**
     * One flag for each kind of remote download. Each update method returns early while its flag
     * is set and sets the flag before queuing the download, so repeated calls do not queue a
     * second copy.
     */
    AtomicBoolean isUpdatingConfig = new AtomicBoolean(false);
    AtomicBoolean isUpdatingSticker = new AtomicBoolean(false);
    AtomicBoolean isUpdatingBg = new AtomicBoolean(false);
    AtomicBoolean isUpdatingFont = new AtomicBoolean(false);
    AtomicBoolean isUpdatingFilter = new AtomicBoolean(false);
    AtomicBoolean isUpdatingFrame = new AtomicBoolean(false);
    /**
     * Download state for each item or part name. downloadItem and downloadItemPart skip a name
     * whose state is present and not -1, so -1 or no entry lets a new download start.
     */
    @NonNull
    Map<String, Integer> downloadStates = new HashMap<>();
    /**
     * External listeners, added and removed through addDownloadListener and
     * removeDownloadListener; null and duplicate entries are rejected on add.
     */
    @NonNull
    final List<DownloadListener> downloadListeners = new ArrayList<>();
    /**
     * Receives the start, success and failure events from every download path in this class; the
     * notifier is built with this manager.
     */
    @NonNull
    DownloadListener downloadListener = new DownloadStateNotifier(this);
    /**
     * Gets every result from the listener set on billingClient before this class processes it;
     * only one listener is held at a time.
     */
    private BillingManager.PurchasesListener purchaseListener;
    /**
     * Sticker name to list position, written by setStickerUiPosition and read to repair stickers
     * whose uiPosition is still -1.
     */
    private Map<String, Integer> stickerUiPositionMap = new HashMap<>();
    /**
     * Product of the latest buyProduct call. The purchase callback uses it to decide which pack to
     * download and which product to show again; it is not cleared after a purchase.
     */
    private String purchasingProductId;
    /**
     * Held weakly so the purchase screen can still be garbage collected; released in the code 0
     * branch of the purchase callback.
     */
    private WeakReference<Activity> purchaseActivity;
    ListCallback listCallback;
    /**
     * Items whose minVersion is greater than this value are dropped by every loader and by
     * StoreConfig.parse.
     */
    private int appVersionCode;
    ExtraConfig extraConfig;
    /**
     * Main-looper handler; load results, recent items and status codes such as 240 are posted to
     * it as messages.
     */
    Handler handler;
    /**
     * Created on the first startUnlockTimer call and reused after that, so only one periodic check
     * is scheduled.
     */
    private Timer unlockTimer;
    /**
     * Price strings by SKU, for the SKUs that the details listener does not pass to f.b;
     * getDisplayText reads them.
     */
    Map<String, String> priceMap = new HashMap<>();
    BillingManager billingClient;
    com.android.billingclient.api.SkuDetailsResponseListener skuDetailsListener;

    /**
     * Builds the billing wrapper with its constructor callback, adds a second result listener,
     * defines the SKU details listener, and then creates the handler.
     */
    private CloudStoreManager() {
        appVersionCode = DensityUtils.getVersionCode(CollageMakerApplication.getInstance());
        // Constructor callback of the billing wrapper. Its branches read purchasingProductId and
        // purchaseActivity, which only buyProduct sets.
        billingClient = new BillingManager(CollageMakerApplication.getInstance(), (code, purchases) -> {
            Logger.debug("CloudStoreManager", "code = " + code + ", purchases = " + purchases);
            // Code 0 with a purchase list: each SKU's flags are written, then catalogue items are
            // unlocked or downloaded.
            if (code == 0) {
                if (purchases != null) {
                    // The purchase screen is released once a result arrives, so the later branches
                    // find purchaseActivity null.
                    if (purchaseActivity != null) {
                        purchaseActivity.clear();
                        purchaseActivity = null;
                    }

                    // Collects only SKUs that match none of the four fixed products, which are the
                    // content-pack products.
                    List<String> skuList = new ArrayList<>();
                    boolean removeAds = false;
                    // All writes go to one editor that is applied in finally, so an exception
                    // partway through the loop still saves the writes made before it.
                    SharedPreferences.Editor editor = f.c(CollageMakerApplication.getInstance()).edit();
                    try {
                        for (Purchase purchase : purchases) {
                            // Logs one analytics event per purchase, using the key that f.i
                            // derives from the SKU.
                            Analytics.logEvent(CollageMakerApplication.getInstance(), "单包购买成功：" + f.i(purchase.getSku()));
                            // The four fixed products each set their own flags. permanent_half
                            // writes the same permanent key as the full permanent product, so both
                            // leave the same state behind.
                            switch (purchase.getSku()) {
                                case "photogridmaker.photocollagemaker.photogrid.removeads":
                                    removeAds = true;
                                    editor.putBoolean(purchase.getSku(), true);
                                    break;
                                case "photogridmaker.photocollagemaker.photogrid.pro":
                                    editor.putBoolean("photogridmaker.photocollagemaker.photogrid.pro", true);
                                    editor.putBoolean("SubscribePro", true);
                                    // A pro purchase also starts reloadLocalConfigs, so all five
                                    // catalogues are re-read with the new flags on the background
                                    // executor.
                                    reloadLocalConfigs();
                                    break;
                                case "photogridmaker.photocollagemaker.photogrid.vip.permanent":
                                    editor.putBoolean("photogridmaker.photocollagemaker.photogrid.vip.permanent", true);
                                    editor.putBoolean("SubscribePro", true);
                                    break;
                                case "photogridmaker.photocollagemaker.photogrid.vip.permanent_half":
                                    editor.putBoolean("photogridmaker.photocollagemaker.photogrid.vip.permanent", true);
                                    editor.putBoolean("SubscribePro", true);
                                    break;
                                default:
                                    // Any other SKU is a pack: it goes into skuList, and false is
                                    // written under the key that f.i derives from it.
                                    skuList.add(purchase.getSku());
                                    String key = f.i(purchase.getSku());
                                    editor.putBoolean(key, false);
                                    break;
                            }
                        }

                        // The catalogue scan is needed only for a remove-ads purchase or a pack
                        // purchase; fixed subscriptions alone skip it.
                        if (removeAds || skuList.size() > 0) {
                            // 300 is only the initial capacity; the list grows if the catalogues
                            // hold more items.
                            List<StoreItem> storeConfigs = new ArrayList<>(300);
                            storeConfigs.addAll(stickerList);
                            storeConfigs.addAll(bgList);
                            storeConfigs.addAll(fontList);
                            storeConfigs.addAll(filterList);
                            storeConfigs.addAll(templateList);
                            for (StoreItem config : storeConfigs) {
                                if (config.productId == null) {
                                    continue;
                                }
                                // type 2: unlocked by purchase, type 1: unlocked by ads
                                if (config.type == 2) {
                                    // A pack is downloaded only if its product is in this result
                                    // and is also the product being bought now, so other SKUs in
                                    // the same list are not fetched here.
                                    if (skuList.contains(config.productId)
                                            && TextUtils.equals(purchasingProductId, config.productId)) {
                                        // Passing firstDownload as true makes downloadItem write
                                        // its first-use state for the item before any download
                                        // starts.
                                        downloadItem(config, true);
                                    }
                                } else if (config.type == 1) {
                                    // With remove-ads in this result, each ad-unlocked item gets
                                    // false under its name and 0 under its name plus "Time".
                                    if (removeAds) {
                                        editor.putBoolean(config.name, false);
                                        editor.putLong(config.name + "Time", 0);
                                    }
                                }
                            }
                        }
                    } catch (Throwable e) {
                        // Errors are printed and reported, but the editor is still applied in
                        // finally.
                        e.printStackTrace();
                        CommonUtils.reportCrash(e);
                    } finally {
                        editor.apply();
                    }
                }
            } else if (code == 1) {
                // Code 1: when a product is pending and its activity is still alive, an event is
                // logged and billingClient shows the purchase confirmation for the same product
                // again.
                if (!TextUtils.isEmpty(purchasingProductId)) {
                    if (purchaseActivity != null && purchaseActivity.get() != null) {
                        Analytics.logEvent(CollageMakerApplication.getInstance(), "购买素材失败：用户取消");
                        billingClient.showPurchaseConfirmation(purchaseActivity.get(), purchasingProductId);
                    }
                }
            } else if (code == 7) {
                // Code 7 writes flags for the pending product using only purchasingProductId,
                // since no purchase list is read in this branch.
                if (purchasingProductId != null) {
                    if (purchasingProductId.equals("photogridmaker.photocollagemaker.photogrid.pro")) {
                        f.c(CollageMakerApplication.getInstance()).edit()
                                .putBoolean("SubscribePro", true).apply();
                    } else if (purchasingProductId.equals("photogridmaker.photocollagemaker.photogrid.removeads")) {
                        f.c(CollageMakerApplication.getInstance()).edit()
                                .putBoolean("photogridmaker.photocollagemaker.photogrid.removeads", true).apply();
                    } else {
                        // For a pack, the key from f.i is matched against item names in the
                        // catalogue chosen by its prefix.
                        String key = f.i(purchasingProductId);
                        if (!TextUtils.isEmpty(key)) {
                            f.a(CollageMakerApplication.getInstance(), key, false);
                            StoreItem storeItem = null;
                            if (!TextUtils.isEmpty(key)) {
                                try {
                                    // The prefix picks the full list to search; for example, a key
                                    // starting with bg_ searches bgList. Any failure leaves
                                    // storeItem null.
                                    List<StoreItem> storeConfigs = getStickerListByPrefix(key);
                                    for (StoreItem config : storeConfigs) {
                                        if (config.name.equals(key)) {
                                            storeItem = config;
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // If no item matches, for example because its catalogue has not loaded
                            // yet, nothing is downloaded.
                            if (storeItem != null) {
                                downloadItem(storeItem, true);
                            }
                        }
                    }
                }

                // The notice dialog is requested for every code 7 result, whether or not a product
                // was pending.
                if (purchaseActivity != null) {
                    billingClient.showNoticeDialog(purchaseActivity.get());
                }
            } else {
                // Any other code is only logged as an analytics event with the code value.
                Analytics.logEvent(CollageMakerApplication.getInstance(), "购买素材失败：" + code);
            }
        }, false);

        // Second listener on the billing wrapper. Unlike the constructor callback, it first resets
        // all fixed-product flags and then rebuilds every pack's lock flag from the returned list,
        // treating that list as the full set of owned products.
        billingClient.setListener((code, purchases) -> {
            // The external listener sees every result, whatever its code, before this method
            // processes it.
            if (purchaseListener != null) {
                purchaseListener.onPurchasesResult(code, purchases);
            }

            if (code == 0) {
                if (purchases != null) {
                    Context context = CollageMakerApplication.getInstance();
                    // Read before any write in this callback, so it holds the stored value from
                    // before this result.
                    boolean removedAdsSaved = f.f(context);
                    boolean removedAdsNeedSave = false;
                    List<String> skuList = new ArrayList<>();
                    SharedPreferences.Editor editor = f.c(context).edit();
                    try {
                        // The resets are written first, so any fixed product missing from the
                        // returned list ends up false once the editor is applied.
                        editor.putBoolean("photogridmaker.photocollagemaker.photogrid.removeads", false)
                                .putBoolean("photogridmaker.photocollagemaker.photogrid.pro", false)
                                .putBoolean("photogridmaker.photocollagemaker.photogrid.vip.permanent", false)
                                .putBoolean("SubscribePro", false);
                        for (Purchase purchase : purchases) {
                            // The SKU handling matches the constructor callback, except that no
                            // analytics event is logged and a pro SKU does not reload the configs.
                            switch (purchase.getSku()) {
                                case "photogridmaker.photocollagemaker.photogrid.removeads":
                                    removedAdsNeedSave = true;
                                    editor.putBoolean(purchase.getSku(), true);
                                    break;
                                case "photogridmaker.photocollagemaker.photogrid.pro":
                                    editor.putBoolean("photogridmaker.photocollagemaker.photogrid.pro", true);
                                    editor.putBoolean("SubscribePro", true);
                                    break;
                                case "photogridmaker.photocollagemaker.photogrid.vip.permanent":
                                    editor.putBoolean("photogridmaker.photocollagemaker.photogrid.vip.permanent", true);
                                    editor.putBoolean("SubscribePro", true);
                                    break;

                                case "photogridmaker.photocollagemaker.photogrid.vip.permanent_half":
                                    editor.putBoolean("photogridmaker.photocollagemaker.photogrid.vip.permanent", true);
                                    editor.putBoolean("SubscribePro", true);
                                    break;
                                default:
                                    skuList.add(purchase.getSku());

                                    String key = f.i(purchase.getSku());
                                    editor.putBoolean(key, false);
                                    break;
                            }
                        }

                        List<StoreItem> storeConfigs = new ArrayList<>(300);
                        storeConfigs.addAll(stickerList);
                        storeConfigs.addAll(bgList);
                        storeConfigs.addAll(fontList);
                        storeConfigs.addAll(filterList);
                        storeConfigs.addAll(templateList);
                        // One timestamp is taken for the whole scan, so every item stamped below
                        // gets the same value.
                        long currentTime = System.currentTimeMillis();
                        for (StoreItem config : storeConfigs) {
                            if (config.productId == null) {
                                continue;
                            }
                            if (config.type == 2) {
                                // The name key holds the locked state: a product found in skuList
                                // stores false, and a product missing from it stores true,
                                // including packs bought earlier but absent now.
                                boolean locked = !skuList.contains(config.productId);
                                editor.putBoolean(config.name, locked);
                            } else if (config.type == 1) {
                                // If remove-ads is in this result, the flag of each ad-unlocked
                                // item is cleared. If it was stored before but is missing now, the
                                // mismatch is logged and reported, and each such item's Time key
                                // is set to currentTime.
                                if (removedAdsNeedSave) {
                                    editor.putBoolean(config.name, false);
                                } else {
                                    if (removedAdsSaved) {
                                        Logger.debug("CloudStoreManager", "之前已经去广告，但是本次检查结果没有去广告");
                                        CommonUtils.reportCrash(new IllegalStateException("之前已经去广告，但是本次检查结果没有去广告"));
                                        editor.putLong(config.name + "Time", currentTime);
                                    }
                                }
                            }
                        }
                    } catch (Throwable e) {
                        // As in the constructor callback, errors are reported and the editor is
                        // still applied.
                        e.printStackTrace();
                        CommonUtils.reportCrash(e);
                    } finally {
                        editor.apply();
                    }
                }
            }
        });

        // Sorts the SKU details results: subscription SKUs and SKUs listed in inAppSkus go to f.b
        // with their price, and all other SKUs go into priceMap for getDisplayText.
        skuDetailsListener = (code, skuDetailsList) -> {
            Logger.debug("CloudStoreManager", "code = " + code);
            // A failed or empty query changes nothing, so prices stored earlier stay in place.
            if (code == 0
                    && skuDetailsList != null && skuDetailsList.size() > 0) {
                for (com.android.billingclient.api.SkuDetails skuDetails : skuDetailsList) {
                    if (TextUtils.equals(skuDetails.getType(), "subs")
                            || BillingProducts.inAppSkus.contains(skuDetails.getSku())) {
                        Context context = CollageMakerApplication.getInstance();
                        f.b(context, skuDetails.getSku(),
                                skuDetails.getPrice());
                        continue;
                    }

                    priceMap.put(skuDetails.getSku(), skuDetails.getPrice());
                }
            }
        };

        // The handler is bound to the main looper, so results that loaders post from background
        // threads are handled by StoreMessageHandler on the UI thread.
        handler = new StoreMessageHandler(this, CollageMakerApplication.getInstance().getMainLooper());
    }

    /**
     * Starts the remote font catalogue download into font.json.tmp. If z.a returns false, message
     * 240 is posted instead; if a font download is already running, the call does nothing.
     */
    final void updateFontStore() {
        Logger.debug("CloudStoreManager", "updateServerStoreFont");
        if (!com.google.firebase.iid.z.a(CollageMakerApplication.getInstance())) {
            handler.sendEmptyMessage(240);
            return;
        }

        if (isUpdatingFont.get()) {
            return;
        }

        isUpdatingFont.set(true);

        String fontUrl = StoragePaths.fontPacksPath;
        String fontSavePath = CollageMakerApplication.getInstance().getFileStreamPath("font.json.tmp").getAbsolutePath();
        // Runs on the download executor; FontDownloadCallback gets this manager and handles the
        // downloaded temp file.
        TaskExecutor.downloadExecutor.execute(new FileDownloadTask(fontUrl, fontSavePath, new FontDownloadCallback(this)));

    }

    /**
     * Same pattern for the frame catalogue, using isUpdatingFrame and the template.json.tmp file
     * in the private files folder.
     */
    final void updateFrameStore() {
        Logger.debug("CloudStoreManager", "updateServerStoreFrame");
        if (!com.google.firebase.iid.z.a(CollageMakerApplication.getInstance())) {
            handler.sendEmptyMessage(240);
            return;
        }

        if (isUpdatingFrame.get()) {
            return;
        }

        isUpdatingFrame.set(true);

        String templateUrl = StoragePaths.framePacksPath;
        String templateSavePath = CollageMakerApplication.getInstance().getFileStreamPath("template.json.tmp").getAbsolutePath();
        TaskExecutor.downloadExecutor.execute(new FileDownloadTask(templateUrl, templateSavePath, new StickerDownloadCallback(this)));

    }

    /**
     * Same pattern for the sticker catalogue, using isUpdatingSticker and sticker.json.tmp.
     */
    final void updateStickerStore() {
        Logger.debug("CloudStoreManager", "updateServerStoreSticker");
        if (!z.a(CollageMakerApplication.getInstance())) {
            handler.sendEmptyMessage(240);
            return;
        }

        if (isUpdatingSticker.get()) {
            return;
        }

        isUpdatingSticker.set(true);

        String stickerUrl = StoragePaths.stickerPacksPath;
        String stickerSavePath = CollageMakerApplication.getInstance().getFileStreamPath("sticker.json.tmp").getAbsolutePath();
        TaskExecutor.downloadExecutor.execute(new FileDownloadTask(stickerUrl, stickerSavePath, new TemplateDownloadCallback(this)));

    }

    /**
     * Runs only when f.a returns true for the application context. The first call creates a named
     * Timer that checks at once and then every 30 * 60 * 1000 = 1,800,000 ms (30 minutes). Later
     * calls add one immediate run on the same timer thread.
     */
    final void startUnlockTimer() {
        if (f.a(CollageMakerApplication.getInstance())) {
            if (unlockTimer == null) {
                unlockTimer = new Timer("checkStoreUnlock");
                unlockTimer.schedule(new StoreUnlockTimerTask(this), 0, 30 * 60 * 1000);
            } else {
                // Configs loaded since the timer started: check their items now
                unlockTimer.schedule(new StoreUnlockTimerTask(this), 0);
            }
        }
    }

    /**
     * Scans the filter catalogue on the io scheduler for image files that are missing or empty.
     * For each one, it queues the matching thumbnail if that is not yet on disk; for example,
     * fileCount 3 with file 2 missing queues thumbUrl + "2.jpg" into thumb2.jpg. The list is
     * handed to startDownloadTasks on the main thread with no item name, so an empty list only
     * reports success for null.
     */
    final void collectMissingBgThumbs() {
        Observable.create((ObservableEmitter<List<DownloadRequest>> emitter) -> {
            try {
                List<DownloadRequest> resources = new ArrayList<>();
                // The loop runs over a copy, so it does not iterate filterItems itself while a
                // loader clears and refills it.
                List<FilterConfig> filterConfigs = new ArrayList<>(filterItems);
                for (FilterConfig filterItem : filterConfigs) {
                    String filterPath = StoragePaths.getFilterPath(filterItem.name);
                    for (int i = 1; i <= filterItem.fileCount; i++) {
                        if (!isFileReady(filterItem.name, filterItem.name + i + (filterItem.noExtension ? "" : ".png"))) {
                            File thumbFile = new File(filterPath, "thumb" + i + (filterItem.noExtension ? "" : ".jpg"));
                            if (!thumbFile.exists()) {
                                resources.add(new DownloadRequest(filterItem.thumbUrl + i + (filterItem.noExtension ? "" : ".jpg"), thumbFile.getAbsolutePath(), null, false));
                            }
                        }
                    }
                }
                // If the scan throws, neither onNext nor onComplete is called, so no downloads
                // start for that call.
                emitter.onNext(resources);
                emitter.onComplete();
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtils.reportCrash(e);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(resources -> startDownloadTasks(null, resources));
    }

    /**
     * Scans the sticker ready list on the io scheduler and queues each pack's icon that is not on
     * disk. The icon is saved as .icon in the pack folder, with .png added unless noExtension is
     * set, and downloaded from iconUrl. The requests go to startDownloadTasks on the main thread.
     */
    final void collectMissingIcons() {
        Observable.create((ObservableEmitter<List<DownloadRequest>> emitter) -> {
            try {
                List<DownloadRequest> resources = new ArrayList<>();
                List<CloudStoreSticker> stickerItems = new ArrayList<>(CloudStoreManager.this.stickerItems);
                for (CloudStoreSticker stickerItem : stickerItems) {
                    String stickerPath = StoragePaths.getStickerPath(stickerItem.name);
                    File iconFile = new File(stickerPath, ".icon" + (stickerItem.noExtension ? "" : ".png"));
                    if (!iconFile.exists()) {
                        String url = stickerItem.iconUrl;
                        resources.add(new DownloadRequest(url, iconFile.getAbsolutePath(), null, false));
                    }
                }
                emitter.onNext(resources);
                emitter.onComplete();
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtils.reportCrash(e);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(resources -> startDownloadTasks(null, resources));
    }

    /**
     * Rebuilds bgList and bgItems from bg.json. If the file is missing, the stored version is set
     * to 0 and both lists are left as they are. If the file exists, its version is stored, each
     * item the app version supports goes into bgList, and each built-in or ready item also goes
     * into bgItems. Message 49 is posted when loading finishes, and any exception is reported.
     */
    final void loadBgConfig() {
        try {
            File bgConfigFile = CollageMakerApplication.getInstance().getFileStreamPath("bg.json");
            String bgConfigJson = null;
            if (bgConfigFile.exists()) {
                bgConfigJson = f.a(bgConfigFile, "utf-8");
            } else {
                Context context = CollageMakerApplication.getInstance();
                SharedPreferences preferences = AppPreferences.getPreferences(context);
                preferences.edit().putInt("LocalBgPackageVersion", 0).apply();
            }

            if (bgConfigJson != null) {
                JSONObject jsonObject = new JSONObject(bgConfigJson);
                int localVersion = jsonObject.optInt("version");
                Context context = CollageMakerApplication.getInstance();
                SharedPreferences preferences = AppPreferences.getPreferences(context);
                preferences.edit().putInt("LocalBgPackageVersion", localVersion).apply();

                // A file without an items array throws here, before the lists are cleared, so a
                // malformed file leaves the old lists in place.
                JSONArray jsonArray = jsonObject.getJSONArray("items");
                int length = jsonArray.length();
                // Clearing and refilling happen while holding bgList's monitor, which findBgItem
                // also takes, so a lookup waits until bgList is rebuilt and sorted.
                synchronized (bgList) {
                bgList.clear();
                bgItems.clear();
                boolean removedAdsSaved = f.f(CollageMakerApplication.getInstance());
                SharedPreferences.Editor editor = f.c(CollageMakerApplication.getInstance()).edit();
                for (int i = 0; i < length; i++) {
                    JSONObject itemJson = jsonArray.optJSONObject(i);
                    if (itemJson != null) {
                        StoreItem item = StoreAsset.fromJson(itemJson);
                        // Items that need a newer app version are skipped completely and appear in
                        // neither list.
                        if (appVersionCode >= item.minVersion) {
                            // When remove-ads is stored, each ad-unlocked item has its flag
                            // cleared and its Time key set to 0 as it loads.
                            if (removedAdsSaved && item.isAdUnlock()) {
                                editor.putBoolean(item.name, false);
                                editor.putLong(item.name + "Time", 0);
                            }
                            bgList.add(item);
                            if (item.builtIn) {
                                ((List) bgItems).add(item);
                            } else if (isItemReady(item)) {
                                ((List) bgItems).add(item);
                            }
                            // 加载最近使用的bg
                            if (item.recent) {
                                addRecentSticker(item);
                            }
                        }
                    }
                }
                // commit writes synchronously on this thread, so the flags are stored before
                // message 49 is posted.
                editor.commit();

                // bgList is sorted by the store's order field and bgItems by localOrder; bgItems
                // is sorted after the monitor is released.
                Collections.sort(bgList, (o1, o2) -> DensityUtils.compare(o1.order, o2.order));
                }
                Collections.sort(bgItems, (o1, o2) -> DensityUtils.compare(o1.localOrder, o2.localOrder));
                handler.obtainMessage(49).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.reportCrash(e);
        }
    }

    /**
     * Rebuilds filterList and filterItems from filter.json in the same way as loadBgConfig, then
     * posts message 81. A downloaded filter is ready only if every file is on disk and at least
     * one holds: remove-ads applies to it, f.a returns false for its name, or f.g returns true.
     * With storage permission granted, some previously downloaded filter files are also deleted
     * and downloaded again, once each.
     */
    final void loadFilterConfig() {
        try {
            File filterConfigFile = CollageMakerApplication.getInstance().getFileStreamPath("filter.json");
            String filterConfigJson = null;
            if (filterConfigFile.exists()) {
                filterConfigJson = f.a(filterConfigFile, "utf-8");
            } else {
                Context context = CollageMakerApplication.getInstance();
                SharedPreferences preferences = AppPreferences.getPreferences(context);
                preferences.edit().putInt("LocalFilterPackageVersion", 0).apply();
            }

            if (filterConfigJson != null) {
                JSONObject jsonObject = new JSONObject(filterConfigJson);
                int localVersion = jsonObject.optInt("version");
                Context context = CollageMakerApplication.getInstance();
                SharedPreferences preferences = AppPreferences.getPreferences(context);
                preferences.edit().putInt("LocalFilterPackageVersion", localVersion).apply();

                JSONArray jsonArray = jsonObject.getJSONArray("items");
                int length = jsonArray.length();
                filterList.clear();
                filterItems.clear();
                boolean removedAdsSaved = f.f(CollageMakerApplication.getInstance());
                SharedPreferences.Editor editor = f.c(CollageMakerApplication.getInstance()).edit();
                // Second editor for the one-time deletion keys, which live in AppPreferences
                // rather than in the store of lock flags; both editors are committed at the end.
                SharedPreferences.Editor localEditor = AppPreferences.getPreferences(CollageMakerApplication.getInstance()).edit();
                // Storage permission is checked once before the loop; the deletion steps below run
                // only when it was granted.
                boolean permissionGranted = StoragePermissionHelper.hasStoragePermission(CollageMakerApplication.getInstance());
                for (int i = 0; i < length; i++) {
                    JSONObject itemJson = jsonArray.optJSONObject(i);
                    if (itemJson != null) {
                        FilterConfig item = FilterConfig.fromJson(itemJson);
                        if (appVersionCode >= item.minVersion) {
                            boolean removedAds = removedAdsSaved && item.isAdUnlock();
                            if (removedAds) {
                                editor.putBoolean(item.name, false);
                                editor.putLong(item.name + "Time", 0);
                            }
                            filterList.add(item);
                            if (item.builtIn) {
                                filterItems.add(item);
                            } else if (isAllFilesReady(item)) {
                                if (removedAds
                                        || !f.a(CollageMakerApplication.getInstance(), item.name)
                                        || f.g(CollageMakerApplication.getInstance())) {
                                    filterItems.add(item);
                                }
                            }
                            // 加载最近使用的filter
                            if (item.recent) {
                                addRecentSticker(item);
                            }

                            if (permissionGranted) {
                                // Runs only at the last array index, and only if that item passed
                                // the version check. A FilterConfig for filter_sketch is built by
                                // hand with noExtension set. For intensities 1, 3 and 4, any
                                // existing filter_sketch<n>.png is deleted and that level is
                                // requested again through downloadItemPart; for example, intensity
                                // 3 fetches the download URL with "3" appended.
                                if (i == length - 1) {
                                    if (!AppPreferences.hasDeleted(CollageMakerApplication.getInstance(), "filter_sketch")) {
                                        FilterConfig sketch = new FilterConfig();
                                        sketch.noExtension = true;
                                        sketch.name = "filter_sketch";
                                        sketch.downloadUrl = AppColorLists.configRoot + "incollage/filter/sketch/sketch";
                                        int[] intensities = new int[]{1, 3, 4};
                                        String sketchDir = StoragePaths.getFilterPath("filter_sketch");
                                        for (int intensity : intensities) {
                                            File file = new File(sketchDir, "filter_sketch" + intensity + ".png");
                                            if (file.exists()) {
                                                file.delete();
                                                downloadItemPart(sketch, intensity);
                                            }
                                        }
                                        // The hasDelete_filter_sketch key is written whether or
                                        // not any file existed.
                                        localEditor.putBoolean("hasDelete_filter_sketch", true);
                                    }
                                }

                                // For these three filters, an existing folder has its contents
                                // deleted (or a plain file at that path is deleted), and the whole
                                // pack is queued again with downloadFilterPack. The hasDelete_ key
                                // for the name is written even when nothing existed.
                                if (item.name.equals("filter_foodie")
                                        || item.name.equals("filter_interior")
                                        || item.name.equals("filter_wander")) {
                                    if (!AppPreferences.hasDeleted(CollageMakerApplication.getInstance(), item.name)) {
                                        File file = new File(StoragePaths.getFilterPath(item.name));
                                        if (file.exists()) {
                                            if (file.isDirectory()) {
                                                File[] files = file.listFiles();
                                                for (File innerFile : files) {
                                                    MediaPathUtils.deleteFile(innerFile.getAbsolutePath());
                                                }
                                            } else {
                                                file.delete();
                                            }

                                            downloadFilterPack(item);
                                        }
                                        localEditor.putBoolean("hasDelete_" + item.name, true);
                                    }
                                }
                            }
                        }
                    }
                }
                editor.commit();
                localEditor.commit();

                // filterList is sorted by order and filterItems by localOrder, then message 81 is
                // posted.
                Collections.sort(filterList, (o1, o2) -> DensityUtils.compare(o1.order, o2.order));
                Collections.sort(filterItems, (o1, o2) -> DensityUtils.compare(o1.localOrder, o2.localOrder));
                handler.obtainMessage(81).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.reportCrash(e);
        }
    }

    /**
     * Rebuilds fontList and fontItems from font.json in the same way as the other loaders. A font
     * is ready if its files are present and either its type is not 2 or f.a returns false for its
     * name. Each ready font gets its font file's modification time as downloadTime, and message 65
     * is posted at the end. Exceptions here are only printed, not reported.
     */
    final void loadFontConfig() {
        try {
            File fontConfigFile = CollageMakerApplication.getInstance().getFileStreamPath("font.json");
            String fontConfigJson = null;
            if (fontConfigFile.exists()) {
                fontConfigJson = f.a(fontConfigFile, "utf-8");
            } else {
                Context context = CollageMakerApplication.getInstance();
                SharedPreferences preferences = AppPreferences.getPreferences(context);
                preferences.edit().putInt("LocalFontPackageVersion", 0).apply();
            }

            if (fontConfigJson != null) {
                JSONObject jsonObject = new JSONObject(fontConfigJson);
                int localVersion = jsonObject.optInt("version");
                Context context = CollageMakerApplication.getInstance();
                SharedPreferences preferences = AppPreferences.getPreferences(context);
                preferences.edit().putInt("LocalFontPackageVersion", localVersion).apply();

                JSONArray jsonArray = jsonObject.getJSONArray("items");
                int length = jsonArray.length();
                fontList.clear();
                fontItems.clear();
                boolean removedAdsSaved = f.f(CollageMakerApplication.getInstance());
                SharedPreferences.Editor editor = f.c(CollageMakerApplication.getInstance()).edit();
                for (int i = 0; i < length; i++) {
                    JSONObject itemJson = jsonArray.optJSONObject(i);
                    if (itemJson != null) {
                        StoreStickerItem item = StoreStickerItem.fromJson(itemJson);
                        if (appVersionCode >= item.minVersion) {
                            if (removedAdsSaved && item.isAdUnlock()) {
                                editor.putBoolean(item.name, false);
                                editor.putLong(item.name + "Time", 0);
                            }
                            fontList.add(item);
                            // A type 2 font for which f.a returns true stays out of fontItems even
                            // when its files are on disk.
                            if ((item.type != 2 || !f.a(CollageMakerApplication.getInstance(), item.name))
                                    && isFontReady(item)) {
                                // downloadTime is the font file's lastModified value, or 0 if the
                                // folder is empty or the file is missing; errors are ignored and
                                // the value stays 0.
                                long lastModifiedTime = 0;
                                try {
                                    String fontPath = StoragePaths.getFontPath(item.name);
                                    File pathFile = new File(fontPath);
                                    if (pathFile.exists() && pathFile.isDirectory()) {
                                        String[] itemNames = pathFile.list();
                                        if (itemNames != null && itemNames.length > 0) {
                                            File fontFile = new File(pathFile, item.getFontFileName());
                                            if (fontFile.exists()) {
                                                lastModifiedTime = fontFile.lastModified();
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                }
                                item.downloadTime = lastModifiedTime;
                                fontItems.add(item);
                            }

                            // 加载最近使用的font
                            if (item.recent) {
                                addRecentSticker(item);
                            }
                        }
                    }
                }
                editor.commit();

                // Sorted in ascending order, so the earliest download comes first; for example, a
                // time of 1000 comes before 2000, and fonts with time 0 come before both.
                Collections.sort(fontItems, (o1, o2) -> DensityUtils.compare(o1.downloadTime, o2.downloadTime));
                handler.obtainMessage(65).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds templateList and templateItems from template.json while holding templateList's
     * monitor, which findTemplateItem also takes. Each item's downloadTime comes from the name +
     * "_DownloadTime" key in AppPreferences, with 0 if it is missing. An item is ready when its
     * pack passes isItemReady and either remove-ads applies to it or f.a returns false for its
     * name. Message 97 is posted at the end.
     */
    final void loadTemplateConfig() {
        try {
            File templateConfigFile = CollageMakerApplication.getInstance().getFileStreamPath("template.json");
            String templateConfigJson = null;
            if (templateConfigFile.exists()) {
                templateConfigJson = f.a(templateConfigFile, "utf-8");
            } else {
                Context context = CollageMakerApplication.getInstance();
                SharedPreferences preferences = AppPreferences.getPreferences(context);
                preferences.edit().putInt("LocalTemplatePackageVersion", 0).apply();
            }

            if (templateConfigJson != null) {
                JSONObject jsonObject = new JSONObject(templateConfigJson);
                int localVersion = jsonObject.optInt("version");
                Context context = CollageMakerApplication.getInstance();
                SharedPreferences preferences = AppPreferences.getPreferences(context);
                preferences.edit().putInt("LocalTemplatePackageVersion", localVersion).apply();

                JSONArray jsonArray = jsonObject.getJSONArray("items");
                int length = jsonArray.length();
                synchronized (templateList) {
                templateList.clear();
                templateItems.clear();
                boolean removedAdsSaved = f.f(CollageMakerApplication.getInstance());
                SharedPreferences.Editor editor = f.c(CollageMakerApplication.getInstance()).edit();
                for (int i = 0; i < length; i++) {
                    JSONObject itemJson = jsonArray.optJSONObject(i);
                    if (itemJson != null) {
                        StoreItem item = StoreTemplateItem.fromJson(itemJson);
                        if (appVersionCode >= item.minVersion) {
                            boolean removedAds = removedAdsSaved && item.isAdUnlock();
                            if (removedAds) {
                                editor.putBoolean(item.name, false);
                                editor.putLong(item.name + "Time", 0);
                            }
                            Context itemContext = CollageMakerApplication.getInstance();
                            SharedPreferences itemPreferences = AppPreferences.getPreferences(itemContext);
                            item.downloadTime = itemPreferences.getLong(item.name + "_DownloadTime", 0);
                            templateList.add(item);

                            // Unlike bgItems, templateItems has no built-in shortcut: every
                            // template must pass isItemReady.
                            if (removedAds || !f.a(CollageMakerApplication.getInstance(), item.name)) {
                                if (isItemReady(item)) {
                                    ((List) templateItems).add(item);
                                }
                            }
                        }
                    }
                }
                editor.commit();

                Collections.sort(templateList, (o1, o2) -> DensityUtils.compare(o1.order, o2.order));
                }
                // The arguments are in reverse order, so the newest download comes first; for
                // example, 2000 comes before 1000. This sort happens after the monitor is
                // released.
                Collections.sort(templateItems, (o1, o2) -> DensityUtils.compare(o2.downloadTime, o1.downloadTime));
                handler.obtainMessage(97).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.reportCrash(e);
        }
    }

    /**
     * Posts a copy of the recent items, sorted by recentOrder, as message 112; when there are no
     * recent items, nothing is posted.
     */
    final void sendRecentStickers() {
        synchronized (recentStickers) {
            if (recentStickers.size() > 0) {
                List<StoreItem> members = new ArrayList<>(recentStickers);
                Collections.sort(members, (o1, o2) -> DensityUtils.compare(o1.recentOrder, o2.recentOrder));
                handler.obtainMessage(112, members).sendToTarget();
            }
        }
    }

    /**
     * Starts the remote background catalogue download into bg.json.tmp, using the same guards as
     * the other update methods.
     */
    final void updateBgStore() {
        Logger.debug("CloudStoreManager", "updateServerStoreBg");
        if (!com.google.firebase.iid.z.a(CollageMakerApplication.getInstance())) {
            handler.sendEmptyMessage(240);
            return;
        }

        if (isUpdatingBg.get()) {
            return;
        }

        isUpdatingBg.set(true);

        String bgUrl = StoragePaths.bgPacksPath;
        String bgSavePath = CollageMakerApplication.getInstance().getFileStreamPath("bg.json.tmp").getAbsolutePath();
        TaskExecutor.downloadExecutor.execute(new FileDownloadTask(bgUrl, bgSavePath, new BgDownloadCallback(this)));

    }

    /**
     * Starts the remote filter catalogue download into filter.json.tmp, using the same guards as
     * the other update methods.
     */
    final void updateFilterStore() {
        Logger.debug("CloudStoreManager", "updateServerStoreFilter");
        if (!com.google.firebase.iid.z.a(CollageMakerApplication.getInstance())) {
            handler.sendEmptyMessage(240);
            return;
        }

        if (isUpdatingFilter.get()) {
            return;
        }

        isUpdatingFilter.set(true);

        String filterUrl = StoragePaths.filterPacksPath;
        String filterSavePath = CollageMakerApplication.getInstance().getFileStreamPath("filter.json.tmp").getAbsolutePath();
        TaskExecutor.downloadExecutor.execute(new FileDownloadTask(filterUrl, filterSavePath, new FilterDownloadCallback(this)));
    }

    /**
     * Double-checked creation: the class lock is taken only while the instance is still null.
     */
    public static CloudStoreManager getInstance() {
        if (instance == null) {
            synchronized (CloudStoreManager.class) {
                if (instance == null) {
                    instance = new CloudStoreManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false when both sticker lists already have entries; otherwise it starts a
     * StoreLoaderThread and returns true.
     */
    public boolean reloadStickersIfEmpty() {
        if (!stickerItems.isEmpty() && !stickerList.isEmpty()) {
            return false;
        }

        Logger.debug("CloudStoreManager", "stickerlist is null, reload");
        Thread thread = new StoreLoaderThread(this);
        thread.start();
        return true;
    }

    /**
     * Returns a copy, so callers cannot change the shared recent list.
     */
    public List<StoreItem> getRecentStickers() {
        return new ArrayList<>(recentStickers);
    }

    /**
     * These getters return the live lists, so callers see them being cleared and refilled by later
     * loads.
     */
    public List<StoreAsset> getBgItems() {
        return bgItems;
    }

    public List<FilterConfig> getFilterItems() {
        return filterItems;
    }

    public List<StoreStickerItem> getFontItems() {
        return fontItems;
    }

    @NonNull
    public List<CloudStoreSticker> getStickerItems() {
        return stickerItems;
    }

    public List<StoreTemplateItem> getTemplateItems() {
        return templateItems;
    }

    public List<StoreItem> getBgList() {
        return bgList;
    }

    public List<StoreItem> getFilterList() {
        return filterList;
    }

    public List<StoreItem> getFontList() {
        return fontList;
    }

    @NonNull
    public List<StoreItem> getStickerList() {
        return stickerList;
    }

    public List<StoreItem> getTemplateList() {
        return templateList;
    }

    public ExtraConfig getExtraConfig() {
        return extraConfig;
    }

    /**
     * Runs on the background executor. SKU details are queried when f.a returns null for the pro
     * key. Catalogues with empty lists are loaded, the recent items and message 1 are posted, and
     * any stored update config is posted as message 209. Finally, the remote update config is
     * downloaded if it is missing or 12 hours old.
     */
    public void refreshStore() {
        TaskExecutor.backgroundExecutor.execute(() -> {

            if (f.a(CollageMakerApplication.getInstance(),
                    "photogridmaker.photocollagemaker.photogrid.pro", (String) null) == null) {
                billingClient.querySkuDetails("subs",
                        BillingProducts.subsSkus, skuDetailsListener);
                billingClient.querySkuDetails("inapp",
                        BillingProducts.inAppSkus, skuDetailsListener);
            }

            // Stickers are reloaded if either sticker list is empty; backgrounds are reloaded if
            // either background list is empty.
            boolean emptySticker = stickerItems.isEmpty();
            boolean emptyStickerDive = stickerList.isEmpty();

            if (emptySticker || emptyStickerDive) {
                loadStickerConfig();
            }

            if (bgItems.isEmpty() || bgList.isEmpty()) {
                loadBgConfig();
            }

            // Fonts, filters and templates are reloaded only when their full list is empty.
            if (fontList.isEmpty()) {
                loadFontConfig();
            }

            if (filterList.isEmpty()) {
                loadFilterConfig();
            }

            if (templateList.isEmpty()) {
                loadTemplateConfig();
            }

            sendRecentStickers();
            handler.obtainMessage(1).sendToTarget();
            try {
                // The stored update config is parsed here and posted as a JSONObject; a parse
                // failure is reported, and the remote check below still runs.
                File configFile = getUpdateConfigFile();
                if (configFile.exists()) {
                    String existUpdateConfig = f.a(configFile, "utf-8");
                    JSONObject configJson = new JSONObject(existUpdateConfig);
                    handler.obtainMessage(209, configJson).sendToTarget();
                }
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtils.reportCrash(e);
            }

            if (!com.google.firebase.iid.z.a(CollageMakerApplication.getInstance())) {
                handler.sendEmptyMessage(240);
            } else {
                if (!isUpdatingConfig.get()) {
                    // 12 * 3600 * 1000 = 43,200,000 ms. For example, a last update 13 hours ago
                    // (46,800,000 ms) triggers a download, while 11 hours ago does not unless the
                    // file is missing. If lastUpdateConfigTime was never stored, its default of 0
                    // makes the difference large enough to download.
                    if (!getUpdateConfigFile().exists()
                            || (System.currentTimeMillis() - AppPreferences.getPreferences(CollageMakerApplication.getInstance())
                            .getLong("lastUpdateConfigTime", 0)) >= 12 * 3600 * 1000) {

                        Logger.debug("CloudStoreManager", "downloadUpdateConfig");
                        isUpdatingConfig.set(true);

                        String url = StoragePaths.updateConfigPath;
                        String path = CollageMakerApplication.getInstance().getFileStreamPath("update_config.json.tmp").getAbsolutePath();
                        TaskExecutor.downloadExecutor.execute(new FileDownloadTask(url, path, new UpdateConfigCallback(this)));
                    }
                }
            }
        });
    }

    /**
     * Paths in the app's private files folder from Context.getFileStreamPath; the load methods
     * build the same names inline.
     */
    static File getUpdateConfigFile() {
        return CollageMakerApplication.getInstance().getFileStreamPath("update_config.json");
    }

    static File getStickerConfigFile() {
        return CollageMakerApplication.getInstance().getFileStreamPath("sticker.json");
    }

    static File getBgConfigFile() {
        return CollageMakerApplication.getInstance().getFileStreamPath("bg.json");
    }

    static File getFontConfigFile() {
        return CollageMakerApplication.getInstance().getFileStreamPath("font.json");
    }

    static File getFilterConfigFile() {
        return CollageMakerApplication.getInstance().getFileStreamPath("filter.json");
    }

    static File getTemplateConfigFile() {
        return CollageMakerApplication.getInstance().getFileStreamPath("template.json");
    }

    /**
     * Reads sticker.json through StoreConfig.parse, which is given the app version. If the file is
     * missing, the stored version is set to 0. If parsing returns null, the method returns with
     * the stored version unchanged. Neither sticker list is changed here: the ready packs, sorted
     * by localOrder, are posted as message 18, and the whole config is posted afterwards as
     * message 17.
     */
    public void loadStickerConfig() {
        try {
            File stickerConfigFile = CollageMakerApplication.getInstance().getFileStreamPath("sticker.json");
            String stickerConfigJson = null;
            if (stickerConfigFile.exists()) {
                stickerConfigJson = f.a(stickerConfigFile, "utf-8");
            } else {
                Context context = CollageMakerApplication.getInstance();
                SharedPreferences preferences = AppPreferences.getPreferences(context);
                preferences.edit().putInt("LocalStickerPackageVersion", 0).apply();
            }

            if (stickerConfigJson != null) {
                StoreConfig config = StoreConfig.parse(stickerConfigJson, appVersionCode);
                if (config == null) {
                    return;
                }
                Context context = CollageMakerApplication.getInstance();
                SharedPreferences preferences = AppPreferences.getPreferences(context);
                preferences.edit().putInt("LocalStickerPackageVersion", config.version).apply();

                if (config.items != null) {
                    List<StoreItem> currentPackages = new ArrayList<>();
                    boolean removedAdsSaved = f.f(CollageMakerApplication.getInstance());
                    SharedPreferences.Editor editor = f.c(CollageMakerApplication.getInstance()).edit();
                    for (CloudStoreSticker aCategoryConfigs : config.items) {
                        StoreItem item = aCategoryConfigs;
                        if (removedAdsSaved && item.isAdUnlock()) {
                            editor.putBoolean(item.name, false);
                            editor.putLong(item.name + "Time", 0);
                        }

                        // Built-in packs count as ready without checking the disk; other packs
                        // must pass isItemReady, which may unpack their zip again.
                        if (item.builtIn) {
                            currentPackages.add(item);
                        } else if (isItemReady(item)) {
                            currentPackages.add(item);
                        }
                        if (item.recent) {
                            addRecentSticker(item);
                        }
                    }
                    editor.commit();
                    Collections.sort(currentPackages, (o1, o2) -> DensityUtils.compare(o1.localOrder, o2.localOrder));
                    handler.obtainMessage(18, currentPackages).sendToTarget();
                }
                handler.obtainMessage(17, config).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.reportCrash(e);
        }
    }

    /**
     * Only starts the query; the results arrive at the listener set on billingClient in the
     * constructor.
     */
    public void restorePurchases() {
        Logger.debug("CloudStoreManager", "start restorePurchaseState");
        billingClient.queryPurchases();
    }

    /**
     * Unlike refreshStore, this reloads all five catalogues one after another in a single
     * background task, even if their lists already have entries.
     */
    public void reloadLocalConfigs() {
        TaskExecutor.backgroundExecutor.execute(() -> {
            loadStickerConfig();
            loadBgConfig();
            loadFontConfig();
            loadFilterConfig();
            loadTemplateConfig();
        });
    }

    /**
     * Picks a ready list by name prefix; for example, "frame_x" gives templateItems, and a name
     * with none of the four prefixes gives stickerItems.
     */
    final List<? extends StoreItem> getItemListByPrefix(String name) {
        if (name.startsWith("bg_")) {
            return bgItems;
        } else if (name.startsWith("font_")) {
            return fontItems;
        } else if (name.startsWith("filter_")) {
            return filterItems;
        } else if (name.startsWith("frame_")) {
            return templateItems;
        } else {
            return stickerItems;
        }
    }

    /**
     * Same prefix rules as getItemListByPrefix, but returns the full lists; the code 7 purchase
     * branch uses it to find an item by key.
     */
    final List<StoreItem> getStickerListByPrefix(String name) {
        if (name.startsWith("bg_")) {
            return bgList;
        } else if (name.startsWith("font_")) {
            return fontList;
        } else if (name.startsWith("filter_")) {
            return filterList;
        } else if (name.startsWith("frame_")) {
            return templateList;
        } else {
            return stickerList;
        }
    }

    public void removeUnlockListener(UnlockListener listener) {
        unlockListeners.remove(listener);
    }

    /**
     * Returns 0 for names never passed to setStickerUiPosition.
     */
    public int getStickerUiPosition(String name) {
        Integer uiPosition = stickerUiPositionMap.get(name);
        return uiPosition != null ? uiPosition : 0;
    }

    public void setListCallback(ListCallback listCallback) {
        this.listCallback = listCallback;
    }

    public void removeDownloadListener(DownloadListener listener) {
        downloadListeners.remove(listener);
    }

    public void addUnlockListener(UnlockListener listener) {
        if (listener != null && !unlockListeners.contains(listener)) {
            unlockListeners.add(listener);
        }
    }

    /**
     * Calls each registered, non-null listener with the same type and success values while holding
     * the list's monitor.
     */
    void notifyUnlockListeners(int type, boolean success) {
        synchronized (unlockListeners) {
            // A copy, since the sticker and tattoo panels remove themselves when told
            for (UnlockListener listener : new ArrayList<>(unlockListeners)) {
                if (listener != null) {
                    listener.onUnlockChanged(type, success);
                }
            }
        }
    }

    /**
     * Logs every call and skips null and listeners already in the list.
     */
    public void addDownloadListener(DownloadListener listener) {
        Logger.debug("CloudStoreManager", "addDownloadListener listener = " + listener);
        if (listener != null && !downloadListeners.contains(listener)) {
            downloadListeners.add(listener);
        }
    }

    /**
     * Linear search of templateList under its monitor; returns null for an empty name or when no
     * template has that name.
     */
    public StoreTemplateItem findTemplateItem(String itemName) {
        if (TextUtils.isEmpty(itemName)) {
            return null;
        }

        synchronized (templateList) {
            for (StoreItem storeItem : templateList) {
                if (storeItem.name.equals(itemName)) {
                    return (StoreTemplateItem) storeItem;
                }
            }
        }
        return null;
    }

    public void setPurchaseListener(BillingManager.PurchasesListener listener) {
        this.purchaseListener = listener;
    }

    /**
     * Checks files named name + i, with .png added unless noExtension is set, for i from 1 to
     * fileCount. For example, filter_a with fileCount 2 needs filter_a1.png and filter_a2.png. A
     * fileCount of 0 returns true.
     */
    private static boolean isAllFilesReady(StoreItem item) {
        for (int i = 1; i <= item.fileCount; i++) {
            if (!isFileReady(item.name, item.name + i + (item.noExtension ? "" : ".png"))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The first item with a given name is kept; later items with the same name are ignored.
     */
    private void addRecentSticker(StoreItem item) {
        synchronized (recentStickers) {
            for (StoreItem sticker : recentStickers) {
                if (TextUtils.equals(sticker.name, item.name)) {
                    return;
                }
            }
            recentStickers.add(item);
        }
    }

    /**
     * Linear search of bgList under its monitor, the same lock loadBgConfig holds while
     * rebuilding; returns null for an empty or unknown name.
     */
    public StoreAsset findBgItem(String itemName) {
        if (TextUtils.isEmpty(itemName)) {
            return null;
        }

        synchronized (bgList) {
            for (StoreItem storeItem : bgList) {
                if (storeItem.name.equals(itemName)) {
                    return (StoreAsset) storeItem;
                }
            }
        }
        return null;
    }

    /**
     * Writes the position both to the sticker and to the map, so the map can restore it if the
     * sticker's field is -1.
     */
    public void setStickerUiPosition(CloudStoreSticker sticker, int position) {
        sticker.uiPosition = position;
        stickerUiPositionMap.put(sticker.name, position);
    }

    /**
     * Returns the first sticker of the given stickerType whose uiPosition matches, or null. A
     * sticker still at -1 takes its position from stickerUiPositionMap; if it has none there, the
     * state is logged and reported, and the sticker stays at -1.
     */
    public CloudStoreSticker findStickerByUiPosition(int uiPosition, int type) {
        CloudStoreSticker foundSticker = null;
        for (CloudStoreSticker sticker : stickerItems) {
            if (sticker.stickerType != type) {
                continue;
            }

            if (sticker.uiPosition == -1) {
                Integer listPosition = stickerUiPositionMap.get(sticker.name);
                if (listPosition != null) {
                    sticker.uiPosition = listPosition;
                } else {
                    String message = "uiPosition = -1, name = " + sticker.name
                            + ", stickerUiPositionMap = " + stickerUiPositionMap;
                    Logger.debug("CloudStoreManager", message);
                    CommonUtils.reportCrash(new IllegalStateException(message));
                }
            }

            if (sticker.uiPosition == uiPosition) {
                foundSticker = sticker;
                break;
            }
        }
        return foundSticker;
    }

    /**
     * Gives a product's price text. With needFormat, a default such as "Only [$1.99] / year"
     * becomes "Only " and " / year" in white, with the price between them: the price from
     * priceMap, or "$1.99" taken from the brackets. A default without both brackets returns the
     * price, or the default if there is no price. Without needFormat, the result is the map price,
     * then the bracket contents, then the whole default.
     */
    public CharSequence getDisplayText(final String skuId, final String defaultValue,
                                       boolean needFormat) {
        String priceSignValue = priceMap.get(skuId);
        if (needFormat) {
            if (defaultValue != null) {
                int i1 = defaultValue.indexOf("[");
                int i2 = defaultValue.indexOf("]");
                if (i1 != -1 && i2 != -1) {
                    String prefix = defaultValue.substring(0, i1);
                    if (priceSignValue == null) {
                        priceSignValue = defaultValue.substring(i1 + 1, i2);
                    }
                    SpannableStringBuilder builder = new SpannableStringBuilder(prefix);
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps the white colour from spreading to the price
                    // appended right after the prefix.
                    builder.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
                            builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(priceSignValue);
                    if (i2 + 1 < defaultValue.length()) {
                        String subSequence = defaultValue.substring(i2 + 1);
                        int end = builder.length();
                        builder.append(subSequence);
                        builder.setSpan(new ForegroundColorSpan(Color.WHITE), end,
                                builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    return builder;
                } else {
                    return priceSignValue != null ? priceSignValue : defaultValue;
                }
            } else {
                return priceSignValue;
            }
        } else {
            if (priceSignValue == null) {
                int i1 = defaultValue.indexOf("[");
                int i2 = defaultValue.indexOf("]");
                if (i1 != -1 && i2 != -1) {
                    priceSignValue = defaultValue.substring(i1 + 1, i2);
                }
            }
            return priceSignValue != null ? priceSignValue : defaultValue;
        }
    }

    /**
     * purchasingProductId and the activity are recorded before the flow starts, so the billing
     * callbacks can find them when the result arrives.
     */
    public void buyProduct(Activity activity, String productId) {
        Logger.info("CloudStoreManager", "buy:" + productId);
        purchasingProductId = productId;
        purchaseActivity = new WeakReference<>(activity);
        billingClient.launchPurchaseFlow(activity, productId, BillingProducts.getSkuType(productId));
    }

    /**
     * Returns null for a name that has never had a state recorded.
     */
    public Integer getDownloadState(String name) {
        return downloadStates.get(name);
    }

    /**
     * Starts the download of one catalogue item. color_morandi only gets its f.a calls and
     * returns, with no listener event. A name whose download is in progress is skipped. Filters go
     * to downloadFilterPack before any readiness check. A ready item reports success at once, and
     * an item of an unknown type reports failure.
     */
    public void downloadItem(final StoreItem item, boolean firstDownload) {
        String itemName = item.name;
        if (itemName.equals("color_morandi")) {
            f.a(CollageMakerApplication.getInstance(), itemName, false);
            f.a(CollageMakerApplication.getInstance(), itemName, System.currentTimeMillis());
            return;
        }
        if (downloadStates.containsKey(itemName) && downloadStates.get(itemName) != -1) {
            Logger.debug("CloudStoreManager", itemName + " is downloading, return");
            return;
        }

        // When firstDownload is true, f.a is called with false for the name; ad-unlocked items
        // also get a second f.a call with the current time.
        if (firstDownload) {
            f.a(CollageMakerApplication.getInstance(), itemName, false);
            if (item.isAdUnlock()) {
                f.a(CollageMakerApplication.getInstance(), itemName, System.currentTimeMillis());
            }
        }
        String folderPath;
        boolean isFont;
        if (item instanceof CloudStoreSticker) {
            isFont = false;
            folderPath = StoragePaths.getStickerPath(itemName);
        } else if (item instanceof StoreAsset) {
            isFont = false;
            folderPath = StoragePaths.getBgPath(itemName);
        } else if (item instanceof StoreStickerItem) {
            isFont = true;
            folderPath = StoragePaths.getFontPath(itemName);
        } else if (item instanceof FilterConfig) {
            FilterConfig filterConfig = (FilterConfig) item;
            downloadFilterPack(filterConfig);
            return;
        } else if (item instanceof StoreTemplateItem) {
            isFont = false;
            folderPath = StoragePaths.getFramePath(itemName);
        } else {
            isFont = false;
            folderPath = null;
        }

        if (isItemReady(item)) {
            downloadListener.onSuccess(itemName);
            return;
        }

        if (folderPath == null) {
            downloadListener.onFailure(itemName);
            return;
        }

        List<DownloadRequest> resources = new ArrayList<>();
        // For example, sticker pack "abc" is saved as "<sticker folder>/.zip". A font is saved
        // under getFontFileName in its font folder.
        String savePath = folderPath + (isFont ? "/" + ((StoreStickerItem) item).getFontFileName() : "/" + ".zip");
        // Fonts get no icon request; other packs get their icon as .icon, with .png added unless
        // noExtension is set. The icon request comes first, so it decides which folder
        // startDownloadTasks creates.
        if (!isFont) {
            String iconUrl = item.iconUrl;
            resources.add(new DownloadRequest(iconUrl, folderPath + "/" + ".icon" + (item.noExtension ? "" : ".png"), null, false));
        }
        // A multi-part item downloads its preview only when previewUrl is set, and its main file,
        // saved under getFontFileName, only when type is not -1. The last argument of each request
        // is true for every non-font item.
        if (item instanceof MultiPartItem) {
            MultiPartItem multiPartItem = (MultiPartItem) item;
            if (!TextUtils.isEmpty(multiPartItem.previewUrl)) {
                String partSavePath = folderPath + "/" + multiPartItem.getPreviewFileName();
                resources.add(new DownloadRequest(multiPartItem.previewUrl, partSavePath, null, !isFont));
            }
            if (multiPartItem.type != -1) {
                String zipSavePath = folderPath + "/" + multiPartItem.getFontFileName();
                resources.add(new DownloadRequest(item.downloadUrl, zipSavePath, null, !isFont));
            }
        } else {
            resources.add(new DownloadRequest(item.downloadUrl, savePath, null, !isFont));
        }
        // The item name is passed with the requests, so start, success and failure events for the
        // whole set use that name.
        startDownloadTasks(itemName, resources);
    }

    /**
     * Queues only the numbered filter files that are not on disk, each with its own part name. For
     * example, a download URL "u", fileCount 2 and file 1 present give one request for "u2.png",
     * saved as <name>2.png with part name <name>2. If all files exist, the empty list makes
     * startDownloadTasks report success at once.
     */
    private void downloadFilterPack(FilterConfig filterConfig) {
        String storeName = filterConfig.name;
        String filterFolderPath = StoragePaths.getFilterPath(storeName);
        String url = filterConfig.downloadUrl;

        List<DownloadRequest> resources = new ArrayList<>();
        for (int i = 1; i <= filterConfig.fileCount; i++) {
            File iconFile = new File(filterFolderPath, storeName + i + (filterConfig.noExtension ? "" : ".png"));
            if (!iconFile.exists()) {
                resources.add(new DownloadRequest(url + i + (filterConfig.noExtension ? "" : ".png"),
                        iconFile.getAbsolutePath(), storeName + i, false));
            }
        }
        startDownloadTasks(storeName, resources);
    }

    /**
     * Downloads a single numbered file of a filter. The state key is the name plus the level, so
     * the part does not clash with a download of the whole pack. A null config, name or download
     * URL makes it return silently.
     */
    public void downloadItemPart(StoreItem config, int level) {
        if (config == null || config.name == null || config.downloadUrl == null) {
            return;
        }

        String itemName = config.name + level;
        if (downloadStates.containsKey(itemName) && downloadStates.get(itemName) != -1) {
            Logger.debug("CloudStoreManager", itemName + " is downloading, return");
            return;
        }

        String folderPath = StoragePaths.getFilterPath(config.name);
        String url = config.downloadUrl + level + (config.noExtension ? "" : ".png");
        // The file is checked under name + level, with .png added unless noExtension is set; if it
        // exists, success is reported for that part name.
        File file = new File(folderPath, itemName + (config.noExtension ? "" : ".png"));
        if (file.exists()) {
            downloadListener.onSuccess(itemName);
            return;
        }

        List<DownloadRequest> resources = new ArrayList<>();
        resources.add(new DownloadRequest(url, file.getAbsolutePath(), itemName, false));
        // No set name is passed, so only the request's own part name reaches the listeners.
        startDownloadTasks(null, resources);
    }

    /**
     * Starts a batch download. An empty list reports success for itemName at once. Otherwise the
     * first request's parent folder must exist or be created, or failure is reported. Only the
     * first request is run here; MultiDownloadCallback receives the total count, the set name and
     * the full list.
     */
    private void startDownloadTasks(String itemName, List<DownloadRequest> resources) {
        if (resources.isEmpty()) {
            downloadListener.onSuccess(itemName);
            return;
        }

        int taskCount = resources.size();
        // Only the first request's parent folder is created; requests in other folders depend on
        // their own folders already existing.
        File targetFile = new File(resources.get(0).savePath);
        File parent = targetFile.getParentFile();
        if (!parent.exists() && !parent.mkdirs()) {
            Logger.debug("CloudStoreManager", "mkdirs failed");
            downloadListener.onFailure(itemName);
            return;
        }

        if (itemName != null) {
            Analytics.logEvent(CollageMakerApplication.getInstance(), "Download_Start", itemName);
        }

        // Two start events are sent: one for the set name and one for the first request's own
        // name; either can be null.
        downloadListener.onStart(itemName);
        downloadListener.onStart(resources.get(0).name);

        TaskExecutor.downloadExecutor.execute(new FileDownloadTask(resources.get(0).url,
                resources.get(0).savePath, new MultiDownloadCallback(this, taskCount, itemName, resources)));
    }

    // An art font from assets (no remoteUrl) is always there; a remote one once its pack is ready
    public static boolean isDownloaded(FontInfo item) {
        return TextUtils.isEmpty(item.remoteUrl) || isItemReady(item);
    }

    /**
     * Checks whether an item's files are on disk. Fonts and filters use their own checks. bodyabs
     * and tattoogeneral are always ready, whatever the disk holds. Other packs need a folder with
     * more than one entry that contains info.json, the icon and .zip, and every file name listed
     * in info.json.
     */
    public static boolean isItemReady(StoreItem item) {
        if (item == null) {
            return false;
        }

        if (item.name == null) {
            return false;
        }

        if (item.name.equalsIgnoreCase("bodyabs")) {
            return true;
        }

        if (item.name.equalsIgnoreCase("tattoogeneral")) {
            return true;
        }

        String folderPath;
        if (item instanceof CloudStoreSticker) {
            folderPath = StoragePaths.getStickerPath(item.name);
        } else if (item instanceof StoreAsset) {
            folderPath = StoragePaths.getBgPath(item.name);
        } else if (item instanceof StoreStickerItem) {
            return isFontReady((StoreStickerItem) item);
        } else if (item instanceof FilterConfig) {
            return isAllFilesReady(item);
        } else if (item instanceof StoreTemplateItem) {
            folderPath = StoragePaths.getFramePath(item.name);
        } else {
            folderPath = null;
        }

        if (folderPath == null) {
            return false;
        }

        File file = new File(folderPath);
        if (!file.exists()) {
            return false;
        }

        if (!file.isDirectory()) {
            return false;
        }

        String[] names = file.list();
        // A folder with only one entry, such as just .zip, counts as not ready.
        if (names == null || names.length <= 1) {
            return false;
        }

        File infoFile = new File(file, "info.json");
        File iconFile = new File(file, ".icon" + (item.noExtension ? "" : ".png"));
        File zipFile = new File(file, ".zip");
        if (!infoFile.exists() || !iconFile.exists() || !zipFile.exists()) {
            return false;
        }

        // If f.a returns null for info.json, the pack counts as ready without checking the listed
        // files.
        String infoJson = f.a(infoFile, "utf-8");
        if (infoJson == null) {
            return true;
        }

        // info.json may be an object with a tattooItemsURL array or a bare array; if neither form
        // parses, the pack is not ready.
        JSONArray jsonArray = null;
        try {
            JSONObject jsonObject = new JSONObject(infoJson);
            jsonArray = jsonObject.optJSONArray("tattooItemsURL");
        } catch (JSONException e) {
            try {
                jsonArray = new JSONArray(infoJson);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        if (jsonArray == null) {
            return false;
        }

        // allFound is set again for each listed name and is true only if that name is in the
        // folder; the first missing name stops the loop. An empty list leaves it false, so that
        // case also goes to the zip step.
        boolean allFound = false;
        for (int i = 0; i < jsonArray.length(); i++) {
            String stringItem = jsonArray.optString(i);
            for (String name : names) {
                if (name.equals(stringItem)) {
                    allFound = true;
                    break;
                } else {
                    allFound = false;
                }
            }

            if (!allFound) {
                break;
            }
        }

        if (!allFound) {
            Logger.debug("CloudStoreManager", "校验文件失败，重新解压");
            // When listed files are missing, the result comes from f.a called with the zip and its
            // folder.
            return f.a(zipFile, zipFile.getParentFile());
        }

        return true;
    }

    /**
     * A file must exist and be longer than 0 bytes, so an empty file counts as missing.
     */
    private static boolean isFileReady(String filterName, String filterFileName) {
        if (TextUtils.isEmpty(filterName) || TextUtils.isEmpty(filterFileName)) {
            return false;
        }

        String folderPath = StoragePaths.getFilterPath(filterName);
        File file = new File(folderPath, filterFileName);
        return file.exists() && file.length() > 0;
    }

    /**
     * Multi-part fonts with no preview URL and type -1 count as ready without a disk check. With a
     * preview URL, the folder must have entries and the preview file must exist, plus the font
     * file unless type is -1. All other fonts, including multi-part ones with no preview, need a
     * non-empty folder that contains getFontFileName.
     */
    private static boolean isFontReady(StoreStickerItem item) {
        String folderPath = StoragePaths.getFontPath(item.name);
        File file = new File(folderPath);
        if (item instanceof MultiPartItem) {
            MultiPartItem multiPartItem = (MultiPartItem) item;
            if (TextUtils.isEmpty(multiPartItem.previewUrl)
                    && multiPartItem.type == -1) {
                return true;
            }

            if (!TextUtils.isEmpty(multiPartItem.previewUrl)) {
                if (!file.exists()) {
                    return false;
                }

                if (!file.isDirectory()) {
                    return false;
                }

                String[] names = file.list();
                if (names == null || names.length <= 0) {
                    return false;
                }

                if (multiPartItem.type == -1) {
                    File pngFile = new File(file, multiPartItem.getPreviewFileName());
                    return pngFile.exists();
                }

                File pngFile = new File(file, multiPartItem.getPreviewFileName());
                File ttfFile = new File(file, multiPartItem.getFontFileName());
                return pngFile.exists() && ttfFile.exists();
            }
        }

        if (!file.exists()) {
            return false;
        }

        if (!file.isDirectory()) {
            return false;
        }

        String[] names = file.list();
        if (names == null || names.length <= 0) {
            return false;
        }

        File ttfFile = new File(file, item.getFontFileName());
        return ttfFile.exists();
    }


    /**
     * notifyUnlockListeners passes the same type and success values to every registered listener.
     */
    public interface UnlockListener {
        void onUnlockChanged(int code, boolean unlocked);
    }

    /**
     * Download events are keyed by item or part name; batches started without a name report null
     * for the set.
     */
    public interface DownloadListener {
        void onProgress(String itemName, int percent);

        void onStart(String itemName);

        void onSuccess(String itemName);

        void onFailure(String itemName);
    }

    /**
     * Stored by setListCallback; the items arrive as an ArrayList of catalogue items.
     */
    public interface ListCallback {
        void onItemsLoaded(ArrayList<StoreItem> items);
    }
}
