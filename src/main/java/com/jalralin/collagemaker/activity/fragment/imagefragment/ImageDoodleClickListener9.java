/*
 * Forwards each click, with the clicked view, to the doodle fragment's onViewClick; the only state
 * kept is the fragment reference set at construction.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import unnamed.ClickHandler;

class ImageDoodleClickListener9 extends ClickHandler {
    final ImageDoodleFragment fragment;

    ImageDoodleClickListener9(ImageDoodleFragment_ViewBinding imageDoodleFragment_ViewBinding, ImageDoodleFragment imageDoodleFragment) {
        fragment = imageDoodleFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onViewClick(view);
    }
}
