package com.zjsoft.baseadlib;

import android.content.Context;

/**
 * Stand-in for the zjsoft ad SDK's start-up entry (a private SDK). There is no ad network behind
 * the stand-in, so starting it does nothing and no ad ever fills.
 */
public class d {
    public static void a(Context context, String adConfig) {
    }
}
