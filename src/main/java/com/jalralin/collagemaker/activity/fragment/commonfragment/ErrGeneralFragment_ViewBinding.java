/*
 * ButterKnife.bind creates this binding for an ErrGeneralFragment. The constructor finds the
 * required OK view in the fragment's root and attaches a click listener built from this binding
 * and the target. unbind detaches that listener. unbind can run only once, because a second call
 * finds target already null and throws.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the OK button (android.R.id.button1) to ErrGeneralFragment.dismissSelf.
 */
public class ErrGeneralFragment_ViewBinding implements Unbinder {
    private ErrGeneralFragment target;
    private View okView;

    @UiThread
    public ErrGeneralFragment_ViewBinding(ErrGeneralFragment target, View source) {
        this.target = target;
        okView = Utils.findRequiredView(source, android.R.id.button1, "method 'dismissSelf'");
        okView.setOnClickListener(new ErrGeneralClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        okView.setOnClickListener(null);
        okView = null;
    }
}
