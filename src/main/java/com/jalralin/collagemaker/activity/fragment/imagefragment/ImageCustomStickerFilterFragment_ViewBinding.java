/*
 * Hooks the view R.id.d5 in the fragment's layout to a StickerFilterClickListener built from this
 * binding and the fragment, and removes that listener on unbind. unbind may run only once, because
 * a second call finds target null and throws IllegalStateException.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class ImageCustomStickerFilterFragment_ViewBinding implements Unbinder {
    private ImageCustomStickerFilterFragment target;
    private View view;

    @UiThread
    public ImageCustomStickerFilterFragment_ViewBinding(ImageCustomStickerFilterFragment target, View source) {
        this.target = target;

        view = Utils.findRequiredView(source, R.id.d5, "method 'onClickBtnApply'");
        view.setOnClickListener(new StickerFilterClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view.setOnClickListener(null);
        view = null;
    }
}
