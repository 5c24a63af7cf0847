/*
 * A dialog fragment that builds its view in code: a vertical layout holding the text from
 * getMessage and an OK button with id android.R.id.button1. onViewCreated then binds the view
 * through ButterKnife, which picks the _ViewBinding class of the fragment's runtime class and
 * wires the button there. onDestroyView undoes that binding. Subclasses change the text by
 * overriding getMessage and add buttons by extending onCreateView.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import photogridmaker.photocollagemaker.photogrid.R;
import unnamed.DensityUtils;

/**
 * Error dialog with a message (argument "Key.Err.Msg", default: saving failed) and an OK button
 * that closes it.
 */
public class ErrGeneralFragment extends DialogFragment {
    private Unbinder mUnbinder;

    /** The message shown: "Key.Err.Msg", or that saving failed. */
    protected String getMessage() {
        // getArguments is null when the fragment was created without a bundle. A missing bundle
        // and a missing key both fall back to the string resource.
        String msg = getArguments() != null ? getArguments().getString("Key.Err.Msg") : null;
        return msg != null ? msg : getString(R.string.l9);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtils.dpToPx(getContext(), 20);
        root.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(getContext());
        message.setText(getMessage());
        root.addView(message);
        Button ok = new Button(getContext());
        // This id must match the one the binding class looks up with findRequiredView, or bind
        // throws.
        ok.setId(android.R.id.button1);
        ok.setText(android.R.string.ok);
        root.addView(ok);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check keeps a second onDestroyView from unbinding again, which the binding
        // would reject with IllegalStateException.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    public void dismissSelf() {
        // This dismiss allows state loss, so a click that arrives after the state was saved does
        // not throw.
        dismissAllowingStateLoss();
    }
}
