/*
 * Binds the seek bar, the eraser and opacity mode buttons and the add button of
 * ImageTattooFragment to required views in the given root. Their ids R.id.f7, R.id.f8 and R.id.cy
 * are the same ones onClick switches on. unbind nulls all four fields and may run only once; a
 * second call throws IllegalStateException.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.jalralin.collagemaker.activity.widget.SeekBarWithTextView;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class ImageTattooFragment_ViewBinding implements Unbinder {
    private ImageTattooFragment target;

    @UiThread
    public ImageTattooFragment_ViewBinding(ImageTattooFragment imageTattooFragment, View view) {
        this.target = imageTattooFragment;
        imageTattooFragment.mSeekBar = Utils.findRequiredViewAsType(view, R.id.uc, "field 'mSeekBar'", SeekBarWithTextView.class);
        imageTattooFragment.mBtnEraser = Utils.findRequiredViewAsType(view, R.id.f7, "field 'mBtnEraser'", LinearLayout.class);
        imageTattooFragment.mBtnOpacity = Utils.findRequiredViewAsType(view, R.id.f8, "field 'mBtnOpacity'", LinearLayout.class);
        imageTattooFragment.mBtnAdd = Utils.findRequiredViewAsType(view, R.id.cy, "field 'mBtnAdd'", AppCompatImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImageTattooFragment imageTattooFragment = this.target;
        if (imageTattooFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so any later unbind fails the null check rather
        // than touching the fragment.
        this.target = null;
        imageTattooFragment.mSeekBar = null;
        imageTattooFragment.mBtnEraser = null;
        imageTattooFragment.mBtnOpacity = null;
        imageTattooFragment.mBtnAdd = null;
    }
}
