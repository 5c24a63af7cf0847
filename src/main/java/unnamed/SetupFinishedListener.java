package unnamed;

import android.app.Activity;

import com.android.billingclient.api.BillingClientStateListener;

/**
 * End of a BillingManager connection attempt: on success the queued billing work runs. activity
 * and skuId name the purchase that waited for the connection, if any.
 */
class SetupFinishedListener implements BillingClientStateListener {
    final BillingManager manager;
    final Activity activity;
    final String skuId;

    SetupFinishedListener(BillingManager manager, Activity activity, String skuId) {
        this.manager = manager;
        this.activity = activity;
        this.skuId = skuId;
    }

    @Override
    public void onBillingSetupFinished(int responseCode) {
        Logger.debug("BillingManager", "Setup finished. Response code: " + responseCode + ", sku = " + skuId);
        if (responseCode == 0) {
            manager.drainPendingRunnables();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Logger.debug("BillingManager", "Billing service disconnected");
    }
}
