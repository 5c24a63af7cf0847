/*
 * Shows the pro upgrade screen and starts the purchase through its presenter. onViewCreated reads
 * the PRO_FROM argument into fromSource and logs the entry. It then fills the tip and price texts
 * from f.a, using the product id and a "$7.99" fallback, and sizes the banner once layout is done.
 * Clicks open or close the details panel, leave the screen, or call presenter.purchase, and
 * handleBack mirrors the close paths. On success, onPurchaseSuccess logs, passes the activity and
 * this class to f.c, and opens ProCelebrateFrament the first time the preference allows it.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.appdata.AppPreferences;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.LogBuilder;
import unnamed.SubscribeProPresenter;
import unnamed.SubscribeProView;
import unnamed.Analytics;
import unnamed.ViewUtils;
import unnamed.Logger;

public class SubscribeProFragment
        extends CommonMvpFragment<SubscribeProView, SubscribeProPresenter>
        implements SubscribeProView, View.OnClickListener {

  /**
   * Filled in by SubscribeProFragment_ViewBinding, which looks up mTvTip and mImageBanner as
   * optional and the others as required.
   */
  AppCompatImageView mBtnBack;
  TextView mTvTip;
  TextView mTvDetails;
  View mProDetails;
  ImageView mImageBanner;

  private String fromSource;
  /**
   * The binding class does not set this field; onViewCreated finds it inside mProDetails, so it is
   * null before that.
   */
  private TextView mTvPrice;

  @Override
  protected int getLayoutId() {
    return R.layout.d0;
  }

  @Override
  protected String getLogTag() {
    return "SubscribeFragment";
  }

  @Override
  public void showLoading(boolean fromPay) {

  }

  @Override
  public void hideLoading(boolean fromPay) {

  }

  @Override
  public void updatePrice() {
    Logger.debug("SubscribeFragment", "updatePrice");
    // getString needs the fragment to be attached, so a price update that arrives before attach or
    // after detach is dropped.
    if (appContext == null || !isAdded()) {
      return;
    }
    ViewUtils.setTextIfNotEmpty(mTvTip,
        getString(R.string.jf,
            f
                .a(appContext,
                    "photogridmaker.photocollagemaker.photogrid.pro", "$7.99")));
    ViewUtils.setTextIfNotEmpty(mTvPrice, getString(R.string.n2,
        f.a(appContext, "photogridmaker.photocollagemaker.photogrid.pro", "$7.99")));
  }

  /**
   * Back closes the details panel first, with the same hide animation as the close-details button.
   * Only when the panel is not shown does it pass the activity and this class to f.c. It always
   * returns true, so every press is reported as handled.
   */
  public boolean handleBack() {
    if (ViewUtils.isViewShown(mProDetails)) {
      ViewUtils.setVisibleOrGone(mProDetails, false);
      ViewUtils.startAnimationSafe(mProDetails,
          AnimationUtils.loadAnimation(getContext(), R.anim.aa));
    } else {
      f.c((AppCompatActivity)getActivity(), SubscribeProFragment.class);
    }
    return true;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.d7:
        // The close event is logged only when PRO_FROM was "ResultGuide".
        if (TextUtils.equals(fromSource, "ResultGuide")) {
          Analytics.logEvent(appContext, "ResultGuide点击关闭");
        }

        f.c(activity, SubscribeProFragment.class);
        break;
      case R.id.wj:
        ViewUtils.setVisibleOrGone(mProDetails, true);
        ViewUtils.startAnimationSafe(mProDetails,
            AnimationUtils.loadAnimation(getContext(), R.anim.ac));
        break;
      case R.id.fj:
          Analytics.logEvent(appContext, "Entry_Pro_Click", fromSource);
          Analytics.logEvent(appContext,
              LogBuilder.newBuilder("Pro页面点击购买：").append(fromSource).toString());

          presenter.purchase(activity, "photogridmaker.photocollagemaker.photogrid.pro");
          break;
      case R.id.h4:
        ViewUtils.setVisibleOrGone(mProDetails, false);
        ViewUtils.startAnimationSafe(mProDetails,
            AnimationUtils.loadAnimation(getContext(), R.anim.aa));
        break;
      default:
        break;
    }
  }

  @Override
  public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Without arguments fromSource stays null, and the analytics calls and the Guide check receive
    // that null.
    if (getArguments() != null) {
      fromSource = getArguments().getString("PRO_FROM");
    }

    // When opened from the Guide flow, the back button gets the q1 drawable instead of its layout
    // image.
    if (TextUtils.equals(fromSource, "Guide")) {
      mBtnBack.setImageResource(R.drawable.q1);
    }

    Analytics.logEvent(getContext(), "Entry_Pro", fromSource);
    Analytics.logEvent(appContext,
        LogBuilder.newBuilder("Pro页面显示：").append(fromSource).toString());

    mTvTip.setText(getString(R.string.jf,
        f
            .a(appContext,
                "photogridmaker.photocollagemaker.photogrid.pro", "$7.99")));
    // setFlags replaces the paint flags with underline alone rather than adding underline to the
    // existing flags.
    mTvDetails.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

    mTvPrice = (TextView) mProDetails.findViewById(R.id.wa);
    mTvPrice.setText(getString(R.string.n2,
        f.a(appContext, "photogridmaker.photocollagemaker.photogrid.pro", "$7.99")));

    // Scale the banner height to keep the aspect ratio of the banner drawable
    mImageBanner.post(() -> {
      // Posted so the width is read after layout; before layout getWidth returns 0 and the
      // computed height would be 0.
      ViewGroup.LayoutParams layoutParams = mImageBanner.getLayoutParams();
      layoutParams.width = mImageBanner.getWidth();
      float bannerWidth = mImageBanner.getWidth();

      BitmapFactory.Options options = new BitmapFactory.Options();
      // inJustDecodeBounds fills only outWidth and outHeight and does not allocate the bitmap.
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeResource(appContext.getResources(), R.drawable.a2y, options);

      // The height is the width divided by the drawable's aspect ratio. For example, a 1080 px
      // banner showing a 720x360 drawable gets 1080 / 2.0 = 540 px.
      layoutParams.height = (int) (bannerWidth /
          ((float) options.outWidth / options.outHeight));
      mImageBanner.setLayoutParams(layoutParams);
    });
  }

  @Override
  public void onPurchaseSuccess(final boolean success) {
    Analytics.logEvent(appContext, "Entry_Pro_Success", fromSource);
    Analytics.logEvent(appContext,
        LogBuilder.newBuilder("Pro页面购买成功：").append(fromSource).toString());
    f.c(activity, SubscribeProFragment.class);
    // The preference defaults to true and is written as false just before the celebration opens,
    // so only the first successful purchase shows it.
    if (AppPreferences.getPreferences(appContext)
        .getBoolean("EnableShowProCelebrate", true)) {
      LogBuilder.writeBoolean(appContext, "EnableShowProCelebrate",
          false);
      f.a(
          activity, ProCelebrateFrament.class, null, R.id.jv, true, true);
    }
  }

  @Override
  protected SubscribeProPresenter createPresenter(@NonNull final SubscribeProView view) {
    return new SubscribeProPresenter(view);
  }
}
