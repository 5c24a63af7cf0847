/*
 * Turns a list of billing purchases into stored entitlement flags. It groups the purchases by SKU.
 * The permanent flag is set if either permanent SKU is present, and the pro flag if the pro SKU is
 * present. Both flags, plus their OR under SubscribePro, are written through f.c(context).edit(),
 * and the stored values are then read back and logged.
 */
package unnamed;

import android.content.Context;

import java.util.List;
import java.util.Map;

public class VipStatusUpdater implements Runnable {

    private Context context;
    private List<com.android.billingclient.api.Purchase> purchases;

    public VipStatusUpdater(Context context, List<com.android.billingclient.api.Purchase> purchases) {
        this.context = context;
        this.purchases = purchases;
    }

    @Override
    public void run() {
        // A null list returns before anything is written, so the earlier flags stay as they were.
        if (purchases == null) {
            return;
        }

        // Purchases are grouped by SKU. A product counts as owned when its key has a group.
        Map<String, ?> groupPurchases = GroupingUtils.groupBy(purchases, com.android.billingclient.api.Purchase::getSku);
        boolean isBuySubsPermanent = groupPurchases.get("photogridmaker.photocollagemaker.photogrid.vip.permanent") != null;
        isBuySubsPermanent = isBuySubsPermanent || (groupPurchases.get("photogridmaker.photocollagemaker.photogrid.vip.permanent_half") != null);
        boolean isBuySubscribePro = groupPurchases.get("photogridmaker.photocollagemaker.photogrid.pro") != null;

        com.bumptech.glide.load.f.c(context)
                .edit()
                .putBoolean("photogridmaker.photocollagemaker.photogrid.vip.permanent", isBuySubsPermanent)
                .putBoolean("photogridmaker.photocollagemaker.photogrid.pro", isBuySubscribePro)
                .putBoolean("SubscribePro", isBuySubsPermanent || isBuySubscribePro)
                .apply();

        Logger.debug(VipStatusUpdater.class.getSimpleName(), "isBuySubsPermanent="
                + com.bumptech.glide.load.f.c(context).getBoolean("photogridmaker.photocollagemaker.photogrid.vip.permanent", false) +
                "\n, isBuySubscribeYear="
                + com.bumptech.glide.load.f.c(context).getBoolean("photogridmaker.photocollagemaker.photogrid.pro", false) +
                "\n, BuyInAppRemoveAds=" + com.bumptech.glide.load.f.f(context));
    }
}
