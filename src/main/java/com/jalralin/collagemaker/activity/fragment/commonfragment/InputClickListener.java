/*
 * Handles the two buttons of a text-input dialog shown by TextInputHost. The tx button closes the
 * dialog, toggles the soft keyboard and may send the typed text as feedback email. The o9 button
 * only toggles the keyboard and closes the dialog.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.CommonUtils;
import unnamed.LogBuilder;

class InputClickListener
        implements View.OnClickListener
{
    final TextInputHost fragment;

    InputClickListener(TextInputHost fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(View view)
    {
        // The string is the value of Context.INPUT_METHOD_SERVICE, and the host's context must be
        // set before any click.
        InputMethodManager inputMethodManager = (InputMethodManager)this.fragment.context.getSystemService("input_method");
        if (view.getId() == R.id.tx)
        {
            this.fragment.hideDialog();
            inputMethodManager.toggleSoftInput(0, 2);
            String text = this.fragment.editText.getText().toString();
            // Nothing is sent unless the host's extraText is non-empty. For example, typed "hello"
            // with extraText "X" gives a second argument of "(5)X", the length in brackets
            // followed by the extra text.
            if (text != null && !TextUtils.isEmpty(this.fragment.extraText))
                CommonUtils.sendFeedbackEmail(this.fragment.getActivity(), text, LogBuilder.newBuilder("(").append(text.length()).append(")").append(this.fragment.extraText).toString());
        }
        else if (view.getId() == R.id.o9)
        {
            inputMethodManager.toggleSoftInput(0, 2);
            this.fragment.hideDialog();
        }
    }
}
