/*
 * A dialog fragment for typing feedback. onAttach keeps the context and reads the argument once,
 * and onCreateView builds an edit field with send and cancel text views below it. One
 * InputClickListener serves both views. A ThemedButtonWatcher on the edit field is handed the send
 * view, so typing can change that view's state. hideDialog closes the dialog without requiring the
 * state to be unsaved.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import photogridmaker.photocollagemaker.photogrid.R;
import unnamed.DensityUtils;

/**
 * Feedback input dialog: the typed text is mailed with extraText (argument "Key.Extra.Text") as
 * the subject; send (R.id.tx) is enabled only while there is text, cancel is R.id.o9.
 */
public class TextInputHost extends DialogFragment {
    /**
     * These fields are package-private and stay null until onAttach (context, extraText) and
     * onCreateView (editText) set them.
     */
    Context context;
    EditText editText;
    String extraText;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // The argument is read in onAttach, so it must be set before the fragment attaches. It is
        // null when absent.
        extraText = getArguments() != null ? getArguments().getString("Key.Extra.Text") : null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtils.dpToPx(context, 20);
        root.setPadding(padding, padding, padding, padding);
        editText = new EditText(context);
        root.addView(editText);
        TextView send = new TextView(context);
        send.setId(R.id.tx);
        send.setText(R.string.k8);
        send.setPadding(padding, padding / 2, padding, padding / 2);
        TextView cancel = new TextView(context);
        cancel.setId(R.id.o9);
        cancel.setText(android.R.string.cancel);
        cancel.setPadding(padding, padding / 2, padding, padding / 2);
        root.addView(send);
        root.addView(cancel);

        InputClickListener clickListener = new InputClickListener(this);
        send.setOnClickListener(clickListener);
        cancel.setOnClickListener(clickListener);
        // Adding a TextWatcher does not fire it, so the disabled state set below holds until the
        // first edit.
        editText.addTextChangedListener(new ThemedButtonWatcher(this, send));
        // Nothing typed yet: send starts disabled
        send.setEnabled(false);
        return root;
    }

    void hideDialog() {
        // Allowing state loss means a dismiss after onSaveInstanceState does not throw
        // IllegalStateException.
        dismissAllowingStateLoss();
    }
}
