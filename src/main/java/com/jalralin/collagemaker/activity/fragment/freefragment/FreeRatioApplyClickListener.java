/*
 * Click handler that forwards each click to the ratio fragment's onClickBtnApply; the binder
 * argument is not kept.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.view.View;

import unnamed.ClickHandler;

class FreeRatioApplyClickListener extends ClickHandler {
    final FreeRatioFragment fragment;
    FreeRatioApplyClickListener(FreeRatioFragment_ViewBinding binder, FreeRatioFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void doClick(View v) {
        fragment.onClickBtnApply(v);
    }
}
