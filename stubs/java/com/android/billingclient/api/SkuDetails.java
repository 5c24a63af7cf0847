package com.android.billingclient.api;

/** Stand-in for Play Billing Library 1.x SkuDetails: a product's type and price. */
public class SkuDetails {
    private final String mSku;
    private final String mType;
    private final String mPrice;

    /** Only test code makes details; the stand-in client knows no SKU. */
    SkuDetails(String sku, String type, String price) {
        mSku = sku;
        mType = type;
        mPrice = price;
    }

    public String getSku() {
        return mSku;
    }

    public String getType() {
        return mType;
    }

    public String getPrice() {
        return mPrice;
    }
}
