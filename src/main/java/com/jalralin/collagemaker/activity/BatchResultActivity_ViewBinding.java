/*
 * Connects the activity's views to the inflated layout by resource id, assigning the activity's
 * fields and attaching a listener object to each of the four clickable views. The binding keeps
 * its own references to those four views so that unbind can detach their listeners. unbind clears
 * every assigned activity field and then detaches and drops the listeners. It can run only once,
 * because the cleared target marks the binding as already released.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.jalralin.collagemaker.activity.widget.CircularProgressView;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class BatchResultActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null target is how a repeated unbind is detected.
     */
    private BatchResultActivity target;

    /**
     * Held only so that unbind can remove these views' listeners; the back view is not stored on
     * the activity.
     */
    private View btnBackView;
    private View btnHomeView;
    private View btnInstagramView;
    private View imagePreviewView;

    @UiThread
    public BatchResultActivity_ViewBinding(BatchResultActivity activity, View source) {
        this.target = activity;
        // ButterKnife's findRequiredView fails with the given description when the id is not in
        // the layout, so a layout without any of these views fails here at bind time.
        View view = Utils.findRequiredView(source, R.id.d7, "field 'mBtnBack' and method 'onClick'");
        AppCompatImageView btnBack = Utils.castView(view, R.id.d7, "field 'mBtnBack'",
                AppCompatImageView.class);

        this.btnBackView = view;
        // Each clickable view gets its own listener class, built with both this binding and the
        // activity.
        view.setOnClickListener(new BatchResultClickListener(this, activity));
        // The local view variable is reused for each clickable view, and its current value is
        // stored in the matching field before it is reassigned.
        view = Utils.findRequiredView(source, R.id.e1, "field 'mBtnHome' and method 'onClick'");
        activity.mBtnHome = Utils.castView(view, R.id.e1, "field 'mBtnHome'",
                AppCompatImageView.class);

        this.btnHomeView = view;
        view.setOnClickListener(new BatchResultClickListener2(this, activity));
        activity.mSaveText = Utils.findRequiredViewAsType(source, R.id.qm, "field 'mSaveText'",
                TextView.class);

        activity.mImageThumbnail = Utils.findRequiredViewAsType(source, R.id.qe,
                "field 'mImageThumbnail'", ImageView.class);
        FrameLayout imagePreviewLayout = Utils.findRequiredViewAsType(source, R.id.qb,
                "field 'mImagePreviewLayout'", FrameLayout.class);
        activity.mShareTo = Utils.findRequiredViewAsType(source, R.id.s3, "field 'mShareTo'", TextView.class);
        activity.mTvInstagram = Utils.findRequiredViewAsType(source, R.id.wz, "field 'mTvInstagram'", TextView.class);
        view = Utils.findRequiredView(source, R.id.e3, "field 'mBtnInstagram' and method 'onClick'");
        activity.mBtnInstagram = Utils.castView(view, R.id.e3, "field 'mBtnInstagram'",
                ImageView.class);

        this.btnInstagramView = view;
        view.setOnClickListener(new BatchResultClickListener3(this, activity));
        activity.mPreviewLayout = Utils.findRequiredViewAsType(source, R.id.p1,
                "field 'mPreviewLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.qa, "field 'mImagePreview' and method 'onClick'");
        activity.mImagePreview = Utils.castView(view, R.id.qa, "field 'mImagePreview'",
                AppCompatImageView.class);

        this.imagePreviewView = view;
        view.setOnClickListener(new BatchResultClickListener4(this, activity));
        activity.mSaveHintLayout = Utils.findRequiredViewAsType(source, R.id.qn,
                "field 'mSaveHintLayout'", LinearLayout.class);
        activity.mSaveProgressBar = Utils.findRequiredViewAsType(source, R.id.qq,
                "field 'mSaveProgressBar'", CircularProgressView.class);
        activity.mSaveCompleteTV = Utils.findRequiredViewAsType(source, R.id.qc,
                "field 'mSaveCompleteTV'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is checked before anything else, so a second call throws before it touches
        // views that were already released.
        BatchResultActivity activity = this.target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            activity.mBtnHome = null;
            activity.mSaveText = null;
            activity.mImageThumbnail = null;
            activity.mShareTo = null;
            activity.mTvInstagram = null;
            activity.mBtnInstagram = null;
            activity.mPreviewLayout = null;
            activity.mImagePreview = null;
            activity.mSaveHintLayout = null;
            activity.mSaveProgressBar = null;
            activity.mSaveCompleteTV = null;
            // Listeners are removed before the references are dropped, so the views no longer hold
            // listener objects that refer to the activity.
            this.btnBackView.setOnClickListener(null);
            this.btnBackView = null;
            this.btnHomeView.setOnClickListener(null);
            this.btnHomeView = null;
            this.btnInstagramView.setOnClickListener(null);
            this.btnInstagramView = null;
            this.imagePreviewView.setOnClickListener(null);
            this.imagePreviewView = null;
        }
    }
}
