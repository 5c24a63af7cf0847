package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing Library 1.x PurchasesUpdatedListener: the end of a purchase flow. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
