/*
 * Forwards each click on its bound view to the filter fragment's onClickBtnApply, passing the
 * clicked view through; only the fragment reference is stored.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import unnamed.ClickHandler;

class ImageFilterApplyClickListener extends ClickHandler {
    final ImageFilterFragment fragment;

    ImageFilterApplyClickListener(ImageFilterFragment_ViewBinding imageFilterFragment_ViewBinding, ImageFilterFragment imageFilterFragment) {
        fragment = imageFilterFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onClickBtnApply(view);
    }
}
