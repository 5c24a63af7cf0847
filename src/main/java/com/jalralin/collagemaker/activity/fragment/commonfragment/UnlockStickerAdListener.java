/*
 * Interstitial-ad listener for UnLockStickerFragment that works through the fragment's handler
 * with message codes 4 and 5. A successful close replaces any pending message 4 with an immediate
 * one. A successful load while message 4 is still pending shows the ad, starts the store item
 * download, and posts 5.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.store.CloudStoreManager;

import unnamed.Analytics;
import unnamed.AdLifecycle;
import unnamed.Logger;
import unnamed.RewardedVideoManager;

class UnlockStickerAdListener implements AdLifecycle.AdListener {
  final UnLockStickerFragment fragment;

  UnlockStickerAdListener(UnLockStickerFragment unLockStickerFragment) {
    super();
    this.fragment = unLockStickerFragment;
    return;
  }

   @Override
   public void onAdClosed(boolean showSuccess)
   {
    if (!showSuccess) {
      return;
    }

    // Detaches itself from AdLifecycle before it signals the fragment.
    AdLifecycle.setListener(null);
    this.fragment.handler.removeMessages(4);
    this.fragment.handler.sendEmptyMessage(4);

    return;
  }

   @Override
   public void onAdStateChanged(boolean showing)
   {
    return;
  }

   @Override
   public void onFullAdLoaded(boolean successful)
   {
    if (!successful) {
      return;
    }

    Logger.debug(this.fragment.tag, "onFullAdLoaded");
    // UnlockStickerVideoListener.fallbackToInterstitial posts message 4 with the
    // interstitialTimeout delay. Once that message has fired or been removed, a late load is
    // ignored.
    if ((this.fragment.handler == null) || !this.fragment.handler.hasMessages(4)) {
      return;
    }

    // If showAd returns false, nothing changes and message 4 stays pending.
    if (!AdLifecycle.showAd(3, this.fragment.activity)) {
      return;
    }

    this.fragment.interstitialShown = true;
    CloudStoreManager.getInstance().downloadItem(this.fragment.storeBean, true);
    RewardedVideoManager.getInstance().setListener((RewardedVideoManager.Listener) null);
    Analytics.logEvent(CollageMakerApplication.getInstance(), "Unlock_Result", "InterstitialAd");


    this.fragment.handler.removeMessages(4);
    this.fragment.handler.sendEmptyMessage(5);
    return;
  }
}
