/*
 * Click handler that forwards each doClick view to ImageTextFragment.onClick; the binding argument
 * is accepted but not stored.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import unnamed.ClickHandler;

class ImageTextClickListener2 extends ClickHandler {
    final ImageTextFragment fragment;

    ImageTextClickListener2(ImageTextFragment_ViewBinding fragment_ViewBinding, ImageTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClick(view);
    }
}
