/*
 * Forwards every click it receives to onClick of the TextAdjustPanel given at construction, which
 * handles the clicked view.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import unnamed.ClickHandler;

class TextAdjustPanelClickListener extends ClickHandler {

    final TextAdjustPanel target;

    TextAdjustPanelClickListener(TextAdjustPanel_ViewBinding binding, TextAdjustPanel panel) {
        super();
        target = panel;
    }

    @Override
    public void onClick(View view) {
        target.onClick(view);
    }
}
