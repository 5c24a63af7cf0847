/*
 * Forwards each click on its bound view to the gallery fragment's onClickBtnFolder, passing the
 * clicked view through unchanged; only the fragment reference is stored.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import unnamed.ClickHandler;

class ImageGalleryFolderClickListener extends ClickHandler {
    final ImageGalleryFragment fragment;

    ImageGalleryFolderClickListener(ImageGalleryFragment_ViewBinding imageGalleryFragment_ViewBinding, ImageGalleryFragment imageGalleryFragment) {
        fragment = imageGalleryFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onClickBtnFolder(view);
    }
}
