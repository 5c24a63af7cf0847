/*
 * Binds views from an ImageCollageFragment layout onto the fragment's fields, gives three of them
 * click listeners, and undoes both in unbind. The constructor looks up each view in the given
 * source view and assigns it to the fragment. It also keeps its own references to the three
 * clickable views so that unbind can detach their listeners. unbind works only once, because it
 * nulls target and a second call then throws.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class ImageCollageFragment_ViewBinding implements Unbinder {
    private ImageCollageFragment target;
    private View layoutButtonView;
    private View borderButtonView;
    private View backgroundButtonView;

    @UiThread
    public ImageCollageFragment_ViewBinding(ImageCollageFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException with this description if source lacks the
        // id, so a layout missing any of these views fails at bind time.
        view = Utils.findRequiredView(source, R.id.kg, "field 'mBtnLayout' and method 'onClickView'");
        // The same id is looked up again, this time type-checked as a TextView for the fragment
        // field.
        target.mBtnLayout = Utils.findRequiredViewAsType(view, R.id.kg, "field 'mBtnLayout'", TextView.class);
        // Kept so unbind can clear the listener after the fragment field has been nulled.
        layoutButtonView = view;
        view.setOnClickListener(new ImageCollageClickListener(this, target));

        view = Utils.findRequiredView(source, R.id.ke, "field 'mBtnBorder' and method 'onClickView'");
        target.mBtnBorder = Utils.findRequiredViewAsType(view, R.id.ke, "field 'mBtnBorder'", TextView.class);
        borderButtonView = view;
        view.setOnClickListener(new ImageCollageClickListener2(this, target));
        view = Utils.findRequiredView(source, R.id.kd, "field 'mBtnBackground' and method 'onClickView'");
        target.mBtnBackground = Utils.findRequiredViewAsType(view, R.id.kd, "field 'mBtnBackground'", TextView.class);
        backgroundButtonView = view;
        view.setOnClickListener(new ImageCollageClickListener3(this, target));

        // These three views get no listener, so the binding keeps no reference to them.
        view = Utils.findRequiredView(source, R.id.rm, "field 'mSelectedLayout'");
        target.mSelectedLayout = view;
        view = Utils.findRequiredView(source, R.id.rk, "field 'mSelectedBorder'");
        target.mSelectedBorder = view;
        view = Utils.findRequiredView(source, R.id.ri, "field 'mSelectedBackground'");
        target.mSelectedBackground = view;

    }

    @Override
    @CallSuper
    public void unbind() {
        ImageCollageFragment target = this.target;
        // A null target marks bindings that unbind has already cleared.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mBtnLayout = null;
            target.mBtnBorder = null;
            target.mBtnBackground = null;
            target.mSelectedLayout = null;
            target.mSelectedBorder = null;
            target.mSelectedBackground = null;

            // Clearing each stored view's listener and reference leaves the binding holding no
            // views after unbind.
            layoutButtonView.setOnClickListener(null);
            layoutButtonView = null;
            borderButtonView.setOnClickListener(null);
            borderButtonView = null;
            backgroundButtonView.setOnClickListener(null);
            backgroundButtonView = null;

        }
    }
}
