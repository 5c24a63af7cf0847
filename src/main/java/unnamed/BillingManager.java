/*
 * Wraps a Play Billing BillingClient to query owned in-app and subscription purchases, look up SKU
 * details, launch purchase flows, consume purchases and show purchase-related dialogs. Each
 * operation that needs a connection goes through runWhenConnected or connectThenRun. If the client
 * is ready, the task runs at once; otherwise it is queued in pendingRunnables, a connection is
 * started, and drainPendingRunnables empties that queue in order. The constructor starts
 * connecting straight away, caches subscription support and can query purchases. Query results
 * reach the PurchasesListener from setListener on the main thread, while purchase updates go to
 * the PurchasesUpdatedListener given to the constructor.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import androidx.core.util.Pair;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import photogridmaker.photocollagemaker.photogrid.R;

public class BillingManager {
    public interface PurchasesListener {
        void onPurchasesResult(int responseCode, List<Purchase> listPurchases);
    }

    /**
     * Set to null by destroy; after that, connect does nothing, so every queued or
     * connection-dependent operation is silently dropped.
     */
    BillingClient billingClient;

    private static final String TAG = "BillingManager";

    private PurchasesListener listener;
    /**
     * Cached after setup; queryPurchases checks again while this is false, so a later successful
     * check turns on the subscription query.
     */
    private boolean subscriptionsSupported = false;
    /**
     * First-in, first-out queue of tasks waiting for a connection, guarded by its own monitor in
     * both enqueueRunnable and drainPendingRunnables.
     */
    private final LinkedList<Runnable> pendingRunnables = new LinkedList();
    /**
     * Created lazily on the first consume; tokens are never removed, so each token is sent for
     * consumption at most once per manager.
     */
    private Set<String> pendingConsumeTokens;

    public BillingManager(Context context, PurchasesUpdatedListener purchaseListener, boolean isQuery) {
        Logger.debug(TAG, "Creating Billing client.");
        BillingClient.Builder builder = BillingClient.newBuilder(context);
        builder.setListener(purchaseListener);
        this.billingClient = builder.build();
        Logger.debug(TAG, "Starting setup.");
        // The setup task is queued before the connection starts, so it runs with any other queued
        // tasks when the queue is drained; it fills subscriptionsSupported and, if isQuery is
        // true, queries purchases.
        connect(() -> {
            Logger.debug(TAG, "Setup successful. Querying inventory.");
            this.subscriptionsSupported = areSubscriptionsSupported2();
            if (isQuery) {
                queryPurchases();
            }
        });
    }

    /**
     * Returns true only when the client exists and reports the "subscriptions" feature with code
     * 0, the library's OK code; any other code is logged and treated as unsupported.
     */
    private boolean areSubscriptionsSupported2() {
        if (this.billingClient == null) {
            return false;
        }
        int subscriptionsSupported = this.billingClient.isFeatureSupported("subscriptions");
        if (subscriptionsSupported != 0) {
            Logger.warn(TAG, "areSubscriptionsSupported() got an error response: " + subscriptionsSupported);
        }
        return subscriptionsSupported == 0;
    }

    // Runs the tasks that were queued while the client was connecting.
    final void drainPendingRunnables() {
        // The lock is held while each task runs, so a task that enqueues another on the same
        // thread re-enters the monitor, and the new task runs in this same loop.
        synchronized(this.pendingRunnables) {
            while(!this.pendingRunnables.isEmpty()) {
                this.pendingRunnables.removeFirst().run();
            }
        }
    }

    /**
     * A ready client runs the task inline on the caller's thread; otherwise connect queues it and
     * starts a connection.
     */
    private void runWhenConnected(Runnable runnable) {
        if (this.billingClient == null || !this.billingClient.isReady()) {
            connect(runnable);
        } else {
            runnable.run();
        }
    }

    public void setListener(PurchasesListener listener) {
        this.listener = listener;
    }

    /**
     * The task is queued before startConnection is called so it is already waiting when setup
     * finishes; with a null client, the task is dropped.
     */
    private void connect(final Runnable runn) {
        if (this.billingClient != null) {
            this.enqueueRunnable(runn);
            this.billingClient.startConnection(new SetupFinishedListener(this, null, null));
        }
    }

    private void enqueueRunnable(Runnable runnable) {
        if (runnable != null) {
            synchronized (this.pendingRunnables) {
                this.pendingRunnables.add(runnable);
            }
        }
    }

    public void queryPurchases() {
        // The two blocking queryPurchases calls run inside an Observable on the io scheduler, and
        // the combined result is delivered on the main thread.
        runWhenConnected(() -> Observable.create((ObservableOnSubscribe<Pair<Integer, List<Purchase>>>) it -> {
            List purchases;
            int queryInAppResponseCode;
            int resultCode;
            List purchaseList = new ArrayList();
            long currentTimeMillis = System.currentTimeMillis();
            if (this.billingClient != null) {
                Purchase.PurchasesResult inAppResult = this.billingClient.queryPurchases("inapp");
                int billingResponseCode = inAppResult.getResponseCode();
                Logger.info(TAG, "getInAppPurchases success, response code:" + billingResponseCode);
                Logger.info(TAG, "Querying inapp purchases elapsed time: " + (System.currentTimeMillis() - currentTimeMillis) + "ms");
                if (billingResponseCode == 0) {
                    purchases = purchaseList;
                    if (inAppResult.getPurchasesList() != null) {
                        purchases = purchaseList;
                        purchases.addAll(inAppResult.getPurchasesList());
                    }
                    queryInAppResponseCode = 0;
                } else {
                    queryInAppResponseCode = billingResponseCode;
                    purchases = purchaseList;
                }
            } else {
                // 6 is the library's general error code, reported when the client has been
                // destroyed.
                queryInAppResponseCode = 6;
                purchases = purchaseList;
            }
            // Subscriptions are queried only after an OK in-app result. For example, with in-app
            // OK and 2 purchases but subscriptions returning 3, the listener gets code 3 and a
            // list that still holds the 2 in-app purchases.
            if (queryInAppResponseCode == 0) {
                long currentTimeMillis2 = System.currentTimeMillis();
                if (!this.subscriptionsSupported) {
                    this.subscriptionsSupported = this.areSubscriptionsSupported2();
                }
                if (this.subscriptionsSupported) {
                    if (this.billingClient != null) {
                        Purchase.PurchasesResult subsResult = this.billingClient.queryPurchases("subs");
                        int billingResponseCode2 = subsResult.getResponseCode();
                        Logger.info(TAG, "Querying subscriptions elapsed time: " + (System.currentTimeMillis() - currentTimeMillis2) + "ms");
                        Logger.info(TAG, "Querying subscriptions result code: " + billingResponseCode2);
                        resultCode = billingResponseCode2;
                        if (billingResponseCode2 == 0) {
                            resultCode = billingResponseCode2;
                            if (subsResult.getPurchasesList() != null) {
                                purchases.addAll(subsResult.getPurchasesList());
                                resultCode = billingResponseCode2;
                            }
                        }
                    } else {
                        resultCode = queryInAppResponseCode;
                        Logger.warn(TAG, "The subscriptions unsupported");
                    }
                } else {
                    resultCode = queryInAppResponseCode;
                    Logger.warn(TAG, "The subscriptions unsupported");
                }
            } else {
                resultCode = queryInAppResponseCode;
            }
            // The listener receives the last response code checked together with every purchase
            // collected before it.
            it.onNext(new Pair<>(Integer.valueOf(resultCode), purchases));
            it.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            // The listener is read at delivery time, so a result that arrives after destroy clears
            // it is dropped.
            if (this.listener != null) {
                this.listener.onPurchasesResult(result.first, result.second);
            }
        }));
    }

    public void showPurchaseConfirmation(final Activity parentActivity, final String skuId) {
        try {
            // Both dialogs pass the same key "sclick:show_dialog" and 500 to
            // ClickFilter.isAllowed; a null activity or SKU shows nothing, and exceptions are only
            // printed.
            if (parentActivity != null && skuId != null && ClickFilter.isAllowed("sclick:show_dialog", 500)) {
                parentActivity.runOnUiThread(() -> {
                    AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
                    builder.setTitle(R.string.jn);
                    builder.setMessage(R.string.jm);
                    // Confirming dismisses the dialog and starts an "inapp" purchase flow for the
                    // chosen SKU.
                    builder.setPositiveButton(R.string.d1, (dialog, which) -> {
                        dialog.dismiss();
                        launchPurchaseFlow(parentActivity, skuId, "inapp");
                    });
                    builder.setNegativeButton(R.string.c7, DialogDismissListener.INSTANCE);
                    builder.show();
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void launchPurchaseFlow(final Activity activity, final String skuId, final String billingType) {
        Runnable runnable = () -> {
            if (this.billingClient != null) {
                // No old SKUs are ever set, so this log always prints false.
                Logger.debug(TAG, "Launching in-app purchase flow. Replace old SKU? " + (null != null));
                BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                builder.setSku(skuId);
                builder.setType(billingType);
                builder.setOldSkus((ArrayList<String>) null);
                this.billingClient.launchBillingFlow(activity, builder.build());
            }
        };
        // Unlike connect, connectThenRun gives the SetupFinishedListener the activity and SKU
        // instead of nulls.
        if (billingClient == null || !billingClient.isReady()) {
            connectThenRun(runnable, activity, skuId);
        } else {
            runnable.run();
        }
    }

    public void showNoticeDialog(final Activity activity) {
        try {
            if (activity != null && ClickFilter.isAllowed("sclick:show_dialog", 500)) {
                activity.runOnUiThread(() -> {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.hr);
                    builder.setMessage(R.string.g_);
                    builder.setPositiveButton(R.string.i6, DialogDismissListener.INSTANCE);
                    builder.setNegativeButton(R.string.m9, RestoreDialogListener.INSTANCE);
                    builder.create();
                    builder.show();
                });
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Details arrive asynchronously at responseListener; if the client is null when the task runs,
     * the listener is never called.
     */
    public void querySkuDetails(final String itemType, final List<String> skuList, final SkuDetailsResponseListener responseListener) {
        runWhenConnected(() -> {
            if (billingClient != null) {
                SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();
                paramsBuilder.setSkusList(skuList);
                paramsBuilder.setType(itemType);
                billingClient.querySkuDetailsAsync(paramsBuilder.build(), responseListener);
            }
        });
    }

    public void consumePurchase(final String token, final ConsumeResponseListener consumeListener) {
        Runnable runnable;

        // A repeated token returns here before any work, even if its earlier consume never ran.
        if (this.pendingConsumeTokens == null) {
            this.pendingConsumeTokens = new HashSet();
        } else if (this.pendingConsumeTokens.contains(token)) {
            Logger.info(TAG, "Token was already scheduled to be consumed - skipping...");
            return;
        }
        this.pendingConsumeTokens.add(token);
        // If the client is gone when this runs, consumeListener is never called and the token
        // stays marked as scheduled.
        runnable = () -> {
            if (billingClient != null) {
                billingClient.consumeAsync(token, consumeListener);
            }
        };

        runWhenConnected(runnable);
    }

    /**
     * Does nothing without a client; otherwise it queues the task and starts a connection whose
     * listener carries the activity and SKU.
     */
    private void connectThenRun(Runnable runnable, Activity activity, String skuId) {
        if (billingClient == null) {
            return;
        }
        enqueueRunnable(runnable);
        billingClient.startConnection(new SetupFinishedListener(this, activity, skuId));
    }


    /**
     * The listener is cleared first so that query results still in flight are not delivered; the
     * connection is ended and the client released only if the client is ready.
     */
    public void destroy() {
        Logger.debug(TAG, "Destroying the manager.");
        listener = null;
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

}
