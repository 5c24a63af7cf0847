/*
 * Dialog offering a feedback button and a rate button, both uppercased and sharing one click
 * listener. A face drawable is appended to a text line as an inline image. Feedback only closes
 * the dialog. Rate closes it, records the rated flag, and then shows RateDialogFragment.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalralin.collagemaker.appdata.AppPreferences;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.Analytics;
import unnamed.BaseDialogFragment;
import unnamed.DensityUtils;
import unnamed.ViewUtils;

public class RateFeedbackFragment extends BaseDialogFragment {
  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    Analytics.logEvent(getContext(), "Screen", getPageName());
    TextView feedback = view.findViewById(R.id.q4);
    TextView rate = view.findViewById(R.id.rr);
    ViewUtils.setUppercaseText(feedback, context);
    ViewUtils.setUppercaseText(rate, context);
    feedback.setOnClickListener(clickListener);
    rate.setOnClickListener(clickListener);

    TextView faceTextView = view.findViewById(R.id.si);
    // The word "face" only carries the span. All four of its characters are covered by a 25dp
    // square image, which is appended after a space.
    Drawable drawable = getResources().getDrawable(R.drawable.um);
    drawable.setBounds(0, 0, DensityUtils.dpToPx(getContext(), 25.0F),
        DensityUtils.dpToPx(getContext(), 25.0F));
    ImageSpan imageSpan = new ImageSpan(drawable);
    SpannableString spannableString = new SpannableString("face");
    spannableString.setSpan(imageSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    faceTextView.append(" ");
    faceTextView.append(spannableString);
  }

  @Override
  public String getPageName() {
    return "RateFeedBackFragment";
  }

  @Override
  protected int getLayoutId() {
    return R.layout.ct;
  }

  /**
   * Created together with the fragment, so it already exists when onViewCreated attaches it to
   * both buttons. Clicks from any other view id do nothing.
   */
  private final View.OnClickListener clickListener = v -> {
    if (v.getId() == R.id.q4) {
      dismissDialog();
    } else if (v.getId() == R.id.rr) {
      dismissDialog();
      // The rated flag is stored before the follow-up dialog is shown, so it stays set even if
      // that dialog is later dismissed.
      AppPreferences.setRated(context, true);
      BaseDialogFragment dialogFragment = (BaseDialogFragment) Fragment
          .instantiate(context, RateDialogFragment.class.getName(), null);
      dialogFragment.show(getActivity().getSupportFragmentManager());
    }
  };
}
