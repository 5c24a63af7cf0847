/*
 * Forwards every click it receives to onClick of the ImageCustomStickerEraserFragment given at
 * construction, so that fragment handles the clicked view and chooses the action by which view it
 * is.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import unnamed.ClickHandler;

class ImageCustomStickerEraserClickListener2 extends ClickHandler {

    final ImageCustomStickerEraserFragment target;

    ImageCustomStickerEraserClickListener2(ImageCustomStickerEraserFragment_ViewBinding binding, ImageCustomStickerEraserFragment fragment) {
        super();
        target = fragment;
    }

    @Override
    public void onClick(View view) {
        target.onClick(view);
    }
}
