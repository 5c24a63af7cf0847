/*
 * Binds TextFontPanel's two RecyclerViews and its store button from the inflated layout; a missing
 * id throws IllegalStateException. The button gets a TextFontPanelClickListener and is kept here
 * so unbind can detach it; unbind clears the panel's fields and throws if called a second time.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class TextFontPanel_ViewBinding implements Unbinder {
    private TextFontPanel target;
    private View storeButtonView;

    @UiThread
    public TextFontPanel_ViewBinding(TextFontPanel target, View source) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.j8, "field 'mRecyclerView'", RecyclerView.class);
        target.mSpecialFontRecyclerView = Utils.findRequiredViewAsType(source, R.id.sn, "field 'mSpecialFontRecyclerView'", RecyclerView.class);
        // The button has no panel field; only its click is bound.
        View view = Utils.findRequiredView(source, R.id.f2, "method 'onClick'");
        this.storeButtonView = view;
        view.setOnClickListener(new TextFontPanelClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        TextFontPanel target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mRecyclerView = null;
        target.mSpecialFontRecyclerView = null;
        this.storeButtonView.setOnClickListener(null);
        this.storeButtonView = null;
    }
}
