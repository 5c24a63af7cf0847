package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Horizontal row that holds HorizontalTabPageIndicator's tab views, styled by the given attribute.
 */
class TabContainerLayout extends LinearLayout {
    TabContainerLayout(Context context, int defStyleAttr) {
        super(context, null, defStyleAttr);
        setOrientation(HORIZONTAL);
    }
}
