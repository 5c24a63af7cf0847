/*
 * Shows a two-button rating prompt: the q4 button dismisses it as declined, while the k6 button
 * dismisses it, opens the app store page for the host's package and records the app as rated.
 * onDismiss reads the choice back from rootView's tag and, unless the user chose to rate, adjusts
 * the stored rate counters depending on the getRateCount preference.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalralin.collagemaker.appdata.AppPreferences;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.DensityUtils;
import unnamed.Analytics;
import unnamed.ViewUtils;
import unnamed.BaseDialogFragment;

public class Give5RateFragment extends BaseDialogFragment {
    // Tag holds 0 when declined, 1 when the user chose to rate
    private View rootView;

    @Override
    public String getPageName() {
        return "Give5RateFragment";
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        Integer num = (Integer) this.rootView.getTag();
        // A null tag, from dismissing without either button, counts as declined. With getRateCount
        // 1 a counter of 3 or more is reset to -2 (4 becomes -2, 2 stays); with 2 the app is
        // marked rated; other values change nothing.
        if (num == null || num.intValue() == 0) {
            int i = AppPreferences.getPreferences(this.context).getInt("getRateCount", 0);
            if (i == 1) {
                if (AppPreferences.getRateCounter(this.context) >= 3) {
                    AppPreferences.setRateCounter(this.context, -2);
                }
            } else if (i == 2) {
                AppPreferences.setRated(this.context, true);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cm;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        Analytics.logEvent(getContext(), "Screen", getPageName());
        // Kept for onDismiss, which reads its tag, so onDismiss needs onViewCreated to have run.
        this.rootView = view;
        TextView textView = (TextView) this.rootView.findViewById(R.id.q4);
        TextView textView2 = (TextView) this.rootView.findViewById(R.id.k6);
        ViewUtils.setUppercaseText(textView, this.context);
        ViewUtils.setUppercaseText(textView2, this.context);
        textView.setOnClickListener(view1 -> {
                dismissDialog();
                this.rootView.setTag(Integer.valueOf(0));
        });
        textView2.setOnClickListener(view12 -> {
                dismissDialog();
                Give5RateFragment.this.rootView.setTag(Integer.valueOf(1));
                DensityUtils.openAppStore(this.context, Give5RateFragment.this.getActivity().getPackageName());
                AppPreferences.setRated(this.context, true);
        });
    }
}
