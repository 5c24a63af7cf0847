/*
 * Forwards the same way as the first frame background listener: the ClickHandler doClick hook
 * passes the clicked view straight to the stored fragment's onClick method.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import unnamed.ClickHandler;

class FrameBackgroundClickListenerB extends ClickHandler {
    final FrameBackgroundFragment fragment;

    FrameBackgroundClickListenerB(FrameBackgroundFragment_ViewBinding frameBackgroundFragment_ViewBinding, FrameBackgroundFragment frameBackgroundFragment) {
        this.fragment = frameBackgroundFragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClick(view);
    }
}
