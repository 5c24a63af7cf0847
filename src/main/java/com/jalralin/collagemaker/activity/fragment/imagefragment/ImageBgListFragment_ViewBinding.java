/*
 * Binds ImageBgListFragment's recycler, title layout and title text by id and routes clicks on the
 * dd and d5 views to it through two listener classes, and unbind undoes all of this.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class ImageBgListFragment_ViewBinding implements Unbinder {
    private ImageBgListFragment target;

    private View viewDd;

    private View viewD5;

    @UiThread
    public ImageBgListFragment_ViewBinding(final ImageBgListFragment target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.c8, "field 'mRecyclerView'", RecyclerView.class);
        target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.c1, "field 'mTitleLayout'", RelativeLayout.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.c0, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.dd, "method 'onClick'");
        viewDd = view;
        view.setOnClickListener(new BgListClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.d5, "method 'onClick'");
        viewD5 = view;
        view.setOnClickListener(new ImageBgListClickListener(this, target));
    }

    /**
     * Must be called at most once. A second call finds target null and throws. Clearing the click
     * listeners stops the views from holding the listeners created in the constructor.
     */
    @Override
    @CallSuper
    public void unbind() {
        ImageBgListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mTitleLayout = null;
        target.mTvTitle = null;

        viewDd.setOnClickListener(null);
        viewDd = null;
        viewD5.setOnClickListener(null);
        viewD5 = null;
    }
}
