/*
 * Wires the gallery fragment to its layout. It finds the required views by id, puts the folder
 * label, sign icon and gallery view into the fragment's fields, and attaches listeners for the
 * cancel, apply and folder buttons. unbind reverses all of this and may run only once.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.jalralin.collagemaker.activity.gallery.ui.GalleryMultiSelectGroupView;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class ImageGalleryFragment_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind, which makes a second unbind throw.
   */
  private ImageGalleryFragment target;

  /**
   * The button views are kept only so that unbind can remove their listeners.
   */
  private View cancelButtonView;

  private View applyButtonView;

  private View folderButtonView;

  @UiThread
  public ImageGalleryFragment_ViewBinding(final ImageGalleryFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dd, "field 'mBtnCancel' and method 'onClickBtnCancel'");
    // Only the view's type is checked here; the fragment has no field for the cancel or apply
    // button.
    Utils.castView(view, R.id.dd, "field 'mBtnCancel'", AppCompatImageView.class);
    cancelButtonView = view;
    view.setOnClickListener(new ImageGalleryCancelClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.d5, "field 'mBtnApply' and method 'onClickBtnApply'");
    Utils.castView(view, R.id.d5, "field 'mBtnApply'", AppCompatImageView.class);
    applyButtonView = view;
    view.setOnClickListener(new ImageGalleryApplyClickListener(this, target));
    target.mBtnSelectedFolder = Utils.findRequiredViewAsType(source,
            R.id.oq, "field 'mBtnSelectedFolder'",
            TextView.class);
    target.mSignMoreLessView = Utils.findRequiredViewAsType(source,
            R.id.s_, "field 'mSignMoreLessView'",
            AppCompatImageView.class);
    target.mGalleryGroupView = Utils.findRequiredViewAsType(source,
            R.id.k4, "field 'mGalleryGroupView'",
            GalleryMultiSelectGroupView.class);
    view = Utils.findRequiredView(source, R.id.df, "method 'onClickBtnFolder'");
    folderButtonView = view;
    view.setOnClickListener(new ImageGalleryFolderClickListener(this, target));
  }

  @CallSuper
  @Override
  public void unbind() {
    final ImageGalleryFragment target = this.target;
    // A second call fails here because the first call cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the fragment's fields drops its references to the views once they are unbound.
    target.mBtnSelectedFolder = null;
    target.mSignMoreLessView = null;
    target.mGalleryGroupView = null;

    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    applyButtonView.setOnClickListener(null);
    applyButtonView = null;
    folderButtonView.setOnClickListener(null);
    folderButtonView = null;
  }
}
