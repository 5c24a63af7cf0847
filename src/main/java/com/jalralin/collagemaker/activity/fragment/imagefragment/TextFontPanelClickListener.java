/*
 * Forwards each click on its bound view to TextFontPanel.onClick with the same view; only the
 * panel reference is stored.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import unnamed.ClickHandler;

class TextFontPanelClickListener extends ClickHandler {
    final TextFontPanel panel;

    TextFontPanelClickListener(TextFontPanel_ViewBinding textFontPanel_ViewBinding, TextFontPanel textFontPanel) {
        panel = textFontPanel;
    }

    @Override
    public void onClick(View view) {
        panel.onClick(view);
    }
}
