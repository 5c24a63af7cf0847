/*
 * Binds LayoutFragment's five views by id from the source view into its fields, and clears those
 * fields again on unbind.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class LayoutFragment_ViewBinding implements Unbinder {
    private LayoutFragment target;

    @UiThread
    public LayoutFragment_ViewBinding(LayoutFragment layoutFragment, View source) {
        target = layoutFragment;
        // Each findRequired lookup throws when the id is absent from source; the quoted field name
        // goes into that error message.
        layoutFragment.mTemplatesRecyclerView = Utils.findRequiredViewAsType(source, R.id.uh,
                "field 'mTemplatesRecyclerView'", RecyclerView.class);
        layoutFragment.mBtnRatio = Utils.findRequiredViewAsType(source, R.id.mm, "field " +
                        "'mBtnRatio'",
                RelativeLayout.class);
        layoutFragment.mTvRatio = Utils.findRequiredViewAsType(source, R.id.mn, "field " +
                        "'mTvRatio'",
                TextView.class);
        layoutFragment.mViewLine = Utils.findRequiredView(source, R.id.ug, "field " +
                "'mViewLine'");
        layoutFragment.mIvShadow = Utils.findRequiredViewAsType(source, R.id.ui, "field " +
                        "'mIvShadow'",
                AppCompatImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LayoutFragment layoutFragment = target;
        // A second unbind throws, because the first one sets target to null.
        if (layoutFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;
            layoutFragment.mTemplatesRecyclerView = null;
            layoutFragment.mBtnRatio = null;
            layoutFragment.mTvRatio = null;
            layoutFragment.mViewLine = null;
            layoutFragment.mIvShadow = null;
        }
    }
}
