/*
 * Forwards clicks on the apply button wired by BatchFilterFragment_ViewBinding to
 * BatchFilterFragment.onClickBtnApply.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.view.View;

import unnamed.ClickHandler;

class FilterApplyClickListener extends ClickHandler {
    final BatchFilterFragment mFragment;

    FilterApplyClickListener(BatchFilterFragment_ViewBinding binding, BatchFilterFragment fragment) {
        this.mFragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.mFragment.onClickBtnApply(view);
    }
}
