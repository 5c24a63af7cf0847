/*
 * Finishes PolicyActivity when the bound view is clicked.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;

class PolicyCloseClickListener implements View.OnClickListener {
    final PolicyActivity activity;

    PolicyCloseClickListener(PolicyActivity policyActivity) {
        this.activity = policyActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
