/*
 * Forwards each click on its bound view to the gallery fragment's onClickBtnCancel, passing the
 * clicked view through unchanged; only the fragment reference is stored.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import unnamed.ClickHandler;

class ImageGalleryCancelClickListener extends ClickHandler {
    final ImageGalleryFragment fragment;

    ImageGalleryCancelClickListener(ImageGalleryFragment_ViewBinding imageGalleryFragment_ViewBinding, ImageGalleryFragment imageGalleryFragment) {
        fragment = imageGalleryFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onClickBtnCancel(view);
    }
}
