/*
 * Rewarded-video listener for UnLockStickerFragment that shares the fragment's handler messages
 * with UnlockStickerAdListener. A video that loads and is ready cancels the pending 4 and 6
 * messages and posts 5. A video that is not ready falls back to an interstitial: it is shown at
 * once if possible, and otherwise loaded while message 4 is posted after interstitialTimeout. A
 * completed reward starts the store item download, and an incomplete one posts message 3.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.store.CloudStoreManager;

import unnamed.Analytics;
import unnamed.AdLifecycle;
import unnamed.Logger;
import unnamed.RewardedVideoManager;

class UnlockStickerVideoListener implements RewardedVideoManager.Listener {
  final UnLockStickerFragment fragment;

  UnlockStickerVideoListener(UnLockStickerFragment unLockStickerFragment) {
    super();
    this.fragment = unLockStickerFragment;
    return;
  }

   @Override
   public void fallbackToInterstitial()
   {
    // Detaches this listener from the rewarded manager before trying the interstitial path.
    RewardedVideoManager.getInstance().setListener((RewardedVideoManager.Listener) null);

    // A pending message 4 means an earlier fallback is already waiting on an interstitial load, so
    // a repeated call does nothing.
    if (this.fragment.handler.hasMessages(4)) {
      return;
    }

    this.fragment.handler.removeMessages(6);
    if (AdLifecycle.showAd(3, this.fragment.activity)) {
      this.fragment.interstitialShown = true;
      CloudStoreManager.getInstance().downloadItem(this.fragment.storeBean, true);
      Analytics.logEvent(CollageMakerApplication.getInstance(), "Unlock_Result", "InterstitialAd");
      return;
    }

    // No interstitial is ready yet. It registers the fragment's interstitial listener, requests a
    // load, and posts message 4 after interstitialTimeout, replacing any earlier one.
    AdLifecycle.setListener(this.fragment.unlockListener);
    AdLifecycle.loadAd(this.fragment.getContext(), 3);
    this.fragment.handler.removeMessages(4);
    this.fragment.handler.sendEmptyMessageDelayed(4, this.fragment.interstitialTimeout);

    return;
  }

   @Override
   public void onAdLoaded()
   {
    Logger.debug(this.fragment.tag, "onVideoAdLoaded");
    // A load callback while the manager is not ready is handled the same as a failed load, by
    // falling back to the interstitial.
    if (!RewardedVideoManager.getInstance().isReady()) {
      this.fallbackToInterstitial();
      return;
    }

    if (this.fragment.handler == null) {
      return;
    }

    // Cancels both pending waits and detaches the interstitial listener before posting 5.
    this.fragment.handler.removeMessages(4);
    this.fragment.handler.removeMessages(6);
    AdLifecycle.setListener((AdLifecycle.AdListener) null);
    Analytics.logEvent(CollageMakerApplication.getInstance(), "Unlock_Result", "Video");
    this.fragment.videoShowing = true;
    this.fragment.handler.sendEmptyMessage(5);

    return;
  }

   @Override
   public void onRewarded(boolean rewardSuccess)
   {
    Logger.debug(this.fragment.tag, new StringBuilder().append("onRewarded isCompletedView = ").append(rewardSuccess).toString());
    if (rewardSuccess) {
      this.fragment.interstitialShown = true;
      Logger.debug(this.fragment.tag, "onRewarded begin download");
      CloudStoreManager.getInstance().downloadItem(this.fragment.storeBean, true);
      return;
    }

    // An incomplete reward posts message 3, and this step is skipped when the handler is null. The
    // success path above does not touch the handler.
    if (this.fragment.handler == null) {
      return;
    }

    this.fragment.handler.sendEmptyMessage(3);
  }
}
