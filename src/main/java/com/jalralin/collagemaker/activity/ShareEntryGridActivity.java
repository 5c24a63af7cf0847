/*
 * Receives images shared to the app with ACTION_SEND_MULTIPLE. Each URI in EXTRA_STREAM is checked
 * with DensityUtils.validateUri, and those returning 0 are kept as strings. The list is forwarded
 * to DummyActivity with mode 2 and the share extras. The activity never shows UI, and every path
 * ends in finish().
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

public class ShareEntryGridActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug("ShareEntryGridActivity", "onCreate=" + this + ", savedInstanceState=" + savedInstanceState);
		Analytics.logEvent(this, "Screen", "ShareEntryGridActivity");
		Intent intent = getIntent();
		// A missing intent or action finishes at once, with nothing forwarded.
		if (intent == null || intent.getAction() == null) {
			finish();
			return;
		}
		ArrayList<String> list = new ArrayList<>();
		boolean flag = false;
		// Any other action, including a single ACTION_SEND, leaves flag false and just finishes.
		if (intent.getAction().equals(Intent.ACTION_SEND_MULTIPLE)) {
			Logger.debug("ShareEntryGridActivity", "ACTION_SEND_MULTIPLE");
			Bundle bundle = intent.getExtras();
			if (bundle != null && bundle.containsKey(Intent.EXTRA_STREAM)) {
				ArrayList<Uri> uriList = bundle.getParcelableArrayList(Intent.EXTRA_STREAM);
				// A null list ends the activity without forwarding anything.
				if (uriList == null) {
					finish();
					return;
				}
				// Null URIs, and those for which validateUri returns nonzero, are skipped
				// silently. For example, three URIs with one rejected forward two strings.
				for (Uri u : uriList) {
					try {
						boolean validUri = false;
						if (u == null) {
							getString(R.string.er);
							validUri = false;
						} else if (DensityUtils.validateUri(this, u) == 0) {
							validUri = true;
						} else {
							getString(R.string.er);
							validUri = false;
						}
						if (validUri) {
							list.add(u.toString());
						}
					} finally {

					}
				}
				// flag marks that the stream was read, even when every URI was rejected.
				flag = true;
			}
		}
		boolean handled = flag;
		if (handled) {
			// An empty list, such as when all URIs failed validation, forwards nothing.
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
					// This entry always sends mode 2. The multi-fit entry sends 16 with the same
					// other extras.
					intent2.putExtra("EXTRA_KEY_MODE", 2);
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
