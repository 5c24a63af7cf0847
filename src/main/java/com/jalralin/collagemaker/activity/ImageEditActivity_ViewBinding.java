/*
 * Connects ImageEditActivity's view fields to views found under a given source view, and clears
 * them again, following ButterKnife's Unbinder contract. The constructor looks up each resource id
 * with ButterKnife's Utils helpers and writes the result straight into the activity's fields, so
 * those fields must be visible from this package. Optional lookups may leave a field null.
 * Required lookups make binding fail when the view is absent. unbind nulls the target reference
 * and every field the constructor assigned. A second unbind throws instead of doing nothing.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.jalralin.collagemaker.activity.widget.EditLayoutView;
import com.jalralin.collagemaker.activity.widget.EditToolsMenuLayout;
import com.jalralin.collagemaker.activity.widget.SeekBarWithTextView;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundView;
import com.jalralin.collagemaker.photoproc.graphicsitems.DoodleView;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;
import com.jalralin.collagemaker.photoproc.graphicsitems.SwapOverlapView;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class ImageEditActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is set in the constructor and nulled by unbind, which
   * uses a null value here to detect that bindings were already cleared.
   */
  private ImageEditActivity target;

  @UiThread
  public ImageEditActivity_ViewBinding(ImageEditActivity target, View source) {
    this.target = target;
    // findOptionalViewAsType returns null when the id is not found and otherwise casts the view to
    // the given class. So fields bound this way, such as mBtnBack, can be null after binding. A
    // view of the wrong type fails with an exception that quotes the field description.
    target.mBtnBack = Utils.findOptionalViewAsType(source, R.id.d7, "field 'mBtnBack'", LinearLayout.class);
    target.mBtnSave = Utils.findOptionalViewAsType(source, R.id.ep, "field 'mBtnSave'", FrameLayout.class);
    target.mEditPage = Utils.findOptionalViewAsType(source, R.id.hk, "field 'mEditPage'", TextView.class);
    // findRequiredView throws an IllegalStateException naming the field when the id is missing
    // under source. Each field bound this way is non-null once the constructor returns, and a
    // layout lacking any of these views cannot be bound at all.
    target.mSwapLayout = Utils.findRequiredView(source, R.id.f4, "field 'mSwapLayout'");
    target.mCropLayout = Utils.findRequiredView(source, R.id.e7, "field 'mCropLayout'");
    target.mFilterLayout = Utils.findRequiredView(source, R.id.e8, "field 'mFilterLayout'");
    target.mGalleryLayout = Utils.findRequiredView(source, R.id.dy, "field 'mGalleryLayout'");
    target.mFlipHLayout = Utils.findRequiredView(source, R.id.ds, "field 'mFlipHLayout'");
    target.mFlipVLayout = Utils.findRequiredView(source, R.id.dt, "field 'mFlipVLayout'");
    target.mRotateLayout = Utils.findRequiredView(source, R.id.en, "field 'mRotateLayout'");
    target.mInsideLayout = Utils.findOptionalViewAsType(source, R.id.e2, "field 'mInsideLayout'", LinearLayout.class);
    target.mDeleteLayout = Utils.findRequiredView(source, R.id.dk, "field 'mDeleteLayout'");
    target.mTvRotate = Utils.findOptionalViewAsType(source, R.id.xg, "field 'mTvRotate'", TextView.class);
    target.mIvRotate = Utils.findOptionalViewAsType(source, R.id.m4, "field 'mIvRotate'", AppCompatImageView.class);
    RelativeLayout topToolBarLayout = Utils.findOptionalViewAsType(source, R.id.vs, "field 'mTopToolBarLayout'", RelativeLayout.class);
    FrameLayout previewLayout = Utils.findOptionalViewAsType(source, R.id.nr, "field 'mPreviewLayout'", FrameLayout.class);
    // Custom widget types are cast to their own classes, so the element with this id must be an
    // EditToolsMenuLayout or a subclass of it.
    target.mEditToolsMenu = Utils.findOptionalViewAsType(source, R.id.hp, "field 'mEditToolsMenu'", EditToolsMenuLayout.class);
    target.mItemView = Utils.findOptionalViewAsType(source, R.id.ll, "field 'mItemView'", ItemView.class);
    target.mBackgroundView = Utils.findOptionalViewAsType(source, R.id.c2, "field 'mBackgroundView'", BackgroundView.class);
    target.mEditLayoutView = Utils.findOptionalViewAsType(source, R.id.hj, "field 'mEditLayoutView'", EditLayoutView.class);
    target.mImgAlignLineV = Utils.findOptionalViewAsType(source, R.id.l7, "field 'mImgAlignLineV'", ImageView.class);
    target.mImgAlignLineH = Utils.findOptionalViewAsType(source, R.id.l6, "field 'mImgAlignLineH'", ImageView.class);
    target.mCollageMenuLayout = Utils.findOptionalViewAsType(source, R.id.g5, "field 'mCollageMenuLayout'", ViewGroup.class);
    target.mCollageMenu = Utils.findOptionalViewAsType(source, R.id.g4, "field 'mCollageMenu'", ViewGroup.class);
    target.mEditText = Utils.findOptionalViewAsType(source, R.id.hs, "field 'mEditText'", EditText.class);
    ViewGroup editTextLayout = Utils.findOptionalViewAsType(source, R.id.ho, "field 'mEditTextLayout'", ViewGroup.class);
    target.mSwapToastView = Utils.findOptionalViewAsType(source, R.id.u0, "field 'mSwapToastView'", TextView.class);
    target.mSwapOverlapView = Utils.findOptionalViewAsType(source, R.id.tz, "field 'mSwapOverlapView'", SwapOverlapView.class);
    target.mDoodleView = Utils.findOptionalViewAsType(source, R.id.hg, "field 'mDoodleView'", DoodleView.class);
    target.mRatioAndBgLayout = Utils.findOptionalViewAsType(source, R.id.pv, "field 'mRatioAndBgLayout'", LinearLayout.class);
    target.mBtnRatio = Utils.findOptionalViewAsType(source, R.id.eh, "field 'mBtnRatio'", TextView.class);
    // The background button is required while its label mTvBackground is optional, so the button
    // binds even when the layout has no label for it.
    target.mBtnBackground = Utils.findRequiredView(source, R.id.d8, "field 'mBtnBackground'");
    target.mTvBackground = Utils.findOptionalViewAsType(source, R.id.w4, "field 'mTvBackground'", TextView.class);
    target.mMenuMask = Utils.findRequiredView(source, R.id.g6, "field 'mMenuMask'");
    FrameLayout bottomLayout = Utils.findOptionalViewAsType(source, R.id.cj, "field 'mBottomLayout'", FrameLayout.class);
    target.mBannerAdLayout = Utils.findOptionalViewAsType(source, R.id.ar, "field 'mBannerAdLayout'", ViewGroup.class);
    target.mCustomStickerMenuLayout = Utils.findOptionalViewAsType(source, R.id.gq, "field 'mCustomStickerMenuLayout'", ViewGroup.class);
    target.mCustomStickerMenuMask = Utils.findRequiredView(source, R.id.gr, "field 'mCustomStickerMenuMask'");
    target.mMiddleMaskLayout = Utils.findOptionalViewAsType(source, R.id.ns, "field 'mMiddleMaskLayout'", FrameLayout.class);
    target.mSeekBar = Utils.findOptionalViewAsType(source, R.id.hn, "field 'mSeekBar'", SeekBarWithTextView.class);
    // The grid-add container and both of its buttons are required. Their text labels below are
    // optional and may stay null.
    target.mGridAddLayout = Utils.findRequiredView(source, R.id.me, "field 'mGridAddLayout'");
    target.mBtnAdd2Grid = Utils.findRequiredView(source, R.id.cz, "field 'mBtnAdd2Grid'");
    target.mBtnPhotoOnPhoto = Utils.findRequiredView(source, R.id.ed, "field 'mBtnPhotoOnPhoto'");
    target.mTvAdd2Grid = Utils.findOptionalViewAsType(source, R.id.w2, "field 'mTvAdd2Grid'", TextView.class);
    target.mTvPhotoOnPhoto = Utils.findOptionalViewAsType(source, R.id.xc, "field 'mTvPhotoOnPhoto'", TextView.class);
    // All five sticker tool entries are looked up as required plain Views, so a layout missing any
    // one of them fails binding here.
    target.mStickerCropLayout = Utils.findRequiredView(source, R.id.ey, "field 'mStickerCropLayout'");
    target.mStickerFilterLayout = Utils.findRequiredView(source, R.id.f0, "field 'mStickerFilterLayout'");
    target.mStickerEraserLayout = Utils.findRequiredView(source, R.id.ez, "field 'mStickerEraserLayout'");
    target.mStickerFlipHLayout = Utils.findRequiredView(source, R.id.ew, "field 'mStickerFlipHLayout'");
    target.mStickerFlipVLayout = Utils.findRequiredView(source, R.id.ex, "field 'mStickerFlipVLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageEditActivity imageEditActivity = this.target;
    // A null target means unbind already ran for this binding. The repeated call is reported as an
    // IllegalStateException rather than ignored.
    if (imageEditActivity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      // The target reference is cleared before the fields. Any later unbind call then reaches the
      // check above and throws.
      this.target = null;
      // Each field the constructor assigned is set back to null in the same order, so the activity
      // stops holding the bound views after unbind.
      imageEditActivity.mBtnBack = null;
      imageEditActivity.mBtnSave = null;
      imageEditActivity.mEditPage = null;
      imageEditActivity.mSwapLayout = null;
      imageEditActivity.mCropLayout = null;
      imageEditActivity.mFilterLayout = null;
      imageEditActivity.mGalleryLayout = null;
      imageEditActivity.mFlipHLayout = null;
      imageEditActivity.mFlipVLayout = null;
      imageEditActivity.mRotateLayout = null;
      imageEditActivity.mInsideLayout = null;
      imageEditActivity.mDeleteLayout = null;
      imageEditActivity.mTvRotate = null;
      imageEditActivity.mIvRotate = null;
      imageEditActivity.mEditToolsMenu = null;
      imageEditActivity.mItemView = null;
      imageEditActivity.mBackgroundView = null;
      imageEditActivity.mEditLayoutView = null;
      imageEditActivity.mImgAlignLineV = null;
      imageEditActivity.mImgAlignLineH = null;
      imageEditActivity.mCollageMenuLayout = null;
      imageEditActivity.mCollageMenu = null;
      imageEditActivity.mEditText = null;
      imageEditActivity.mSwapToastView = null;
      imageEditActivity.mSwapOverlapView = null;
      imageEditActivity.mDoodleView = null;
      imageEditActivity.mRatioAndBgLayout = null;
      imageEditActivity.mBtnRatio = null;
      imageEditActivity.mBtnBackground = null;
      imageEditActivity.mTvBackground = null;
      imageEditActivity.mMenuMask = null;
      imageEditActivity.mBannerAdLayout = null;
      imageEditActivity.mCustomStickerMenuLayout = null;
      imageEditActivity.mCustomStickerMenuMask = null;
      imageEditActivity.mMiddleMaskLayout = null;
      imageEditActivity.mSeekBar = null;
      imageEditActivity.mGridAddLayout = null;
      imageEditActivity.mBtnAdd2Grid = null;
      imageEditActivity.mBtnPhotoOnPhoto = null;
      imageEditActivity.mTvAdd2Grid = null;
      imageEditActivity.mTvPhotoOnPhoto = null;
      imageEditActivity.mStickerCropLayout = null;
      imageEditActivity.mStickerFilterLayout = null;
      imageEditActivity.mStickerEraserLayout = null;
      imageEditActivity.mStickerFlipHLayout = null;
      // After this last assignment, activity code that runs after unbind sees null in every field
      // listed here and must not dereference them.
      imageEditActivity.mStickerFlipVLayout = null;
    }
  }
}
