/*
 * Forwards every click it receives to onClickView of the ImageCollageFragment given at
 * construction, which decides what each clicked view does.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import unnamed.ClickHandler;

class ImageCollageClickListener3 extends ClickHandler {

    final ImageCollageFragment target;

    ImageCollageClickListener3(ImageCollageFragment_ViewBinding binding, ImageCollageFragment fragment) {
        super();
        target = fragment;
    }

    @Override
    public void onClick(View view) {
        target.onClickView(view);
    }
}
