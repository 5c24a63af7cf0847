/*
 * Runnable that hides the fragment's filter name view, doing nothing when that view or the
 * activity is null or the activity is finishing.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

class HideViewRunnable implements Runnable {

    final ImageCustomStickerFilterFragment fragment;

    HideViewRunnable(ImageCustomStickerFilterFragment filterFragment) {
        this.fragment = filterFragment;
    }

    @Override
    public void run() {
        if (this.fragment.filterNameView != null && this.fragment.activity != null && !this.fragment.activity.isFinishing()) {
            this.fragment.filterNameView.setVisibility(8);
        }
    }
}
