/*
 * Shows the settings rows and runs the action tied to the tapped row's code. Clearing the cache
 * needs storage permission, so that row may first go through the system request or the app's own
 * prompt, and the permission result resumes it. The cache is deleted on a background task, after
 * which the list is rebuilt on the UI thread. mHadRationale carries the rationale answer from the
 * request to its result.
 */
package com.jalralin.collagemaker.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.jalralin.collagemaker.activity.adapter.SettingsAdapter;
import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;
import com.jalralin.collagemaker.appdata.AppColorLists;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.store.StoreActivity;

import java.io.File;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.Analytics;
import unnamed.CommonUtils;
import unnamed.DensityUtils;
import unnamed.StoragePermissionHelper;
import unnamed.TaskExecutor;

/**
 * The settings list (rows from SettingsAdapter). A tap acts on the row's code: 21 rate, 4
 * feedback, 3 clear cache (needs storage permission), 6 share the app, 7 restore purchases, 11
 * privacy policy, and outside release builds 19 clears the purchase state.
 */
public class SettingActivity extends BaseActivity {
    private ListView mListView;
    private SettingsAdapter mAdapter;
    /** The rationale answer from before the storage request, compared after a denial. */
    private boolean mHadRationale;

    @Override
    protected String getPageName() {
        return "SettingActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListView = new ListView(this);
        setContentView(mListView);
        mAdapter = new SettingsAdapter(this, null);
        mListView.setAdapter(mAdapter);
        // Rows are looked up by code, not position, so the switch below does not depend on row
        // order.
        mListView.setOnItemClickListener((parent, view, position, id) ->
                onSettingClick(mAdapter.getItemCode(position)));
    }

    private void onSettingClick(int code) {
        // Every tap is logged with its code, including codes that have no action.
        Analytics.logEvent(this, "Click_Setting", String.valueOf(code));
        switch (code) {
            case 21:
                // Marked as rated before the store opens, so the rating prompts stop even if the
                // user leaves the store without rating.
                AppPreferences.setRated(this, true);
                DensityUtils.openAppStore(this, getPackageName());
                break;
            case 4:
                CommonUtils.sendFeedbackEmail(this, "", getString(R.string.k8));
                break;
            case 3:
                if (StoragePermissionHelper.hasStoragePermission(this)) {
                    clearCache();
                } else {
                    requestStoragePermission();
                }
                break;
            case 6: {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(intent, getString(R.string.mm)));
                break;
            }
            case 7:
                StoreActivity.restorePurchases(this);
                break;
            case 11: {
                Intent intent = new Intent(this, PolicyActivity.class);
                intent.putExtra("url", AppColorLists.configRoot + "privacypolicy.html");
                startActivity(intent);
                break;
            }
            case 19:
                // Sets the "SubscribePro" preference to false.
                AppPreferences.getPreferences(this).edit().putBoolean("SubscribePro", false).apply();
                break;
            default:
                break;
        }
    }

    /** After an earlier denial the app's own prompt explains the request first. */
    private void requestStoragePermission() {
        // Recorded before the request, because after a denial the result handler compares it with
        // the rationale answer given then.
        mHadRationale = StoragePermissionHelper.shouldShowRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once a denial was recorded, the app's fragment is shown instead of the system dialog; if
        // it is null nothing is asked.
        if (AppPreferences.hasDeniedStoragePermission(this)) {
            AllowStorageAccessFragment fragment = com.bumptech.glide.load.f.c(this);
            if (fragment != null) {
                fragment.setListener(new SettingStorageAccessCallback(this));
            }
        } else {
            StoragePermissionHelper.requestStoragePermission(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are left to the base class.
        if (requestCode != StoragePermissionHelper.REQUEST_CODE) {
            return;
        }
        if (StoragePermissionHelper.isGranted(grantResults)) {
            clearCache();
            return;
        }
        // Denied again where the system still asks: offer the app's settings page.
        if (AppPreferences.hasDeniedStoragePermission(this) && mHadRationale
                && StoragePermissionHelper.shouldShowRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AllowStorageAccessFragment fragment = com.bumptech.glide.load.f.c(this);
            if (fragment != null) {
                fragment.setListener(new SettingStoragePermissionCallback(this));
            }
        }
        // Any denial is recorded, so the next attempt goes through the app's own prompt.
        AppPreferences.setDeniedStoragePermission(this, true);
    }

    /** Deletes the cloud photo copies and the app cache, then shows the new cache size. */
    private void clearCache() {
        CommonUtils.deleteCloudCache(this);
        // The cache directory is emptied off the UI thread; the list is rebuilt only after
        // deletion ends.
        TaskExecutor.execute(() -> {
            deleteChildren(getCacheDir());
            runOnUiThread(() -> {
                mAdapter = new SettingsAdapter(this, null);
                mListView.setAdapter(mAdapter);
            });
        });
    }

    private static void deleteChildren(File dir) {
        // listFiles gives null for a plain file or an unreadable directory, which ends the
        // recursion.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first, since File.delete does not remove a directory that still
            // has entries.
            deleteChildren(child);
            child.delete();
        }
    }
}
