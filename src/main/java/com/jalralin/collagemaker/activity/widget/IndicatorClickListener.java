package com.jalralin.collagemaker.activity.widget;

import android.view.View;

import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;

class IndicatorClickListener implements View.OnClickListener {
    final HorizontalTabPageIndicator indicator;

    IndicatorClickListener(HorizontalTabPageIndicator indicator) {
        this.indicator = indicator;
    }

    public void onClick(View view) {
        HorizontalTabPageIndicator.TabView tabView = (HorizontalTabPageIndicator.TabView) view;
        // Tab index -1 is the custom-sticker tab, which opens custom stickers instead of switching
        // pages. The cast requires the tab listener to be a StickerFragment.
        if (tabView.tabIndex == -1) {
            if (indicator.tabListener != null) {
                ((StickerFragment) indicator.tabListener).openCustomSticker();
            }
            return;
        }
        int i = indicator.viewPager.getCurrentItem();
        int j = tabView.getTabIndex();
        indicator.viewPager.setCurrentItem(j);
        // Setting the current page again changes nothing, so a click on the shown tab selects it
        // again, which centres it in the row.
        if (i == j) {
            indicator.selectTab(j);
        }
    }
}
