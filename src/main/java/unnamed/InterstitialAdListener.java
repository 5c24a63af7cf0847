/*
 * Forwards ad events from the mediator to the owning InterstitialAdManager and its optional
 * listener. A close also reloads the owner's ad, and a failure logs the reason and hands the
 * activity and ad id to the owner's access$1600.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

class InterstitialAdListener implements AdMediator.AdListener {
    final InterstitialAdManager owner;

    InterstitialAdListener(InterstitialAdManager ad) {
        this.owner = ad;
    }

    @Override
    public void onAdFailed(Activity context, NamedText reason) {
        if (reason != null) {
            Log.e("InterstitialAD", reason.toString());
        }
        InterstitialAdManager.access$1600(this.owner, context, this.owner.getAdId());
    }

    @Override
    public void onAdClosed(Context context) {
        if (this.owner.listener != null) {
            this.owner.listener.onAdClosed(context);
        }
        this.owner.reload(context);
    }

    @Override
    public void onAdImpression(Context context, View adView) {
        if (this.owner.listener != null) {
            this.owner.listener.onAdImpression(context);
        }
    }

    @Override
    public void onAdDismissed(Context context) {
        if (this.owner.listener != null) {
            this.owner.listener.onAdDismissed(context);
        }
        // The pending callback runs at most once per assignment because it is cleared right after
        // it runs.
        if (this.owner.pendingCallback != null) {
            this.owner.pendingCallback.onAdCompleted(context);
            this.owner.pendingCallback = null;
        }
    }
}
