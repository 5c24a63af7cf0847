/*
 * Click handler that forwards every click to the background fragment's onClick; the binder
 * argument is accepted but never stored.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.view.View;

import unnamed.ClickHandler;

class FreeBackgroundSecondClickListener extends ClickHandler {
    final FreeBackgroundFragment fragment;
    FreeBackgroundSecondClickListener(FreeBackgroundFragment_ViewBinding binder, FreeBackgroundFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void doClick(View v) {
        fragment.onClick(v);
    }
}
