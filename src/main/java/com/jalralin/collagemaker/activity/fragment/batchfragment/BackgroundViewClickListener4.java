/*
 * Forwards a click on a view wired by BatchBackgroundFragment_ViewBinding to the fragment's shared
 * onClick, which tells the views apart.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.view.View;

import unnamed.ClickHandler;

class BackgroundViewClickListener4 extends ClickHandler {
    final BatchBackgroundFragment mFragment;

    BackgroundViewClickListener4(BatchBackgroundFragment_ViewBinding binding, BatchBackgroundFragment fragment) {
        this.mFragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.mFragment.onClick(view);
    }
}
