package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing Library 1.x Purchase: one owned product. */
public class Purchase {
    private final String mSku;

    /** Only test code makes purchases; the stand-in client owns none. */
    Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }

    /** Result of BillingClient.queryPurchases. */
    public static class PurchasesResult {
        private final int mResponseCode;
        private final List<Purchase> mPurchaseList;

        PurchasesResult(int responseCode, List<Purchase> purchaseList) {
            mResponseCode = responseCode;
            mPurchaseList = purchaseList;
        }

        public int getResponseCode() {
            return mResponseCode;
        }

        public List<Purchase> getPurchasesList() {
            return mPurchaseList;
        }
    }
}
