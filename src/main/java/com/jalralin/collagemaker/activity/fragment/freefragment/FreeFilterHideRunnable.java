/*
 * Runnable that hides the filter-name label. It does nothing when the label or activity is null or
 * the activity is finishing, so a late run does not touch a closing screen.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.view.View;

class FreeFilterHideRunnable implements Runnable{
    final FreeFilterFragment fragment;
    FreeFilterHideRunnable(FreeFilterFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void run() {
        if(fragment.mFilterNameText != null && fragment.activity != null
                && !fragment.activity.isFinishing()){
            fragment.mFilterNameText.setVisibility(View.GONE);
        }
    }
}
