/*
 * Listener for the storage-access prompt offered after a denial: confirming passes the store
 * detail fragment's host activity to f.d, and dismissing does nothing.
 */
package com.jalralin.collagemaker.store;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;

class StorageDeniedCallback implements AllowStorageAccessFragment.AccessCallback
{
    final StoreDetailFragment storeDetail;
    
    StorageDeniedCallback(StoreDetailFragment storeDetailFragment) {
        storeDetail = storeDetailFragment;
    }

    @Override
    public void onConfirm() {
        f.d((AppCompatActivity)storeDetail.getActivity());
    }

    @Override
    public void onDismiss() {
    }
}
