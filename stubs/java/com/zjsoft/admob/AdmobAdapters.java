package com.zjsoft.admob;

/**
 * Stand-in for the zjsoft ad SDK's AdMob adapter names (a private SDK). The names only label ad
 * requests; the stand-in SDK never fills an ad.
 */
public class AdmobAdapters {
    public static final String BANNER = "com.zjsoft.admob.Banner";
    public static final String NATIVE_BANNER = "com.zjsoft.admob.NativeBanner";
    public static final String NATIVE_CARD = "com.zjsoft.admob.NativeCard";
    public static final String INTERSTITIAL = "com.zjsoft.admob.Interstitial";
    public static final String REWARDED_VIDEO = "com.zjsoft.admob.RewardedVideo";
}
