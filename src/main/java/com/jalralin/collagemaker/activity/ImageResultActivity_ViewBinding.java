/*
 * Binds the result page's views by resource id into ImageResultActivity's fields and puts a
 * listener object on the back, home and preview views. Those three views are kept in this binding
 * so unbind can remove their listeners along with the field references. unbind can run once; a
 * second call throws.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jalralin.collagemaker.activity.widget.CircularProgressView;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class ImageResultActivity_ViewBinding implements Unbinder {
  private ImageResultActivity target;

  private View backButtonView;

  private View homeButtonView;

  private View previewView;

  @UiThread
  public ImageResultActivity_ViewBinding(final ImageResultActivity target, View source) {
    this.target = target;

    // One local variable is reused for each lookup; each clickable view is then copied to its own
    // field so unbind can find it later.
    View view;
    view = Utils.findRequiredView(source, R.id.d7, "field 'mBtnBack' and method 'onClick'");
    AppCompatImageView backButton = Utils.castView(view, R.id.d7, "field 'mBtnBack'", AppCompatImageView.class);

    backButtonView = view;
    // Each clickable view gets its own listener object, built with this binding and the activity.
    view.setOnClickListener(new ImageResultClickListener(this, target));

    view = Utils.findRequiredView(source, R.id.e1, "field 'mBtnHome' and method 'onClick'");
    // findRequiredView fails if the id is missing, and castView fails if the view is not an
    // AppCompatImageView, so layout mismatches surface at bind time.
    target.mBtnHome = Utils.castView(view, R.id.e1, "field 'mBtnHome'", AppCompatImageView.class);

    homeButtonView = view;
    view.setOnClickListener(new ImageResultClickListener2(this, target));

    // Views without click handling are looked up and type-checked in one call.
    target.mSaveText = Utils.findRequiredViewAsType(source, R.id.qm, "field 'mSaveText'", TextView.class);

    target.mShareRecyclerView = Utils.findRequiredViewAsType(source, R.id.s1, "field 'mShareRecyclerView'", RecyclerView.class);

    target.mPreViewProgressbar = Utils.findRequiredViewAsType(source, R.id.qd, "field 'mPreViewProgressbar'", ProgressBar.class);

    target.mImageThumbnail = Utils.findRequiredViewAsType(source, R.id.qe, "field 'mImageThumbnail'", ImageView.class);

    target.mPreviewLayout = Utils.findRequiredViewAsType(source, R.id.p1, "field 'mPreviewLayout'", LinearLayout.class);

    view = Utils.findRequiredView(source, R.id.qa, "field 'mImagePreview' and method 'onClick'");
    target.mImagePreview = Utils.castView(view, R.id.qa, "field 'mImagePreview'", AppCompatImageView.class);

    previewView = view;
    view.setOnClickListener(new ImageResultClickListener3(this, target));

    FrameLayout imagePreviewLayout = Utils.findRequiredViewAsType(source, R.id.qb, "field 'mImagePreviewLayout'", FrameLayout.class);

    target.mSaveHintLayout = Utils.findRequiredViewAsType(source, R.id.qn, "field 'mSaveHintLayout'", LinearLayout.class);

    target.mSaveProgressBar = Utils.findRequiredViewAsType(source, R.id.qq, "field 'mSaveProgressBar'", CircularProgressView.class);

    target.mSaveCompleteTV = Utils.findRequiredViewAsType(source, R.id.qc, "field 'mSaveCompleteTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageResultActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnHome = null;
    target.mSaveText = null;
    target.mShareRecyclerView = null;
    target.mPreViewProgressbar = null;
    target.mImageThumbnail = null;
    target.mPreviewLayout = null;
    target.mImagePreview = null;
    target.mSaveHintLayout = null;
    target.mSaveProgressBar = null;
    target.mSaveCompleteTV = null;

    // The listener objects were built with the activity, so they are detached here together with
    // the field references.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    homeButtonView.setOnClickListener(null);
    homeButtonView = null;
    previewView.setOnClickListener(null);
    previewView = null;
  }
}
