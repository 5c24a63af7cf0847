/*
 * Wires the fragment to its layout by filling its view fields by id and sending clicks on four
 * views (rd, l0, dd, d5) to its onClick, and unbind undoes all of it. rd is bound to
 * selectCustomBgImage and l0 to imageDelete, while dd and d5 only get click listeners. Required
 * lookups throw when the id is missing from the layout. Optional ones leave the field null, which
 * the fragment's UI code has to tolerate.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class BatchBackgroundFragment_ViewBinding implements Unbinder {
    private BatchBackgroundFragment target;

    /**
     * Each clickable view is kept so that unbind can remove its listener.
     */
    private View selectCustomBgView;

    private View deleteView;

    private View prepareApplyView;

    private View confirmView;

    @UiThread
    public BatchBackgroundFragment_ViewBinding(final BatchBackgroundFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.rd, "field 'selectCustomBgImage' and method 'onClick'");
        target.selectCustomBgImage = Utils.castView(view, R.id.rd, "field 'selectCustomBgImage'", ImageView.class);
        selectCustomBgView = view;
        // DebouncingOnClickListener ignores a click that arrives right after another one, so a
        // quick double tap on an apply button reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The preview, seek bar, panels, list and text views are optional and become null when the
        // layout lacks them.
        target.mPreviewImage = Utils.findOptionalViewAsType(source, R.id.p0, "field 'mPreviewImage'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.l0, "field 'imageDelete' and method 'onClick'");
        target.imageDelete = Utils.castView(view, R.id.l0, "field 'imageDelete'", ImageView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        LinearLayout blurImage = Utils.findOptionalViewAsType(source, R.id.ca, "field 'blurImage'", LinearLayout.class);
        target.mBlurLeverSeekBar = Utils.findOptionalViewAsType(source, R.id.cb, "field 'mBlurLeverSeekBar'", SeekBar.class);
        target.filterSelected = Utils.findOptionalViewAsType(source, R.id.j0, "field 'filterSelected'", RelativeLayout.class);
        target.colorBarView = Utils.findOptionalViewAsType(source, R.id.ga, "field 'colorBarView'", RelativeLayout.class);
        target.mColorSelectorRv = Utils.findOptionalViewAsType(source, R.id.ge, "field 'mColorSelectorRv'", RecyclerView.class);
        target.mTextCustom = Utils.findOptionalViewAsType(source, R.id.wd, "field 'mTextCustom'", TextView.class);
        target.mTvTitle = Utils.findOptionalViewAsType(source, androidx.media.R.id.title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.dd, "method 'onClick'");
        prepareApplyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.d5, "method 'onClick'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BatchBackgroundFragment target = this.target;
        // Clearing target before anything else means a second unbind throws instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every view field that was filled so the fragment keeps no views after unbinding.
        target.selectCustomBgImage = null;
        target.mPreviewImage = null;
        target.imageDelete = null;
        target.mBlurLeverSeekBar = null;
        target.filterSelected = null;
        target.colorBarView = null;
        target.mColorSelectorRv = null;
        target.mTextCustom = null;
        target.mTvTitle = null;

        // Listeners are removed from the stored views so those views stop calling into the
        // fragment.
        selectCustomBgView.setOnClickListener(null);
        selectCustomBgView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        prepareApplyView.setOnClickListener(null);
        prepareApplyView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
