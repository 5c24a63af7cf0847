package com.zjsoft.funnyad.effects;

import android.content.Context;

/**
 * Stand-in for the zjsoft funnyad particle config (a private SDK): particle sizes and speeds are
 * given in dp and turned into pixels of the screen.
 */
public class f {
    private final float mDensity;

    public f(Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    /** Pixels for a length in dp. */
    public float dp(float value) {
        return value * mDensity;
    }
}
