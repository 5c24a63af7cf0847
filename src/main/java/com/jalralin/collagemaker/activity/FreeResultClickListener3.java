/*
 * Routes a click on a bound view to FreeResultActivity.onClick. The view-binding argument is taken
 * but not kept.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;

import unnamed.ClickHandler;

class FreeResultClickListener3 extends ClickHandler {
    final FreeResultActivity activity;

    FreeResultClickListener3(FreeResultActivity_ViewBinding freeResultActivity__ViewBinding, FreeResultActivity freeResultActivity) {
        this.activity = freeResultActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onClick(view);
    }
}
