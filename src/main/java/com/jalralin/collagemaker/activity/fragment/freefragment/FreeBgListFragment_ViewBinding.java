/*
 * Binds FreeBgListFragment's views from its layout. The optional list view goes into
 * mRecyclerView, and two required views get click listeners built with this binding and the
 * fragment. unbind reverses this and may run once; a second call throws IllegalStateException.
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

public class FreeBgListFragment_ViewBinding implements Unbinder {
    private FreeBgListFragment fragment;

    @UiThread
    public FreeBgListFragment_ViewBinding(FreeBgListFragment fragment, View source) {
        this.fragment = fragment;
        // Optional lookup: mRecyclerView stays null if the layout has no R.id.c8.
        fragment.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.c8, "field 'mRecyclerView'", RecyclerView.class);
        RelativeLayout titleLayout = Utils.findOptionalViewAsType(source, R.id.c1, "field 'mTitleLayout'", RelativeLayout.class);
        TextView tvTitle = Utils.findOptionalViewAsType(source, R.id.c0, "field 'mTvTitle'", TextView.class);
        View __butterknifeFindId;
        // R.id.dd and R.id.d5 are required, and their views are kept in fields so unbind can
        // detach the listeners.
        __butterknifeFindId = Utils.findRequiredView(source, R.id.dd, "method 'onClick'");
        mApplyView = __butterknifeFindId;
        __butterknifeFindId.setOnClickListener(new FreeBgListFirstClickListener(this, fragment));
        __butterknifeFindId = Utils.findRequiredView(source, R.id.d5, "method 'onClick'");
        mCancelView = __butterknifeFindId;
        __butterknifeFindId.setOnClickListener(new FreeBgListSecondClickListener(this, fragment));
    }

    private View mApplyView;

    private View mCancelView;

    @Override
    @CallSuper
    public void unbind() {
        FreeBgListFragment fragment = this.fragment;
        // fragment is cleared right after this check, so a second unbind finds it null and throws.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;
        fragment.mRecyclerView = null;
        mApplyView.setOnClickListener(null);
        mApplyView = null;
        mCancelView.setOnClickListener(null);
        mCancelView = null;
    }
}
