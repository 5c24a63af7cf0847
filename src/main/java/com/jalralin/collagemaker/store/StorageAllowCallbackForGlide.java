/*
 * Answers the storage-access prompt for a store fragment. Confirming passes the fragment's
 * activity, cast to AppCompatActivity, to f.d; dismissing does nothing.
 */
package com.jalralin.collagemaker.store;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;

class StorageAllowCallbackForGlide implements AllowStorageAccessFragment.AccessCallback {
    final BaseStoreFragment fragment;

    StorageAllowCallbackForGlide(BaseStoreFragment fragment) {
        this.fragment = fragment;
    }

    // AllowStorageAccessFragment.AccessCallback
    @Override
    public void onDismiss() {

    }

    // AllowStorageAccessFragment.AccessCallback
    @Override
    public void onConfirm() {
        f.d((AppCompatActivity) fragment.getActivity());
    }

}
