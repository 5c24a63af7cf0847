/*
 * Adds nothing to ViewPager.OnPageChangeListener, whose three page callbacks implementers must
 * supply.
 */
package com.jalralin.collagemaker.activity.widget;

import androidx.viewpager.widget.ViewPager;

public interface OnPageSelectListener extends ViewPager.OnPageChangeListener {
}
