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
import unnamed.CommonUtils;
import unnamed.DensityUtils;

/**
 * Error dialog with a message and its error code (arguments "Key.Err.Msg", "Key.Err.Code"): OK
 * closes it, Feedback (button2) opens a feedback mail that names the code, then closes it.
 */
public class ErrInfoCodeFragment extends DialogFragment {
    private Unbinder mUnbinder;

    private String getMessage() {
        Bundle args = getArguments();
        String msg = args != null ? args.getString("Key.Err.Msg") : null;
        int code = args != null ? args.getInt("Key.Err.Code") : 0;
        return (msg != null ? msg : getString(R.string.l9)) + " (" + code + ")";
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
        ok.setId(android.R.id.button1);
        ok.setText(android.R.string.ok);
        root.addView(ok);
        Button feedback = new Button(getContext());
        feedback.setId(android.R.id.button2);
        feedback.setText(R.string.k8);
        root.addView(feedback);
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
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    public void onClick(View view) {
        if (view.getId() == android.R.id.button2) {
            CommonUtils.sendFeedbackEmail(getActivity(), "", getMessage());
        }
        dismissAllowingStateLoss();
    }
}
