package unnamed;

import android.content.DialogInterface;

/** A dialog button that only closes the dialog. */
final class DialogDismissListener implements DialogInterface.OnClickListener {
    static final DialogDismissListener INSTANCE = new DialogDismissListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
