/*
 * When run, hides the filter fragment's name label by setting its visibility to 8, which is
 * View.GONE.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

class ImageFilterHideRunnable implements Runnable {
    final ImageFilterFragment fragment;

    ImageFilterHideRunnable(ImageFilterFragment imageFilterFragment) {
        fragment = imageFilterFragment;
    }

    @Override
    public void run() {
        // The hide is skipped when the label is null or the activity is null or finishing, because
        // the task can run after the screen is torn down.
        if (fragment.filterNameView != null && fragment.activity != null && !fragment.activity.isFinishing()) {
            fragment.filterNameView.setVisibility(8);
        }
    }
}
