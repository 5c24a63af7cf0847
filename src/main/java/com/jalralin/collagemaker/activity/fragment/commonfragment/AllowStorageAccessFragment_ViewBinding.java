/*
 * Connects AllowStorageAccessFragment's two button fields to views found under the given root,
 * keeping the close button typed as AppCompatImageView, and unbind clears them again. Each binding
 * can be cleared once; a second unbind finds target null and throws IllegalStateException.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class AllowStorageAccessFragment_ViewBinding implements Unbinder {
    private AllowStorageAccessFragment target;

    @UiThread
    public AllowStorageAccessFragment_ViewBinding(AllowStorageAccessFragment allowStorageAccessFragment, View view) {
        this.target = allowStorageAccessFragment;
        // Both lookups throw if the id is absent, using the quoted field name in the message, so
        // the layout must contain both ids.
        allowStorageAccessFragment.mBtnOK = Utils.findRequiredView(view, R.id.d4, "field 'mBtnOK'");
        allowStorageAccessFragment.mBtnClose = Utils.findRequiredViewAsType(view, R.id.dh, "field 'mBtnClose'", AppCompatImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AllowStorageAccessFragment allowStorageAccessFragment = this.target;
        if (allowStorageAccessFragment != null) {
            this.target = null;
            allowStorageAccessFragment.mBtnOK = null;
            allowStorageAccessFragment.mBtnClose = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
