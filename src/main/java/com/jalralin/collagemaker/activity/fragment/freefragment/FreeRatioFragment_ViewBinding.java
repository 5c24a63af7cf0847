/*
 * ButterKnife binding for the ratio fragment. The constructor looks up the recycler view, title
 * text and title bar by id and writes them into the fragment's fields. It also wires the apply and
 * cancel views to handlers that call onClickBtnApply and onClickBtnCancel. unbind reverses all of
 * this, clearing the fragment's fields, detaching both listeners and dropping the view references.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class FreeRatioFragment_ViewBinding implements Unbinder {
    private FreeRatioFragment fragment;
    private View applyView;
    private View cancelView;

    @UiThread
    public FreeRatioFragment_ViewBinding(FreeRatioFragment fragment, View source) {
        this.fragment = fragment;
        // The required-view lookups throw if an id is absent from source, so the layout must
        // contain all five ids.
        fragment.mRatioRecyclerView = Utils.findRequiredViewAsType(source, R.id.pw, "field 'mRatioRecyclerView'", RecyclerView.class);
        fragment.mRatioTitle = Utils.findRequiredViewAsType(source, R.id.px, "field 'mRatioTitle'", TextView.class);
        fragment.mTitleBar = Utils.findRequiredViewAsType(source, R.id.b3, "field 'mTitleBar'", RelativeLayout.class);
        applyView = Utils.findRequiredView(source, R.id.d5, "method 'onClickBtnApply'");
        applyView.setOnClickListener(new FreeRatioApplyClickListener(this, fragment));
        cancelView = Utils.findRequiredView(source, R.id.dd, "method 'onClickBtnCancel'");
        cancelView.setOnClickListener(new FreeRatioCancelClickListener(this, fragment));
    }

    @Override
    @CallSuper
    public void unbind() {
        FreeRatioFragment target = this.fragment;
        // A second unbind call throws, because the first one nulls the fragment reference.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;
        target.mRatioRecyclerView = null;
        target.mRatioTitle = null;
        target.mTitleBar = null;
        applyView.setOnClickListener(null);
        applyView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
