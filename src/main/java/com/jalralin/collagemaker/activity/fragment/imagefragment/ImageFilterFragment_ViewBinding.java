/*
 * Connects the filter fragment's apply view to a click listener built around the fragment, and
 * removes it again in unbind.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class ImageFilterFragment_ViewBinding implements Unbinder {
    private ImageFilterFragment target;

    private View applyView;

    @UiThread
    public ImageFilterFragment_ViewBinding(ImageFilterFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no view with this id, so the layout must contain the apply
        // button.
        view = Utils.findRequiredView(source, R.id.d5, "method 'onClickBtnApply'");
        applyView = view;
        view.setOnClickListener(new ImageFilterApplyClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        // Unbinding a second time throws. The listener is cleared so the view no longer reaches
        // the fragment.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        this.applyView.setOnClickListener(null);
        this.applyView = null;
    }
}
