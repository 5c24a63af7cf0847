/*
 * Bridges the storage-access prompt to the permission request: confirming asks
 * StoragePermissionHelper to request storage permission for the held store fragment, and
 * dismissing does nothing.
 */
package com.jalralin.collagemaker.store;

import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;

import unnamed.StoragePermissionHelper;

class StorageAllowCallbackForFragment implements AllowStorageAccessFragment.AccessCallback {
    final BaseStoreFragment fragment;

    StorageAllowCallbackForFragment(BaseStoreFragment fragment) {
        this.fragment = fragment;
    }

    // AllowStorageAccessFragment.AccessCallback
    @Override
    public void onDismiss() {

    }

    // AllowStorageAccessFragment.AccessCallback
    @Override
    public void onConfirm() {
        StoragePermissionHelper.requestStoragePermission(fragment);
    }
}
