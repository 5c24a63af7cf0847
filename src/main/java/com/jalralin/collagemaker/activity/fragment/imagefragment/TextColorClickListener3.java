/*
 * ClickHandler that TextColorPanel_ViewBinding attaches to the panel's border tab (R.id.wq); each
 * doClick passes the clicked view to TextColorPanel.onClick.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import unnamed.ClickHandler;

class TextColorClickListener3 extends ClickHandler {
    final TextColorPanel target;

    TextColorClickListener3(TextColorPanel_ViewBinding binding, TextColorPanel textColorPanel) {
        this.target = textColorPanel;
    }

    @Override
    public void doClick(View view) {
        this.target.onClick(view);
    }
}
