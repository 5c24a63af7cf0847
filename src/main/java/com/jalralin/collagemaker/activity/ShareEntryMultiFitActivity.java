/*
 * Receives images shared to the app, either one through ACTION_SEND or several through
 * ACTION_SEND_MULTIPLE. Candidate URIs pass through isUriValid, accepted ones become strings, and
 * a non-empty list is forwarded to DummyActivity with mode 16. A single ACTION_SEND can instead
 * carry a file path in EXTRA_KEY_IMAGE_FILE_PATH when EXTRA_KEY_SHARE_SELF is true. Every path
 * ends by finishing this activity, which shows no UI.
 */
package com.jalralin.collagemaker.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.Analytics;
import unnamed.DensityUtils;
import unnamed.Logger;
import unnamed.MediaPathUtils;

public class ShareEntryMultiFitActivity extends AppCompatActivity {

	/**
	 * A URI counts as valid only when it is non-null and DensityUtils.validateUri returns 0. Any
	 * other result gives false.
	 */
	private boolean isUriValid(Uri uri) {
		try {
			if (uri == null) {
				getString(R.string.er);
				return false;
			}
			if (DensityUtils.validateUri(this, uri) == 0) {
				return true;
			}
			getString(R.string.er);
			return false;
		} finally {

		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug("ShareEntryMultiFitActivity", "onCreate=" + this + ", savedInstanceState=" + savedInstanceState);
		Analytics.logEvent(this, "Screen", "ShareEntryMultiFitActivity");
		Intent intent = getIntent();
		if (intent == null || intent.getAction() == null) {
			finish();
			return;
		}
		ArrayList<String> list = new ArrayList<>();
		boolean flag = false;
		if (intent.getAction().equals(Intent.ACTION_SEND)) {
			Logger.debug("ShareEntryMultiFitActivity", "ACTION_SEND");
			String str = null;
			// The self-share path reads a plain file path and turns it into a URI. A missing path
			// leaves str null and flag false, so nothing is forwarded.
			if (intent.getBooleanExtra("EXTRA_KEY_SHARE_SELF", false)) {
				str = intent.getStringExtra("EXTRA_KEY_IMAGE_FILE_PATH");
				if (str != null) {
					Uri selfUri = MediaPathUtils.uriFromPath(str);
					// For a single share, an invalid URI finishes the activity at once. The
					// multiple-share loop below only skips such a URI.
					if (!isUriValid(selfUri)) {
						finish();
						return;
					}
					str = selfUri.toString();
					flag = true;
				}
			} else {
				Bundle bundle = intent.getExtras();
				if (bundle != null && bundle.containsKey(Intent.EXTRA_STREAM)) {
					Uri uri = (Uri) bundle.getParcelable(Intent.EXTRA_STREAM);
					// A null stream value fails isUriValid and ends the activity.
					boolean validUri = isUriValid(uri);
					if (!validUri) {
						finish();
						return;
					}
					str = uri.toString();
					flag = true;
				}
			}
			if (str != null) {
				list.add(str);
			}
		} else if (intent.getAction().equals(Intent.ACTION_SEND_MULTIPLE)) {
			Logger.debug("ShareEntryMultiFitActivity", "ACTION_SEND_MULTIPLE");
			Bundle bundle = intent.getExtras();
			if (bundle != null && bundle.containsKey(Intent.EXTRA_STREAM)) {
				ArrayList<Uri> uriList = bundle.getParcelableArrayList(Intent.EXTRA_STREAM);
				if (uriList == null) {
					finish();
					return;
				}
				// Bad entries are dropped without ending the activity. For example, three URIs of
				// which two are valid forward two strings.
				for (Uri u : uriList) {
					boolean validUri = isUriValid(u);
					if (validUri) {
						list.add(u.toString());
					}
				}
				// flag is set once the stream was read, even if every URI was rejected.
				flag = true;
			}
		}
		boolean handled = flag;
		if (handled) {
			// Only a non-empty list is forwarded. Otherwise the activity just finishes.
			if (list.size() > 0) {
				Intent intent2;
				try {
					intent2 = new Intent(this, DummyActivity.class);
					// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
					// DummyActivity in the task.
					intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent2.putExtra("EXTRA_KEY_FROM_SHARE_ACTIVITY", true);
					intent2.putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", list);
					intent2.putExtra("EXTRA_KEY_URI_SUPPORTED", true);
					intent2.putExtra("EXTRA_KEY_REPORT_MSG", "");
					intent2.putExtra("EXTRA_KEY_SUBJECT_MSG", "");
					// Mode 16 is this entry's value. The grid entry sends 2 with the same other
					// extras.
					intent2.putExtra("EXTRA_KEY_MODE", 16);
					startActivity(intent2);
					finish();
				} catch (Exception e) {
					// If starting fails, the trace is printed and the finish() below still closes
					// this activity.
					e.printStackTrace();
				}
			}
		}
		finish();
	}
}
