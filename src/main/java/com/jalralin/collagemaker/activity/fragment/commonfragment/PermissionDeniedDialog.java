/*
 * Cancelable alert shown after a permission is denied. Its message joins three string resources on
 * separate lines, and its positive button opens this app's details page in system settings.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import photogridmaker.photocollagemaker.photogrid.R;

public class PermissionDeniedDialog extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The lines appear in argument order, separated by plain newlines.
        String mm = String.format("%s\n%s\n%s", getString(R.string.ib),
                getString(R.string.n4), getString(R.string.nm));
        return new AlertDialog.Builder(getContext())
                .setCancelable(true)
                .setTitle(getString(R.string.k5))
                .setPositiveButton(getString(R.string.ic), (dialog, which) -> {
                    // The intent is built at click time from the dialog's current context. If no
                    // activity handles the intent, the ActivityNotFoundException is only logged,
                    // and the dialog still closes after the button.
                    try {
                        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                })
                .setMessage(mm)
                .create();
    }
}
