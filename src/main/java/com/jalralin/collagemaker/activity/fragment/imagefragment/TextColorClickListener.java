/*
 * Forwards every click it receives to onClick of the TextColorPanel given at construction, which
 * handles the clicked view.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import unnamed.ClickHandler;

class TextColorClickListener extends ClickHandler {

    final TextColorPanel target;

    TextColorClickListener(TextColorPanel_ViewBinding binding, TextColorPanel panel) {
        super();
        target = panel;
    }

    @Override
    public void onClick(View view) {
        target.onClick(view);
    }
}
