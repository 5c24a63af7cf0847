/*
 * Forwards each click to the given StickerFragment's onClickBtnApply with the clicked view; the
 * binding argument is not kept.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.view.View;

import unnamed.ClickHandler;

class StickerApplyClickHandler extends ClickHandler {
    final StickerFragment mFragment;

    @Override
    public void doClick(View view) {
        mFragment.onClickBtnApply(view);
    }

    StickerApplyClickHandler(final StickerFragment_ViewBinding binding, StickerFragment fragment) {
        mFragment = fragment;
    }
}
