package unnamed;

import android.content.Intent;

import com.jalralin.collagemaker.activity.BaseActivity;
import com.jalralin.collagemaker.activity.ImageSelectorActivity;

/** What PickerLauncher runs once the photos may be read: it opens the photo selector. */
class PickerCallback implements Runnable {
    private final BaseActivity mActivity;

    PickerCallback(BaseActivity activity) {
        mActivity = activity;
    }

    @Override
    public void run() {
        mActivity.startActivity(new Intent(mActivity, ImageSelectorActivity.class));
    }
}
