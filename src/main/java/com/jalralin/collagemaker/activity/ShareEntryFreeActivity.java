/*
 * Receives images that other apps share into this one through the send intents and forwards them
 * to DummyActivity as a list of URI strings. onCreate reads the intent action and takes either the
 * single-item or the multiple-item branch. Each shared URI is checked with isUriValid. The
 * activity finishes early whenever nothing usable remains, and in every case it closes itself
 * before onCreate returns.
 */
package com.jalralin.collagemaker.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.DensityUtils;
import unnamed.Analytics;
import unnamed.MediaPathUtils;
import unnamed.Logger;

public class ShareEntryFreeActivity extends AppCompatActivity {
    /**
     * A URI is usable only when it is non-null and DensityUtils.validateUri returns 0; any other
     * result rejects it.
     */
    private boolean isUriValid(Uri uri) {
        boolean valid;
        try {
            if (uri == null) {
                valid = false;
                getString(R.string.er);
            }
            else if (DensityUtils.validateUri(this, uri) != 0) {
                valid = false;
                getString(R.string.er);
            }
            else valid = true;
            return valid;
        }
        finally {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Holds the single shared item as a string; it stays null when no image extra is present,
        // so nothing is added to paths.
        String uri;
        super.onCreate(savedInstanceState);
        Logger.debug("ShareEntryFreeActivity", "onCreate=" + this + ", savedInstanceState=" + savedInstanceState);
        Analytics.logEvent(this, "Screen", "ShareEntryFreeActivity");
        Intent intent = getIntent();
        if (intent == null || intent.getAction() == null) {
            finish();
            return;
        }

        ArrayList<String> paths = new ArrayList<>();
        boolean hasUri = false;
        if (intent.getAction().equals(Intent.ACTION_SEND)) {
            Logger.debug("ShareEntryFreeActivity", "ACTION_SEND");

            uri = null;
            // A self share carries a file path under its own extra key instead of EXTRA_STREAM,
            // and MediaPathUtils.uriFromPath turns that path into a URI.
            boolean selfShare = intent.getBooleanExtra("EXTRA_KEY_SHARE_SELF", false);
            if (selfShare) {
                String url = intent.getStringExtra("EXTRA_KEY_IMAGE_FILE_PATH");
                // When the path extra is missing, uri stays null and hasUri stays false, so the
                // later check closes the activity.
                if (url != null) {
                    Uri pathUri = MediaPathUtils.uriFromPath(url);
                    if (isUriValid(pathUri)) {
                        uri = pathUri.toString();
                        hasUri = true;
                    }
                    else {
                        // A rejected single item closes the activity at once instead of forwarding
                        // an empty list.
                        finish();
                        return;
                    }
                }
            }
            else {
                Bundle extras = intent.getExtras();
                if (extras != null && extras.containsKey(Intent.EXTRA_STREAM)) {
                    Uri shareUri = extras.getParcelable(Intent.EXTRA_STREAM);
                    if (isUriValid(shareUri)) {
                        hasUri = true;
                        uri = shareUri.toString();
                    }
                    else {
                        finish();
                        return;
                    }
                }
            }

            if (uri != null) {
                paths.add(uri);
            }
        }
        else if (intent.getAction().equals(Intent.ACTION_SEND_MULTIPLE)) {
            Logger.debug("ShareEntryFreeActivity", "ACTION_SEND_MULTIPLE");
            Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey(Intent.EXTRA_STREAM)) {
                // hasUri is set before any item is checked, so if every URI fails validation, the
                // later empty-paths check is what closes the activity.
                hasUri = true;
                ArrayList<Uri> uris = extras.getParcelableArrayList(Intent.EXTRA_STREAM);
                if (uris == null) {
                    finish();
                    return;
                }

                // Unlike the single-share branch, rejected items are skipped rather than ending
                // the share: three shared URIs with one rejected forward two paths.
                for (Uri shareUri : uris) {
                    if (isUriValid(shareUri)) {
                        paths.add(shareUri.toString());
                    }
                }
            }
        }
        // Any action other than the two send actions, or a share with no usable image, ends here.
        if (!hasUri || paths.isEmpty()) {
            finish();
            return;
        }
        // This is always true here, because the check above has already returned on an empty list.
        if (paths.size() > 0) {
            try {
                Intent i = new Intent(this, DummyActivity.class);
                i.setFlags(67108864);
                // The receiver reads these values under the same string keys, so both sides must
                // change together.
                i.putExtra("EXTRA_KEY_FROM_SHARE_ACTIVITY", true);
                i.putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", paths);
                i.putExtra("EXTRA_KEY_URI_SUPPORTED", true);
                i.putExtra("EXTRA_KEY_REPORT_MSG", "");
                i.putExtra("EXTRA_KEY_SUBJECT_MSG", "");
                i.putExtra("EXTRA_KEY_MODE", 32);
                startActivity(i);
                // Finishing right after the start keeps this entry screen off the back stack.
                finish();
            }
            catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
    }
}
