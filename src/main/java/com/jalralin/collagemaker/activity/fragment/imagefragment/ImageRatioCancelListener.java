/*
 * Click handler that passes every click, with the clicked view, on to
 * ImageRatioFragment.onClickBtnCancel.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import unnamed.ClickHandler;

class ImageRatioCancelListener extends ClickHandler {
    final ImageRatioFragment fragment;

    ImageRatioCancelListener(ImageRatioFragment_ViewBinding binding, ImageRatioFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onClickBtnCancel(view);
    }
}
