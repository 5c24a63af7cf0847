package com.zjsoft.fan;

/**
 * Stand-in for the zjsoft ad SDK's Facebook Audience Network adapter names (a private SDK). The
 * names only label ad requests; the stand-in SDK never fills an ad.
 */
public class FanAdapters {
    public static final String BANNER = "com.zjsoft.fan.Banner";
    public static final String NATIVE_BANNER = "com.zjsoft.fan.NativeBanner";
    public static final String NATIVE_CARD = "com.zjsoft.fan.NativeCard";
    public static final String INTERSTITIAL = "com.zjsoft.fan.Interstitial";
    public static final String REWARDED_VIDEO = "com.zjsoft.fan.RewardedVideo";
}
