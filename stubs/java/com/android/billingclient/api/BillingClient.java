package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing Library 1.x BillingClient (only 4.x is served), with the members the
 * app calls. It answers "unpaid": setup succeeds, no purchases are owned, SKU queries return an
 * empty list and every purchase flow ends with USER_CANCELED (1) and no purchase.
 */
public class BillingClient {
    /**
     * Purchases that queryPurchases reports. Nothing in the app adds to it; only test code in this
     * package may, to act as a paid user.
     */
    static final List<Purchase> sOwned = new ArrayList<>();
    /**
     * What a purchase flow ends with: null (always, in the app) ends it cancelled. Only test code in
     * this package may set it, to act as a user who pays.
     */
    static List<Purchase> sFlowPurchases;

    private final PurchasesUpdatedListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mReady;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    /** Every feature is supported: 0 is OK. */
    public int isFeatureSupported(String feature) {
        return 0;
    }

    public boolean isReady() {
        return mReady;
    }

    /** The connection is made at once and setup reports OK. */
    public void startConnection(BillingClientStateListener listener) {
        mReady = true;
        listener.onBillingSetupFinished(0);
    }

    public void endConnection() {
        mReady = false;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(0, new ArrayList<>(sOwned));
    }

    /**
     * The flow opens and the user backs out: the listener gets USER_CANCELED on the main thread
     * (OK with sFlowPurchases when test code has set them).
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        final List<Purchase> bought = sFlowPurchases;
        if (bought == null) {
            mMainHandler.post(() -> mListener.onPurchasesUpdated(1, null));
        } else {
            mMainHandler.post(() -> mListener.onPurchasesUpdated(0, new ArrayList<>(bought)));
        }
        return 0;
    }

    /** No SKU is known to the store: OK with an empty list, on the main thread. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        mMainHandler.post(() -> listener.onSkuDetailsResponse(0, new ArrayList<>()));
    }

    /** Nothing is owned, so nothing can be consumed: ITEM_NOT_OWNED (8). */
    public void consumeAsync(String purchaseToken, ConsumeResponseListener listener) {
        mMainHandler.post(() -> listener.onConsumeResponse(8, purchaseToken));
    }
}
