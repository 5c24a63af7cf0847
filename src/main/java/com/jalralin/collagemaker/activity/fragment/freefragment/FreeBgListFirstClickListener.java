/*
 * Click handler that forwards each click to the background list fragment's onClick; the binder
 * argument is not kept.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.view.View;

import unnamed.ClickHandler;

class FreeBgListFirstClickListener extends ClickHandler {
    final FreeBgListFragment fragment;
    FreeBgListFirstClickListener(FreeBgListFragment_ViewBinding binder, FreeBgListFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void doClick(View v) {
        fragment.onClick(v);
    }
}
