/*
 * Keeps a TextView's enabled state in step with whether the watched text is empty. Empty text
 * makes it unclickable, disabled and black at alpha 66 of 255. Any text enables it and colors it
 * with the ch color resource, which is read through the host fragment's context on every such
 * change.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import photogridmaker.photocollagemaker.photogrid.R;

class ThemedButtonWatcher implements TextWatcher {
    final TextInputHost fragment;
    final TextView textView;

    ThemedButtonWatcher(TextInputHost fragment, TextView textView) {
        this.fragment = fragment;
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
            // The whole current text is tested rather than the changed span, so clearing the field
            // disables the view again.
            if (str.length() <= 0) {
                this.textView.setClickable(false);
                this.textView.setEnabled(false);
                this.textView.setTextColor(Color.argb(66, 0, 0, 0));
            } else {
                this.textView.setClickable(true);
                this.textView.setEnabled(true);
                // The color is looked up on each change with text, so the host's context must be
                // non-null whenever the user types.
                this.textView.setTextColor(this.fragment.context.getResources().getColor(R.color.ch));
            }
        }
    }
}
