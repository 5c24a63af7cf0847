/*
 * Hides the filter name label after the delay set in showFilterName, skipping the work when the
 * label or activity is gone or the activity is finishing.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.view.View;

class FilterNameHideTask implements Runnable {
    final BatchFilterFragment mFragment;

    FilterNameHideTask(BatchFilterFragment fragment) {
        this.mFragment = fragment;
    }

    @Override
    public void run() {
        if (this.mFragment.mFilterNameView != null && this.mFragment.activity != null && !this.mFragment.activity.isFinishing()) {
            this.mFragment.mFilterNameView.setVisibility(View.GONE);
        }

    }
}
