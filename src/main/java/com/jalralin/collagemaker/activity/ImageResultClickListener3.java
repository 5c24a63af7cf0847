/*
 * Routes a click on a bound view to ImageResultActivity.onClick. The view-binding argument is
 * taken but not kept.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;

import unnamed.ClickHandler;

class ImageResultClickListener3 extends ClickHandler {
    final ImageResultActivity activity;

    ImageResultClickListener3(ImageResultActivity_ViewBinding imageResultActivity__ViewBinding, ImageResultActivity imageResultActivity) {
        this.activity = imageResultActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onClick(view);
    }
}
