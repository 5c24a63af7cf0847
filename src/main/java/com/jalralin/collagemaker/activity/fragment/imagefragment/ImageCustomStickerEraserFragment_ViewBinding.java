/*
 * Gives three required views of an ImageCustomStickerEraserFragment layout click listeners and
 * removes them in unbind. No fragment fields are assigned; the binding keeps only the three views
 * so it can detach their listeners.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class ImageCustomStickerEraserFragment_ViewBinding implements Unbinder {
    private ImageCustomStickerEraserFragment target;
    private View closeButtonView;
    private View eraseModeButtonView;
    private View restoreModeButtonView;

    @UiThread
    public ImageCustomStickerEraserFragment_ViewBinding(ImageCustomStickerEraserFragment target, View source) {
        this.target = target;

        View view;
        // Each findRequiredView throws if source lacks the id, so binding fails early on an
        // incomplete layout.
        view = Utils.findRequiredView(source, R.id.d5, "method 'onClick'");
        closeButtonView = view;
        view.setOnClickListener(new ImageCustomStickerEraserClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.dp, "method 'onClick'");
        eraseModeButtonView = view;
        view.setOnClickListener(new ImageCustomStickerEraserClickListener2(this, target));
        view = Utils.findRequiredView(source, R.id.db, "method 'onClick'");
        restoreModeButtonView = view;
        view.setOnClickListener(new ImageCustomStickerEraserClickListener3(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        ImageCustomStickerEraserFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // Clearing each listener and then dropping the view leaves nothing bound after unbind.
            closeButtonView.setOnClickListener(null);
            closeButtonView = null;
            eraseModeButtonView.setOnClickListener(null);
            eraseModeButtonView = null;
            restoreModeButtonView.setOnClickListener(null);
            restoreModeButtonView = null;
        }
    }
}
