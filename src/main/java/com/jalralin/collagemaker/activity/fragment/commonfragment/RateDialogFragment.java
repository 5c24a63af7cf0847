package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.Analytics;
import unnamed.BaseDialogFragment;
import unnamed.DensityUtils;
import unnamed.ViewUtils;

/**
 * Shown after the user chose "rate" in RateFeedbackFragment: asks for the store rating, with the
 * same two buttons as Give5RateFragment ("later" closes, "rate" opens the app's store page).
 */
public class RateDialogFragment extends BaseDialogFragment {

    @Override
    public String getPageName() {
        return "RateDialogFragment";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cm;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Analytics.logEvent(getContext(), "Screen", getPageName());
        TextView later = view.findViewById(R.id.q4);
        TextView rate = view.findViewById(R.id.k6);
        ViewUtils.setUppercaseText(later, context);
        ViewUtils.setUppercaseText(rate, context);
        later.setOnClickListener(v -> dismissDialog());
        rate.setOnClickListener(v -> {
            dismissDialog();
            DensityUtils.openAppStore(context, context.getPackageName());
        });
    }
}
