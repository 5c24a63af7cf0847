/*
 * Forwards each click on its bound view to TextColorPanel.onClick with the same view; the panel
 * reference is fixed at construction.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import unnamed.ClickHandler;

class TextColorPanelTapListener extends ClickHandler {
    final TextColorPanel panel;

    TextColorPanelTapListener(TextColorPanel_ViewBinding textColorPanel_ViewBinding, TextColorPanel textColorPanel) {
        panel = textColorPanel;
    }

    @Override
    public void onClick(View view) {
        panel.onClick(view);
    }
}
