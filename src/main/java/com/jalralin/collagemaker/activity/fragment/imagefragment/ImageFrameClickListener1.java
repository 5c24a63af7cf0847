/*
 * Forwards each click, with the clicked view, to the frame fragment's onClickView; only the
 * fragment passed to the constructor is stored.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import unnamed.ClickHandler;

class ImageFrameClickListener1 extends ClickHandler {
    final ImageFrameFragment fragment;

    ImageFrameClickListener1(ImageFrameFragment_ViewBinding imageFrameFragment_ViewBinding, ImageFrameFragment imageFrameFragment) {
        fragment = imageFrameFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onClickView(view);
    }
}
