/*
 * Handles the storage-access prompt for SettingActivity. Confirming requests storage permission.
 * Dismissing removes the two store auto-show extras from the launch intent when one exists. Unlike
 * the MainActivity callbacks, no pending action is reset.
 */
package com.jalralin.collagemaker.activity;

import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;

import unnamed.StoragePermissionHelper;

class SettingStorageAccessCallback implements AllowStorageAccessFragment.AccessCallback {
    final SettingActivity activity;

    SettingStorageAccessCallback(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onConfirm() {
        StoragePermissionHelper.requestStoragePermission(activity);
    }

    @Override
    public void onDismiss() {
        if (activity.getIntent() != null) {
            activity.getIntent().removeExtra("STORE_AUTOSHOW_NAME");
            activity.getIntent().removeExtra("STORE_AUTOSHOW_TYPE");
        }
    }
}
