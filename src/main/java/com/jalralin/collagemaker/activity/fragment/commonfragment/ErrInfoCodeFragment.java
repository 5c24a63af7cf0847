/*
 * Extends the general error dialog. getMessage appends the code in parentheses to the parent's
 * message, and onCreateView adds a second button (android.R.id.button2) below the parent's views.
 * ButterKnife routes both buttons to onClick through ErrInfoCodeFragment_ViewBinding, which it
 * picks for this class when the parent's onViewCreated binds.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import photogridmaker.photocollagemaker.photogrid.R;
import unnamed.CommonUtils;

/**
 * Error dialog with a message and its error code (arguments "Key.Err.Msg", "Key.Err.Code"): OK
 * closes it, Feedback (button2) opens a feedback mail that names the code, then closes it.
 */
public class ErrInfoCodeFragment extends ErrGeneralFragment {

    @Override
    protected String getMessage() {
        Bundle args = getArguments();
        // Without a bundle or a code, the code is 0, so the text ends in " (0)".
        int code = args != null ? args.getInt("Key.Err.Code") : 0;
        return super.getMessage() + " (" + code + ")";
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The cast relies on the parent returning its LinearLayout root.
        LinearLayout root = (LinearLayout) super.onCreateView(inflater, container, savedInstanceState);
        Button feedback = new Button(getContext());
        feedback.setId(android.R.id.button2);
        feedback.setText(R.string.k8);
        root.addView(feedback);
        return root;
    }

    public void onClick(View view) {
        if (view.getId() == android.R.id.button2) {
            // The mail carries the same text the dialog shows, code included.
            CommonUtils.sendFeedbackEmail(getActivity(), "", getMessage());
        }
        // Either button closes the dialog; for Feedback this happens after the mail is requested.
        dismissAllowingStateLoss();
    }
}
