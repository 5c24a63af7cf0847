package com.zjsoft.zjad;

/**
 * Stand-in for the zjsoft ad SDK's own-network adapter names (a private SDK). The name only labels
 * ad requests; the stand-in SDK never fills an ad.
 */
public class ZjAdAdapters {
    public static final String NATIVE_BANNER = "com.zjsoft.zjad.NativeBanner";
}
