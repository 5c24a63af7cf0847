package com.zjsoft.funnyad.effects;

import android.content.Context;
import android.widget.LinearLayout;

/** Stand-in for the zjsoft funnyad layout helper (a private SDK). */
public class LayoutUtils {
    /** Layout params for a LinearLayout child of the given size in dp. */
    public static LinearLayout.LayoutParams createLayoutParams(Context context, int widthDp, int heightDp) {
        float density = context.getResources().getDisplayMetrics().density;
        return new LinearLayout.LayoutParams(Math.round(widthDp * density), Math.round(heightDp * density));
    }
}
