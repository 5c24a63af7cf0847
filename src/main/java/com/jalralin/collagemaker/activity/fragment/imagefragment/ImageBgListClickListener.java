/*
 * Forwards every click it receives to onClick of the ImageBgListFragment given at construction, so
 * that fragment decides what each clicked view does.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import unnamed.ClickHandler;

class ImageBgListClickListener extends ClickHandler {

    final ImageBgListFragment target;

    ImageBgListClickListener(ImageBgListFragment_ViewBinding binding, ImageBgListFragment fragment) {
        super();
        target = fragment;
    }

    @Override
    public void onClick(View view) {
        target.onClick(view);
    }
}
