/*
 * Click handler built from a view binding and an ImageCustomStickerFilterFragment; each doClick
 * hands the clicked view straight to that fragment's onClickBtnApply.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import unnamed.ClickHandler;

class StickerFilterClickListener extends ClickHandler {
    final ImageCustomStickerFilterFragment target;

    StickerFilterClickListener(ImageCustomStickerFilterFragment_ViewBinding binding, ImageCustomStickerFilterFragment imageCustomStickerFilterFragment) {
        this.target = imageCustomStickerFilterFragment;
    }

    @Override
    public void doClick(View view) {
        this.target.onClickBtnApply(view);
    }
}
