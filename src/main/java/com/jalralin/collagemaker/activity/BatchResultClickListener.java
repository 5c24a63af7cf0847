/*
 * Forwards a click on a bound view to BatchResultActivity.onClick. The view-binding argument is
 * accepted but not stored.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;

import unnamed.ClickHandler;

class BatchResultClickListener extends ClickHandler {
    final BatchResultActivity activity;

    BatchResultClickListener(BatchResultActivity_ViewBinding batchResultActivity__ViewBinding, BatchResultActivity batchResultActivity) {
        this.activity = batchResultActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onClick(view);
    }
}
