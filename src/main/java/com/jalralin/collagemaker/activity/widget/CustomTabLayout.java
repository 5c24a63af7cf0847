package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The store screens' tab strip (layouts aa and d4); it behaves as the Material TabLayout.
 */
public class CustomTabLayout extends TabLayout {
    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Selection state of the indicator strip that TabScrollListener settles after a scroll
    static class TabStrip {
        int selectedPosition;
        float selectionOffset;
    }
}
