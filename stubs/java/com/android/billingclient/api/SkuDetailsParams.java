package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Play Billing Library 1.x SkuDetailsParams: which SKUs a query asks about. The
 * stand-in client knows no SKU, so the values are not kept.
 */
public class SkuDetailsParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setSkusList(List<String> skus) {
            return this;
        }

        public Builder setType(String type) {
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams();
        }
    }
}
