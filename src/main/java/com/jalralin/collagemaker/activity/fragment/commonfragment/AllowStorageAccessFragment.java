/*
 * Shows a two-button dialog and reports its outcome to an optional AccessCallback: the OK button
 * calls onConfirm once the dialog is dismissed, while closing it any other way calls onDismiss.
 * The confirmed flag, shared between onClick and onDismiss, keeps a confirmed dialog from also
 * reporting a dismissal. mBtnOK and mBtnClose are filled by AllowStorageAccessFragment_ViewBinding
 * and must be set before onViewCreated wires their clicks.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.Analytics;
import unnamed.BaseDialogFragment;

public class AllowStorageAccessFragment extends BaseDialogFragment implements View.OnClickListener {
    // Set when the user confirmed, so dismissing does not report a cancel
    private boolean confirmed;
    private AccessCallback listener;
    AppCompatImageView mBtnClose;
    View mBtnOK;

    public interface AccessCallback {
        void onConfirm();

        void onDismiss();
    }

    @Override
    public String getPageName() {
        return null;
    }

    public void setListener(AccessCallback onWindowFocusChangeListener) {
        this.listener = onWindowFocusChangeListener;
    }

    @Override
    public void onClick(View view) {
        // Set before dismissDialog so that an onDismiss run by the dismissal already sees the
        // confirmation and skips the onDismiss callback.
        if (view == this.mBtnOK) {
            this.confirmed = true;
        }
        dismissDialog();
        if (view == this.mBtnOK) {
            this.confirmed = true;
            AccessCallback onWindowFocusChangeListener = this.listener;
            if (onWindowFocusChangeListener != null) {
                onWindowFocusChangeListener.onConfirm();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        AccessCallback onWindowFocusChangeListener = this.listener;
        // A null listener is allowed; both callbacks are skipped then.
        if (onWindowFocusChangeListener != null && !this.confirmed) {
            onWindowFocusChangeListener.onDismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.al;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        Analytics.logEvent(getContext(), "Screen", getPageName());
        this.mBtnOK.setOnClickListener(this);
        this.mBtnClose.setOnClickListener(this);
    }
}
