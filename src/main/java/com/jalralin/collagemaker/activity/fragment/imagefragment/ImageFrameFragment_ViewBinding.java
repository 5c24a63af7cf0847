/*
 * Looks up the tab labels and selection markers of ImageFrameFragment in the inflated layout and
 * assigns them to its fields. It also attaches one click listener each to the frame, adjust and
 * background tabs and to the apply button, all of which reach onClickView through the target. The
 * target and views are held until unbind, which nulls the fragment fields and detaches each
 * listener.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class ImageFrameFragment_ViewBinding implements Unbinder {
    private ImageFrameFragment target;

    /**
     * The clickable views are kept so that unbind can remove their listeners.
     */
    private View frameTabView;
    private View adjustTabView;
    private View backgroundTabView;
    private View applyView;

    @UiThread
    public ImageFrameFragment_ViewBinding(ImageFrameFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the layout does not contain the id, so every view must
        // exist in the fragment's layout.
        target.mTvFrame = Utils.findRequiredViewAsType(source, R.id.wu, "field 'mTvFrame'", TextView.class);
        target.mTvAdjust = Utils.findRequiredViewAsType(source, R.id.w3, "field 'mTvAdjust'", TextView.class);
        target.mTvBackground = Utils.findRequiredViewAsType(source, R.id.w5, "field 'mTvBackground'", TextView.class);
        target.mSelectedFrame = Utils.findRequiredView(source, R.id.rl, "field 'mSelectedFrame'");
        target.mSelectedAdjust = Utils.findRequiredView(source, R.id.rh, "field 'mSelectedAdjust'");
        target.mSelectedBackground = Utils.findRequiredView(source, R.id.rj, "field 'mSelectedBackground'");
        view = Utils.findRequiredView(source, R.id.dx, "method 'onClickView'");
        frameTabView = view;
        view.setOnClickListener(new ImageFrameClickListener1(this, target));
        view = Utils.findRequiredView(source, R.id.d0, "method 'onClickView'");
        adjustTabView = view;
        view.setOnClickListener(new ImageFrameClickListener2(this, target));
        view = Utils.findRequiredView(source, R.id.d9, "method 'onClickView'");
        backgroundTabView = view;
        view.setOnClickListener(new ImageFrameClickListener3(this, target));
        view = Utils.findRequiredView(source, R.id.d5, "method 'onClickView'");
        applyView = view;
        view.setOnClickListener(new ImageFrameClickListener4(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local first because the field is nulled before the fragment's
        // view fields are cleared. Calling unbind twice throws.
        ImageFrameFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvFrame = null;
        target.mTvAdjust = null;
        target.mTvBackground = null;
        target.mSelectedFrame = null;
        target.mSelectedAdjust = null;
        target.mSelectedBackground = null;

        this.frameTabView.setOnClickListener(null);
        this.frameTabView = null;
        this.adjustTabView.setOnClickListener(null);
        this.adjustTabView = null;
        this.backgroundTabView.setOnClickListener(null);
        this.backgroundTabView = null;
        this.applyView.setOnClickListener(null);
        this.applyView = null;
    }
}
