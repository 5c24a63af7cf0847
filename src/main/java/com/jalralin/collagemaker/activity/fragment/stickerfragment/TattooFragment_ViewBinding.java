/*
 * Binds TattooFragment's view pager and page indicator from the given source view by resource id,
 * and clears them again on unbind. Each lookup is optional, so a view that is not found leaves its
 * field null instead of failing.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.jalralin.collagemaker.activity.widget.HorizontalTabPageIndicator;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class TattooFragment_ViewBinding implements Unbinder {

    private TattooFragment target;

    @UiThread
    public TattooFragment_ViewBinding(TattooFragment target, View source) {
        this.target = target;

        target.mViewPager = Utils.findOptionalViewAsType(source, R.id.y9, "field 'mViewPager'",
                ViewPager.class);
        AppCompatImageButton applyButton = Utils.findOptionalViewAsType(source, R.id.d5, "field 'mBtnApply'",
                AppCompatImageButton.class);
        target.mPageIndicator = Utils.findOptionalViewAsType(source, R.id.of, "field " + "'mPageIndicator'",
                HorizontalTabPageIndicator.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TattooFragment target = this.target;
        // A second unbind call throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes the binding single-use; the fields are then cleared through
        // the local copy so the fragment no longer holds the views.
        this.target = null;

        target.mViewPager = null;
        target.mPageIndicator = null;
    }
}
