/*
 * When onTabSelected fires, stores its fixed position as the TabStrip's selectedPosition and
 * resets selectionOffset to zero.
 */
package com.jalralin.collagemaker.activity.widget;

class TabScrollListener extends AnimatorCompat.ListenerAdapter {
    final CustomTabLayout.TabStrip tab;
    final int position;

    TabScrollListener(CustomTabLayout.TabStrip tab, int position) {
        this.tab = tab;
        this.position = position;
    }

    public void onTabSelected(AnimatorCompat animator) {
        this.tab.selectedPosition = this.position;
        this.tab.selectionOffset = 0.0F;
    }
}
