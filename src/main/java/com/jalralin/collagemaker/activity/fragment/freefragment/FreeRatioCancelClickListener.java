/*
 * Click handler that forwards each click to the ratio fragment's onClickBtnCancel; the binder
 * argument is not kept.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.view.View;

import unnamed.ClickHandler;

class FreeRatioCancelClickListener extends ClickHandler {
    final FreeRatioFragment fragment;
    FreeRatioCancelClickListener(FreeRatioFragment_ViewBinding binder, FreeRatioFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void doClick(View v) {
        fragment.onClickBtnCancel(v);
    }
}
