/*
 * Forwards each click on its bound view to the gallery fragment's onClickBtnApply, passing the
 * clicked view through; only the fragment reference is stored.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import unnamed.ClickHandler;

class ImageGalleryApplyClickListener extends ClickHandler {
    final ImageGalleryFragment fragment;

    ImageGalleryApplyClickListener(ImageGalleryFragment_ViewBinding imageGalleryFragment_ViewBinding, ImageGalleryFragment imageGalleryFragment) {
        fragment = imageGalleryFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onClickBtnApply(view);
    }
}
