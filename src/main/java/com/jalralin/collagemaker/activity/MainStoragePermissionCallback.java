/*
 * Reacts to the storage-access prompt for MainActivity. Confirming asks for storage permission
 * through StoragePermissionHelper.
 */
package com.jalralin.collagemaker.activity;

import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;

import unnamed.StoragePermissionHelper;

class MainStoragePermissionCallback implements AllowStorageAccessFragment.AccessCallback {
    final MainActivity activity;

    MainStoragePermissionCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onConfirm() {
        StoragePermissionHelper.requestStoragePermission(activity);
    }

    @Override
    public void onDismiss() {
        // Dismissing drops both store auto-show extras when an intent exists, and it always zeroes
        // pendingAction.
        if (activity.getIntent() != null) {
            activity.getIntent().removeExtra("STORE_AUTOSHOW_NAME");
            activity.getIntent().removeExtra("STORE_AUTOSHOW_TYPE");
        }
        this.activity.pendingAction = 0;
    }
}
