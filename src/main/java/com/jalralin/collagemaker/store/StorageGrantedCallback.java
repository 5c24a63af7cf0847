/*
 * Listener for the storage-access prompt shown before asking again: confirming asks
 * StoragePermissionHelper to request storage permission for the store detail fragment, and
 * dismissing does nothing.
 */
package com.jalralin.collagemaker.store;

import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;

import unnamed.StoragePermissionHelper;

class StorageGrantedCallback implements AllowStorageAccessFragment.AccessCallback
{
    final StoreDetailFragment storeDetail;
    
    StorageGrantedCallback(StoreDetailFragment storeDetailFragment) {
        storeDetail = storeDetailFragment;
    }

    @Override
    public void onConfirm() {
        StoragePermissionHelper.requestStoragePermission(storeDetail);
    }

    @Override
    public void onDismiss() {
    }
}
