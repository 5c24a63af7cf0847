/*
 * A second doClick adapter for ImageRotateFragment: the clicked view goes unchanged to the stored
 * fragment's onBtnClick, and the listener keeps no other state.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import unnamed.ClickHandler;

class ImageRotateClickListenerB extends ClickHandler {
    final ImageRotateFragment fragment;

    ImageRotateClickListenerB(ImageRotateFragment_ViewBinding imageRotateFragment_ViewBinding, ImageRotateFragment imageRotateFragment) {
        this.fragment = imageRotateFragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onBtnClick(view);
    }
}
