/*
 * Forwards a click on a bound view to FreeResultActivity.onClick. The view-binding argument is
 * accepted but not stored.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;

import unnamed.ClickHandler;

class FreeResultClickListener extends ClickHandler {
    final FreeResultActivity activity;

    FreeResultClickListener(FreeResultActivity_ViewBinding freeResultActivity__ViewBinding, FreeResultActivity freeResultActivity) {
        this.activity = freeResultActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onClick(view);
    }
}
