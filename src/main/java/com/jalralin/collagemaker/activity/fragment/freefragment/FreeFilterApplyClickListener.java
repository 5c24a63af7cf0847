/*
 * Click handler that forwards each click to the filter fragment's onClickBtnApply; the binder
 * argument is accepted but never stored.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.view.View;

import unnamed.ClickHandler;

class FreeFilterApplyClickListener extends ClickHandler {
    final FreeFilterFragment fragment;
    FreeFilterApplyClickListener(FreeFilterFragment_ViewBinding binder, FreeFilterFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void doClick(View v) {
        fragment.onClickBtnApply(v);
    }
}
