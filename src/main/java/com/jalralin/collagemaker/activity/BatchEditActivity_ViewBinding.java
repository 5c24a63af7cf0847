/*
 * Binds the activity's view fields to views found by id in the inflated layout and clears them
 * again on unbind. Each lookup is required, so a layout missing one of these ids, or holding a
 * view of another type there, fails while the binding is built. The tools menu and top bar are
 * looked up only to require their presence and are not stored.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jalralin.baseutils.widget.SpeedRecyclerView;
import com.jalralin.collagemaker.activity.widget.BatchLayoutView;
import com.jalralin.collagemaker.activity.widget.BatchToolsMenuLayout;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class BatchEditActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which also marks this binding as spent.
     */
    private BatchEditActivity target;

    @UiThread
    public BatchEditActivity_ViewBinding(BatchEditActivity target, View source) {
        this.target = target;

        BatchToolsMenuLayout toolsMenuLayout = Utils.findRequiredViewAsType(source,
                R.id.c5, "field 'mBatchToolsMenuLayout'", BatchToolsMenuLayout.class);
        target.mBtnBack = Utils.findRequiredViewAsType(source,
                R.id.d7, "field 'mBtnBack'", LinearLayout.class);
        target.mBtnSave = Utils.findRequiredViewAsType(source,
                R.id.ep, "field 'mBtnSave'", FrameLayout.class);
        target.mEditPage = Utils.findRequiredViewAsType(source,
                R.id.hk, "field 'mEditPage'", TextView.class);
        target.mSpeedRecyclerView = Utils.findRequiredViewAsType(source,
                R.id.so, "field 'mSpeedRecyclerView'", SpeedRecyclerView.class);
        target.mFitLayoutView = Utils.findRequiredViewAsType(source,
                R.id.j4, "field 'mFitLayoutView'", BatchLayoutView.class);
        target.mSeekBar = Utils.findRequiredViewAsType(source,
                R.id.c4, "field 'mSeekBar'", SeekBar.class);
        target.mBtnFilter = Utils.findRequiredViewAsType(source,
                R.id.dr, "field 'mBtnFilter'", AppCompatImageView.class);
        target.mTvFilter = Utils.findRequiredViewAsType(source,
                R.id.wm, "field 'mTvFilter'", TextView.class);
        target.mBgRecyclerView = Utils.findRequiredViewAsType(source,
                R.id.c8, "field 'mBgRecyclerView'", RecyclerView.class);
        Utils.findRequiredView(source, R.id.vs, "field 'mTopBar'");
        target.mBannerAdLayout = Utils.findRequiredViewAsType(source,
                R.id.ar, "field 'mBannerAdLayout'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BatchEditActivity target = this.target;
        // A second unbind throws instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears each field the constructor assigned, so the activity keeps no view references
        // after unbinding.
        target.mBtnBack = null;
        target.mBtnSave = null;
        target.mEditPage = null;
        target.mSpeedRecyclerView = null;
        target.mFitLayoutView = null;
        target.mSeekBar = null;
        target.mBtnFilter = null;
        target.mTvFilter = null;
        target.mBgRecyclerView = null;
        target.mBannerAdLayout = null;
    }
}
