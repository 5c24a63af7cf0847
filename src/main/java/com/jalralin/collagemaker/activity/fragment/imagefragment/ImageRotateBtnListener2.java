/*
 * Identical to the other ImageRotateBtnListener classes: the clicked view goes to
 * ImageRotateFragment.onBtnClick, where one method serves each button.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import unnamed.ClickHandler;

class ImageRotateBtnListener2 extends ClickHandler {
    final ImageRotateFragment fragment;

    ImageRotateBtnListener2(ImageRotateFragment_ViewBinding binding,
                            ImageRotateFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onBtnClick(view);
    }
}
