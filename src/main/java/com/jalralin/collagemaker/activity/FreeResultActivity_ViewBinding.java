package com.jalralin.collagemaker.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.widget.CircularProgressView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import photogridmaker.photocollagemaker.photogrid.R;

/**
 * Binds FreeResultActivity's views (layout a_) and its back, home and preview clicks.
 */
public class FreeResultActivity_ViewBinding implements Unbinder {
  private FreeResultActivity target;
  private View backView;
  private View homeView;
  private View previewView;

  @UiThread
  public FreeResultActivity_ViewBinding(FreeResultActivity target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.d7, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new FreeResultClickListener(this, target));

    view = Utils.findRequiredView(source, R.id.e1, "field 'mBtnHome' and method 'onClick'");
    target.mBtnHome = Utils.castView(view, R.id.e1, "field 'mBtnHome'", AppCompatImageView.class);
    homeView = view;
    view.setOnClickListener(new FreeResultClickListener2(this, target));

    view = Utils.findRequiredView(source, R.id.qa, "field 'mImagePreview' and method 'onClick'");
    target.mImagePreview = Utils.castView(view, R.id.qa, "field 'mImagePreview'", AppCompatImageView.class);
    previewView = view;
    view.setOnClickListener(new FreeResultClickListener3(this, target));

    target.mSaveText = Utils.findRequiredViewAsType(source, R.id.qm, "field 'mSaveText'", TextView.class);
    target.mShareRecyclerView = Utils.findRequiredViewAsType(source, R.id.s1, "field 'mShareRecyclerView'", RecyclerView.class);
    target.mPreViewProgressbar = Utils.findRequiredViewAsType(source, R.id.qd, "field 'mPreViewProgressbar'", ProgressBar.class);
    target.mImageThumbnail = Utils.findRequiredViewAsType(source, R.id.qe, "field 'mImageThumbnail'", ImageView.class);
    target.mPreviewLayout = Utils.findRequiredViewAsType(source, R.id.p1, "field 'mPreviewLayout'", LinearLayout.class);
    target.mSaveHintLayout = Utils.findRequiredViewAsType(source, R.id.qn, "field 'mSaveHintLayout'", LinearLayout.class);
    target.mSaveProgressBar = Utils.findRequiredViewAsType(source, R.id.qq, "field 'mSaveProgressBar'", CircularProgressView.class);
    target.mSaveCompleteTV = Utils.findRequiredViewAsType(source, R.id.qc, "field 'mSaveCompleteTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnHome = null;
    target.mImagePreview = null;
    target.mSaveText = null;
    target.mShareRecyclerView = null;
    target.mPreViewProgressbar = null;
    target.mImageThumbnail = null;
    target.mPreviewLayout = null;
    target.mSaveHintLayout = null;
    target.mSaveProgressBar = null;
    target.mSaveCompleteTV = null;

    backView.setOnClickListener(null);
    backView = null;
    homeView.setOnClickListener(null);
    homeView = null;
    previewView.setOnClickListener(null);
    previewView = null;
  }
}
