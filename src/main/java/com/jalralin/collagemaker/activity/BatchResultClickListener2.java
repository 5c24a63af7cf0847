/*
 * Passes a bound view's click on to BatchResultActivity.onClick. The view-binding argument is
 * ignored and only the activity is kept.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;

import unnamed.ClickHandler;

class BatchResultClickListener2 extends ClickHandler {
    final BatchResultActivity activity;

    BatchResultClickListener2(BatchResultActivity_ViewBinding batchResultActivity__ViewBinding, BatchResultActivity batchResultActivity) {
        this.activity = batchResultActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onClick(view);
    }
}
