package unnamed;

import android.content.DialogInterface;

import com.jalralin.collagemaker.store.CloudStoreManager;

/** Negative button of the "item already owned" notice: restores purchases. */
final class RestoreDialogListener implements DialogInterface.OnClickListener {
    static final RestoreDialogListener INSTANCE = new RestoreDialogListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CloudStoreManager.getInstance().restorePurchases();
    }
}
