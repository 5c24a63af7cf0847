/*
 * Assembles ordered lists of ad requests for the home card, result interstitials, rewarded video
 * and editing banner placements. Each builder appends to the caller's AdRequestList and returns
 * that same list. It adds an Admob or Fan request only when AppPreferences enables that network,
 * and it reads unit ids and no-click areas through PreferenceHelper with a fixed fallback id.
 * Except for home styles 1 and 4, every builder ends by passing the list to a shared
 * ExtraAdPlacements helper, which appends more requests for that placement. Filter extras such as
 * layout_id and cover_width carry layout settings to each request's adapter.
 */
package unnamed;

import android.content.Context;

import com.jalralin.collagemaker.appdata.AppPreferences;
import com.zjsoft.admob.AdmobAdapters;
import com.zjsoft.fan.FanAdapters;
import com.zjsoft.zjad.ZjAdAdapters;

import photogridmaker.photocollagemaker.photogrid.R;

public class AdPlacements {
    /**
     * Created lazily by getHelper on first use and then shared by all four builders.
     */
    private static ExtraAdPlacements helper;

    private static ExtraAdPlacements getHelper() {
        if (helper == null) {
            helper = new ExtraAdPlacements();
        }
        return helper;
    }

    /**
     * Styles 1 and 4 return the list untouched and skip even the helper. Styles 2 and 3 add Admob
     * and Fan native cards. Any other style adds nothing here but still gets the helper's card
     * ads.
     */
    public static AdRequestList buildHomeAds(Context context, AdRequestList adList, int style) {

        switch (style) {
            case 1:
            case 4:
                return adList;
            case 3:
            case 2: {
                // Style 3 sets isMicro, which picks the alternate layouts, the half-width cover
                // and the fixed icon size; style 2 takes the wide variant.
                boolean isMicro = (style == 3);

                // Cover width in pixels, used only by the Fan request. With isMicro, a 1080 px
                // screen and 45 dp = 135 px at density 3 give (1080 - 135) >> 1 = 472; otherwise
                // the width is 90% of the screen, 972.0.
                float coverWidth = isMicro
                        ? (DensityUtils.getDisplayMetrics(context.getApplicationContext()).widthPixels
                        - DensityUtils.dpToPx(context, 45F)) >> 1
                        : DensityUtils.getDisplayMetrics(context.getApplicationContext()).widthPixels * 0.9F;

                int nativeLayout = isMicro ? R.layout.eq : R.layout.es;

                if (AppPreferences.isAdEnabled(context, "Admob")) {
                    String id = PreferenceHelper.getAdUnitId(context,
                            "C_HOME_ADMOB", "ca-app-pub-0000000000000000/0000000000");
                    AdRequestFilter filter = new AdRequestFilter(id);
                    filter.getExtras().putInt("layout_id", nativeLayout);
                    adList.add(new AdListRequest(AdmobAdapters.NATIVE_CARD, "h", filter));
                }

                if (AppPreferences.isAdEnabled(context, "Fan")) {
                    AdRequestFilter filter = new AdRequestFilter(
                            PreferenceHelper.getAdUnitId(context, "C_HOME_FAN", ""));
                    int fanLayout = isMicro ? R.layout.er : R.layout.et;
                    filter.getExtras().putInt("layout_id", fanLayout);
                    filter.getExtras().putFloat("cover_width", coverWidth);
                    // Only the style 3 layout receives an icon size; style 2 leaves it unset.
                    if (isMicro) {
                        filter.getExtras().putFloat("icon_size", 36F);
                    }
                    filter.getExtras().putString("no_click_area", PreferenceHelper.getNoClickArea(context, "HomeCard"));
                    adList.add(new AdListRequest(FanAdapters.NATIVE_CARD, "h", filter));
                }
            }
        }
        // Reached for styles 2 and 3 and for any style not listed in the switch.
        getHelper().appendCardAds(context, adList, false);
        return adList;

    }

    /**
     * Requests are appended in the order they appear below. Style 1 skips the switch and adds only
     * the Fan and Admob result units. Style 3 adds I_UNLOCK_ADMOB and then I_SPLASH_ADMOB_H before
     * those units. Style 4 adds only I_SPLASH_ADMOB_H before them. Every other style gets only the
     * helper's interstitials. With both networks enabled, style 3 yields unlock, splash, the two
     * Fan result units, the two Admob result units, and then the helper's entries.
     */
    public static AdRequestList buildResultAds(Context context, AdRequestList adList, int style) {

        if (style != 1) {
            switch (style) {
                case 3:
                    if (AppPreferences.isAdEnabled(context, "Admob")) {
                        AdRequestFilter filter = new AdRequestFilter(
                                PreferenceHelper.getAdUnitId(context, "I_UNLOCK_ADMOB", "ca-app-pub-0000000000000000/0000000000"));
                        adList.add(new AdListRequest(AdmobAdapters.INTERSTITIAL, "r", filter));
                    }
                    // fall through
                case 4:
                    // Styles 3 and 4 both leave the switch here so that the splash unit below is
                    // added.
                    break;
                // Any other style returns early, so it never receives the Fan or Admob result
                // units.
                default:
                    getHelper().appendInterstitialAds(context, adList, style);
                    return adList;
            }

            if (AppPreferences.isAdEnabled(context, "Admob")) {
                AdRequestFilter filter = new AdRequestFilter(
                        PreferenceHelper.getAdUnitId(context, "I_SPLASH_ADMOB_H", "ca-app-pub-0000000000000000/0000000000"));
                adList.add(new AdListRequest(AdmobAdapters.INTERSTITIAL, "h", filter));
            }
        }

        if (AppPreferences.isAdEnabled(context, "Fan")) {
            adList.add(new AdListRequest(FanAdapters.INTERSTITIAL, "h",
                    new AdRequestFilter(PreferenceHelper.getAdUnitId(context, "I_RESULT_FAN_H", ""))));
            adList.add(new AdListRequest(FanAdapters.INTERSTITIAL, "n",
                    new AdRequestFilter(PreferenceHelper.getAdUnitId(context, "I_RESULT_FAN_L", ""))));
        }

        if (AppPreferences.isAdEnabled(context, "Admob")) {
            AdRequestFilter filter0 = new AdRequestFilter(
                    PreferenceHelper.getAdUnitId(context, "I_RESULT_ADMOB_H", "ca-app-pub-0000000000000000/0000000000"));
            adList.add(new AdListRequest(AdmobAdapters.INTERSTITIAL, "h", filter0));

            AdRequestFilter filter1 = new AdRequestFilter(
                    PreferenceHelper.getAdUnitId(context, "I_RESULT_ADMOB_R", "ca-app-pub-0000000000000000/0000000000"));
            adList.add(new AdListRequest(AdmobAdapters.INTERSTITIAL, "r", filter1));
        }

        // Runs after all built-in requests, so the helper's entries come last for styles 1, 3 and
        // 4.
        getHelper().appendInterstitialAds(context, adList, style);

        return adList;
    }

    /**
     * Adds Admob first and Fan second, each only if enabled, and then the helper's rewarded ads.
     */
    static AdRequestList buildRewardAds(Context context, AdRequestList adList) {
        if (AppPreferences.isAdEnabled(context, "Admob")) {
            AdRequestFilter filter = new AdRequestFilter(
                    PreferenceHelper.getAdUnitId(context, "RV_ADMOB", "ca-app-pub-0000000000000000/0000000000"));
            adList.add(new AdListRequest(AdmobAdapters.REWARDED_VIDEO, "h", filter));
        }

        if (AppPreferences.isAdEnabled(context, "Fan")) {
            adList.add(new AdListRequest(FanAdapters.REWARDED_VIDEO, "h",
                    new AdRequestFilter(PreferenceHelper.getAdUnitId(context, "RV_FAN", ""))));
        }

        getHelper().appendRewardedAds(context, adList);
        return adList;
    }

    /**
     * The ZjAd native banner is added first and without any preference check, using an empty unit
     * id, so it heads the list even when Admob and Fan are both disabled.
     */
    static AdRequestList buildEditingAds(Context context, AdRequestList adList) {
        AdRequestFilter filter0 = new AdRequestFilter("");
        filter0.getExtras().putInt("layout_id", R.layout.en);
        adList.add(new AdListRequest(ZjAdAdapters.NATIVE_BANNER, "n", filter0));

        if (AppPreferences.isAdEnabled(context, "Admob")) {
            AdRequestFilter filter = new AdRequestFilter(
                    PreferenceHelper.getAdUnitId(context, "B_EDITING_ADMOB_N", "ca-app-pub-0000000000000000/0000000000"));
            // Only the native Admob banner gets a layout extra; the two plain Admob banners carry
            // no extras.
            filter.getExtras().putInt("layout_id", R.layout.en);
            adList.add(new AdListRequest(AdmobAdapters.NATIVE_BANNER, "h", filter));

            AdRequestFilter filter1 = new AdRequestFilter(
                    PreferenceHelper.getAdUnitId(context, "B_EDITING_ADMOB_R", "ca-app-pub-0000000000000000/0000000000"));
            adList.add(new AdListRequest(AdmobAdapters.BANNER, "r", filter1));

            AdRequestFilter filter2 = new AdRequestFilter(
                    PreferenceHelper.getAdUnitId(context, "B_EDITING_ADMOB_H", "ca-app-pub-0000000000000000/0000000000"));
            adList.add(new AdListRequest(AdmobAdapters.BANNER, "h", filter2));
        }

        if (AppPreferences.isAdEnabled(context, "Fan")) {
            AdRequestFilter filter = new AdRequestFilter(
                    PreferenceHelper.getAdUnitId(context, "B_EDITING_FAN_N_H", ""));

            filter.getExtras().putInt("layout_id", R.layout.ep);
            // Uses the no-click area stored under EditBanner, whereas the home card reads
            // HomeCard.
            filter.getExtras().putString("no_click_area", PreferenceHelper.getNoClickArea(context, "EditBanner"));
            adList.add(new AdListRequest(FanAdapters.NATIVE_BANNER, "h", filter));

            AdRequestFilter filter1 = new AdRequestFilter(
                    PreferenceHelper.getAdUnitId(context, "B_EDITING_FAN_H", ""));
            adList.add(new AdListRequest(FanAdapters.BANNER, "h", filter1));
        }

        getHelper().appendBannerAds(context, adList);
        return adList;
    }
}
