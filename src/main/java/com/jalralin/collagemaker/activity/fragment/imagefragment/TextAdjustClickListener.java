/*
 * Forwards each click that ClickHandler delivers to doClick on to TextAdjustPanel.onClick; the
 * binding argument is not kept.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import unnamed.ClickHandler;

class TextAdjustClickListener extends ClickHandler {
  final TextAdjustPanel panel;

  TextAdjustClickListener(TextAdjustPanel_ViewBinding binding, TextAdjustPanel panel) {
    this.panel = panel;
  }

  @Override
  public void doClick(View p0) {
    this.panel.onClick(p0);
  }
}
