/*
 * Click handler that passes every click, with the clicked view, to
 * ImageRatioFragment.onClickBtnApply.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import unnamed.ClickHandler;

class ImageRatioApplyListener extends ClickHandler {
    final ImageRatioFragment fragment;

    ImageRatioApplyListener(ImageRatioFragment_ViewBinding binding, ImageRatioFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onClickBtnApply(view);
    }
}
