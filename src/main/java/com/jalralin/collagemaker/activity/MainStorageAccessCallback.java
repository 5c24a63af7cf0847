/*
 * Reacts to the storage-access prompt for MainActivity. Confirming calls f.d with the activity.
 * Dismissing removes the two store auto-show extras from the launch intent and resets
 * pendingAction to 0.
 */
package com.jalralin.collagemaker.activity;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;

class MainStorageAccessCallback implements AllowStorageAccessFragment.AccessCallback {
    final MainActivity activity;

    MainStorageAccessCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onConfirm() {
        f.d(activity);
    }

    @Override
    public void onDismiss() {
        // Removing the extras means a later read of this intent no longer finds the store
        // auto-show request.
        if (activity.getIntent() != null) {
            activity.getIntent().removeExtra("STORE_AUTOSHOW_NAME");
            activity.getIntent().removeExtra("STORE_AUTOSHOW_TYPE");
        }
        activity.pendingAction = 0;
    }
}
