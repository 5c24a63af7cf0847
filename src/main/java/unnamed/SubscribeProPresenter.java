/*
 * Drives a subscription screen through a BillingManager created in the constructor, which queries
 * subscription and in-app product details at once. Each matching product's SKU and price is passed
 * to f.b, and then the view refreshes its prices. Purchase results arrive in onPurchasesUpdated,
 * which shows success in the view for the accepted cases. previouslySubscribed is sampled on a
 * fresh onCreate and carried across recreation in the saved state. pendingNavigation checks it on
 * every resume.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.google.firebase.iid.z;

import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

public class SubscribeProPresenter extends BaseSelectorPresenter<SubscribeProView> implements PurchasesUpdatedListener {
    private BillingManager billingManager;
    private boolean previouslySubscribed = false;
    /**
     * Opens SubscribeProFragment through the handler only when previouslySubscribed is false and
     * f.g(context) now returns true.
     */
    private Runnable pendingNavigation = () -> {
        if (!previouslySubscribed && f.g(context)) {
            handler.post(() -> view.openActivity(SubscribeProFragment.class));
        }
    };

    public SubscribeProPresenter(@NonNull SubscribeProView view) {
        super(view);

        // Keeps products of type subs or whose SKU is listed in inAppSkus. With two queries,
        // prices can refresh up to twice, and a null list is skipped.
        SkuDetailsResponseListener responseListener = (responseCode, purchases) -> {
            Logger.debug("SubscribeProPresenter", "mProResponseListener");
            if (purchases != null) {
                for (SkuDetails purchase : purchases) {
                    if (TextUtils.equals(purchase.getType(), "subs")
                            || BillingProducts.inAppSkus.contains(purchase.getSku())) {
                        f.b(context, purchase.getSku(), purchase.getPrice());
                    }
                }
                if (view != null) {
                    view.updatePrice();
                }
            }
        };
        billingManager = new BillingManager(context, this, true);
        billingManager.querySkuDetails("subs", BillingProducts.subsSkus, responseListener);
        billingManager.querySkuDetails("inapp", BillingProducts.inAppSkus, responseListener);
    }

    @Override
    public boolean onCreate(Intent intent, Bundle args, Bundle savedInstanceState) {
        super.onCreate(intent, args, savedInstanceState);

        // Only a fresh start samples f.g. After recreation, onRestoreInstanceState supplies the
        // value instead.
        if (savedInstanceState == null) {
            previouslySubscribed = f.g(context);
        }

        // When f.g is already true at creation, success is shown straight away.
        if (f.g(context)) {
            view.showLoading(false);
            view.onPurchaseSuccess(true);
            view.hideLoading(true);
        }

        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.debug(getLogTag(), "onSaveInstanceState");
        // Must use the same key that onRestoreInstanceState reads.
        outState.putBoolean("mPreviousBuySubsPro", previouslySubscribed);
    }


    @Override
    public boolean onDestroy() {
        // The null check lets onDestroy run more than once without releasing the manager twice.
        if (billingManager != null) {
            billingManager.destroy();
            billingManager = null;
        }
        return true;
    }

    @Override
    public boolean onResume() {
        if (pendingNavigation != null) {
            pendingNavigation.run();
        }
        return true;
    }

    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        // 0 is the billing library's OK code. VipStatusUpdater processes the purchases first, and
        // success is shown only if f.g then returns true.
        if (responseCode == 0) {
            new VipStatusUpdater(context, purchases).run();
            if (f.g(context)) {
                view.showLoading(false);
                view.onPurchaseSuccess(true);
                view.hideLoading(true);
            }
        } else if (responseCode == 7) {
            Analytics.logEvent(context, "购买Pro失败：已经购买");

            f.c(context).edit().putBoolean("SubscribePro", true).apply();
            view.showLoading(false);
            view.onPurchaseSuccess(true);
            view.hideLoading(true);
        } else if (responseCode == 1) {
            Analytics.logEvent(context, "购买Pro失败：用户取消");
        } else {
            Analytics.logEvent(context, "购买Pro失败：" + responseCode);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Logger.debug(getLogTag(), "onRestoreInstanceState");
        previouslySubscribed = savedInstanceState.getBoolean("mPreviousBuySubsPro", false);
    }

    public void purchase(Activity activity, String sku) {
        // When z.a(context) returns false, the failure is logged and the R.string.hy toast is
        // shown with duration 0, and no purchase flow starts.
        if (!z.a(context)) {
            Analytics.logEvent(context, "购买Pro失败：无网络");
            CommonUtils.showToastForDuration(context.getString(R.string.hy), 0);
        } else {
            billingManager.launchPurchaseFlow(activity, sku, BillingProducts.getSkuType(sku));
        }
    }

    @Override
    public String getLogTag() {
        return "SubscribeProPresenter";
    }

}
