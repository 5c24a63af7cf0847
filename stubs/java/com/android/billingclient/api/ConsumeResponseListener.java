package com.android.billingclient.api;

/** Stand-in for Play Billing Library 1.x ConsumeResponseListener. */
public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
