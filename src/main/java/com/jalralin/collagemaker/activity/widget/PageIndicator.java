package com.jalralin.collagemaker.activity.widget;

import androidx.viewpager.widget.ViewPager;

/**
 * A tab row that follows a ViewPager's pages.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager viewPager);
}
