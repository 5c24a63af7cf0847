/*
 * Enables and recolors a TextView according to whether the watched text is empty. Empty text makes
 * the view unclickable, disabled and black at alpha 66 of 255, and any text makes it clickable,
 * enabled and a fixed opaque color.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

class ButtonEnableWatcher implements TextWatcher {
    final TextView textView;

    ButtonEnableWatcher(TextInputHost owner, TextView textView) {
        this.textView = textView;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence text, int start, int count,
                                  int after) {
    }

    public void onTextChanged(CharSequence text, int start, int before,
                              int count) {
        String str = text.toString();
        if (str != null) {
            // Only the whole current text is checked, not the changed range, so deleting the last
            // character disables the view again.
            if (str.length() <= 0) {
                this.textView.setClickable(false);
                this.textView.setEnabled(false);
                this.textView.setTextColor(Color.argb(66, 0, 0, 0));
            } else {
                this.textView.setClickable(true);
                this.textView.setEnabled(true);
                this.textView.setTextColor(Color.rgb(29, 233, 182));
            }
        }
    }
}
