package com.android.billingclient.api;

import java.util.ArrayList;

/**
 * Stand-in for Play Billing Library 1.x BillingFlowParams: what a purchase flow buys. The stand-in
 * client ends every flow unpaid, so the values are not kept.
 */
public class BillingFlowParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setSku(String sku) {
            return this;
        }

        public Builder setType(String type) {
            return this;
        }

        public Builder setOldSkus(ArrayList<String> oldSkus) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
