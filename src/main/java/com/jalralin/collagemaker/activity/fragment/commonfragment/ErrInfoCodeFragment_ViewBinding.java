/*
 * ButterKnife.bind builds this binding for ErrInfoCodeFragment. It looks up both buttons as
 * required views, so binding fails if either id is missing from the view. Each button gets its own
 * listener class, built with this binding and the target. unbind clears the target first and then
 * removes both listeners.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the OK (button1) and Feedback (button2) buttons to ErrInfoCodeFragment.onClick.
 */
public class ErrInfoCodeFragment_ViewBinding implements Unbinder {
    private ErrInfoCodeFragment target;
    private View okView;
    private View feedbackView;

    @UiThread
    public ErrInfoCodeFragment_ViewBinding(ErrInfoCodeFragment target, View source) {
        this.target = target;
        okView = Utils.findRequiredView(source, android.R.id.button1, "method 'onClick'");
        okView.setOnClickListener(new ErrInfoCodeClickListener(this, target));
        feedbackView = Utils.findRequiredView(source, android.R.id.button2, "method 'onClick'");
        feedbackView.setOnClickListener(new ErrInfoCodeClickListener2(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds target already null and throws instead of touching the cleared
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        okView.setOnClickListener(null);
        okView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
    }
}
