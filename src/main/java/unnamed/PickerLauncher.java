package unnamed;

import com.jalralin.collagemaker.activity.BaseActivity;

/**
 * Opens a photo picker behind the storage permission: with the permission the callback runs at
 * once; without it the permission is asked for only when the launcher was made to ask.
 */
class PickerLauncher {
    private final boolean mRequestPermission;

    PickerLauncher(BaseActivity activity, boolean requestPermission) {
        mRequestPermission = requestPermission;
    }

    void launch(BaseActivity activity, Runnable callback) {
        if (StoragePermissionHelper.hasStoragePermission(activity)) {
            callback.run();
        } else if (mRequestPermission) {
            StoragePermissionHelper.requestStoragePermission(activity);
        }
    }
}
