/*
 * Binds BodyAbsStickerPanel.mRecyclerView to the required RecyclerView with id R.id.q3 inside the
 * given root view and clears it again on unbind. unbind works once: a second call finds target
 * null and throws IllegalStateException.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class BodyAbsStickerPanel_ViewBinding implements Unbinder {
    private BodyAbsStickerPanel target;

    @UiThread
    public BodyAbsStickerPanel_ViewBinding(BodyAbsStickerPanel bodyAbsStickerPanel, View view) {
        this.target = bodyAbsStickerPanel;
        bodyAbsStickerPanel.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.q3, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BodyAbsStickerPanel bodyAbsStickerPanel = this.target;
        if (bodyAbsStickerPanel == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target here is what makes a repeated unbind fail the check above instead of
        // clearing the field twice.
        this.target = null;
        bodyAbsStickerPanel.mRecyclerView = null;
    }
}
