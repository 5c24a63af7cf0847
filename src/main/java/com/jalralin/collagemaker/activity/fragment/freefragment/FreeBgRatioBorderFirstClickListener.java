/*
 * Click handler that forwards each click to the ratio-border fragment's onClickView; the binder
 * argument passed in is ignored.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.view.View;

import unnamed.ClickHandler;

class FreeBgRatioBorderFirstClickListener extends ClickHandler {
    final FreeBgRatioBorderFragment fragment;
    FreeBgRatioBorderFirstClickListener(FreeBgRatioBorderFragment_ViewBinding binder, FreeBgRatioBorderFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void doClick(View v) {
        fragment.onClickView(v);
    }
}
