package unnamed;

import android.content.Context;

/**
 * Entries of the ad networks beyond AdMob and Facebook (the ad SDK's own house networks). None of
 * them is linked into this build, so each placement's list is left as AdPlacements built it.
 */
class ExtraAdPlacements {
    void appendCardAds(Context context, AdRequestList adList, boolean micro) {
    }

    void appendInterstitialAds(Context context, AdRequestList adList, int style) {
    }

    void appendRewardedAds(Context context, AdRequestList adList) {
    }

    void appendBannerAds(Context context, AdRequestList adList) {
    }
}
