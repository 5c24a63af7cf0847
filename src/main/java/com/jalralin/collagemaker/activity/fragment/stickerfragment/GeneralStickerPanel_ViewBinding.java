/*
 * Binds GeneralStickerPanel.mRecyclerView to the required RecyclerView with id R.id.q3 inside the
 * given root view and clears it on unbind. unbind may run once; a second call sees target already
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

public class GeneralStickerPanel_ViewBinding implements Unbinder {
    private GeneralStickerPanel target;

    @UiThread
    public GeneralStickerPanel_ViewBinding(GeneralStickerPanel generalStickerPanel, View view) {
        this.target = generalStickerPanel;
        generalStickerPanel.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.q3, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GeneralStickerPanel generalStickerPanel = this.target;
        if (generalStickerPanel == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first is what lets a later unbind detect that the bindings are already
        // gone.
        this.target = null;
        generalStickerPanel.mRecyclerView = null;
    }
}
