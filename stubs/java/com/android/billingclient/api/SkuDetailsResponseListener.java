package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing Library 1.x SkuDetailsResponseListener. */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
