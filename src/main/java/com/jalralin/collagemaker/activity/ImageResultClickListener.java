/*
 * Forwards a click on a bound view to ImageResultActivity.onClick. The view-binding argument is
 * accepted but not stored.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;

import unnamed.ClickHandler;

class ImageResultClickListener extends ClickHandler {
    final ImageResultActivity activity;

    ImageResultClickListener(ImageResultActivity_ViewBinding imageResultActivity__ViewBinding, ImageResultActivity imageResultActivity) {
        this.activity = imageResultActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onClick(view);
    }
}
