/*
 * Confirming the prompt in SettingActivity calls f.d with the activity. Dismissing does nothing,
 * so the intent extras stay as they were.
 */
package com.jalralin.collagemaker.activity;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;

class SettingStoragePermissionCallback implements AllowStorageAccessFragment.AccessCallback {
    final SettingActivity activity;

    SettingStoragePermissionCallback(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onConfirm() {
        f.d(activity);
    }

    @Override
    public void onDismiss() {

    }
}
