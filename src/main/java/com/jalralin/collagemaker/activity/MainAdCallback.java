/*
 * Listens for the full-screen ad on MainActivity. A closed ad and a failed load both continue
 * through proceedAfterAd. A loaded ad clears the activity's handler and then tries to show the ad,
 * logging an analytics event only when showing succeeds.
 */
package com.jalralin.collagemaker.activity;

import com.jalralin.collagemaker.CollageMakerApplication;

import unnamed.AdLifecycle;
import unnamed.Analytics;
import unnamed.Logger;

class MainAdCallback implements AdLifecycle.FullAdListener {
    final MainActivity activity;

    MainAdCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onFullAdClosed(boolean fullLoading) {
        Logger.debug("MainActivity", "onFullAdClosed");
        MainActivity.proceedAfterAd(activity);
    }

    @Override
    public void onFullAdLoadFailed(boolean fullLoading) {
        Logger.debug("MainActivity", "onFullAdLoadFailed");
        MainActivity.proceedAfterAd(activity);
    }

    @Override
    public void onFullAdLoaded(boolean fullLoading) {
        Logger.debug("MainActivity", "onFullAdLoaded");
        // Passing null removes every callback and message on the handler, whatever its token, so
        // nothing queued earlier runs once the ad is about to show.
        this.activity.mHandler.removeCallbacksAndMessages(null);
        if (AdLifecycle.showFullAd(4, activity)) {
            Analytics.logEvent(CollageMakerApplication.getInstance(), "Splash_AD", "Show");
        }
    }
}
