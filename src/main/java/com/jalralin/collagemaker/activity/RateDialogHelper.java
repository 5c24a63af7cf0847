package com.jalralin.collagemaker.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.jalralin.collagemaker.activity.fragment.commonfragment.Give5RateFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.RateFeedbackFragment;
import com.jalralin.collagemaker.appdata.AppConfig;
import com.jalralin.collagemaker.appdata.AppPreferences;

import java.util.ArrayList;

import unnamed.StoragePermissionHelper;

/**
 * The home screen's ways out: the photo picker in each editor mode, the settings, the editor for
 * photos shared into the app, and the rating prompts.
 */
public class RateDialogHelper {
    /** Saves counted before the rating prompt shows on the home screen. */
    private static final int RATE_SAVES = 3;

    /**
     * Opens the photo picker for an editor mode: 1 Edit, 2 Grid, 16 Multi Fit (batch), 32 Free.
     * The mode is kept in AppConfig for the picker and the editor; store auto-show extras on the
     * caller's intent go along.
     */
    public static void openEntry(Activity activity, int type) {
        AppConfig.setMode(type);
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        Intent from = activity.getIntent();
        if (from != null && from.hasExtra("STORE_AUTOSHOW_NAME")) {
            intent.putExtra("STORE_AUTOSHOW_NAME", from.getStringExtra("STORE_AUTOSHOW_NAME"));
            intent.putExtra("STORE_AUTOSHOW_TYPE", from.getIntExtra("STORE_AUTOSHOW_TYPE", -1));
        }
        activity.startActivity(intent);
    }

    /** Opens the picker in template mode for the named template; the editor finds it by name. */
    public static void openEntryWithTemplate(Activity activity, int mode, String name, int type,
                                             int position) {
        AppConfig.setMode(mode);
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra("STORE_AUTOSHOW_NAME", name);
        intent.putExtra("STORE_AUTOSHOW_TYPE", type);
        activity.startActivity(intent);
    }

    public static void openSettings(Activity activity) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }

    /**
     * Opens the editor for photos shared into the app (EXTRA_KEY_LIST_PATHS in the mode
     * EXTRA_KEY_MODE: 2 Grid, 16 Multi Fit, 32 Free). Returns 2 while storage permission is being
     * asked for (call again once granted), -1 once the share is handled, 0 when there was nothing
     * to do.
     */
    public static int checkFeedback(Activity activity, boolean handled) {
        if (handled || activity.getIntent() == null) {
            return 0;
        }
        ArrayList<String> paths = activity.getIntent().getStringArrayListExtra("EXTRA_KEY_LIST_PATHS");
        if (paths == null || paths.isEmpty()) {
            return 0;
        }
        if (!StoragePermissionHelper.hasStoragePermission(activity)) {
            StoragePermissionHelper.requestStoragePermission(activity);
            return 2;
        }
        int mode = activity.getIntent().getIntExtra("EXTRA_KEY_MODE", AppConfig.MODE_GRID);
        AppConfig.setMode(mode);
        Class<?> editor = mode == 32 ? ImageFreeActivity.class
                : mode == 16 ? BatchEditActivity.class : ImageEditActivity.class;
        Intent intent = new Intent(activity, editor);
        intent.putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", paths);
        // The paths are the shared URIs: the editor makes local copies of them
        intent.putExtra("EXTRA_KEY_URI_SUPPORTED",
                activity.getIntent().getBooleanExtra("EXTRA_KEY_URI_SUPPORTED", false));
        activity.startActivity(intent);
        return -1;
    }

    /**
     * Home screen prompt: once RATE_SAVES saves were counted and the app is not rated, the
     * "give 5 stars" dialog shows, at most twice ("getRateCount" holds how often). Its dismiss
     * handling restarts the count after the first time and stops asking after the second.
     */
    public static void showRateDialog(Activity activity) {
        if (AppPreferences.isRated(activity)
                || AppPreferences.getRateCounter(activity) < RATE_SAVES) {
            return;
        }
        int shown = AppPreferences.getPreferences(activity).getInt("getRateCount", 0);
        if (shown >= 2 || !(activity instanceof FragmentActivity)) {
            return;
        }
        AppPreferences.getPreferences(activity).edit().putInt("getRateCount", shown + 1).apply();
        new Give5RateFragment().show(((FragmentActivity) activity).getSupportFragmentManager());
    }

    /**
     * After a save (the result pages' rating popup): counts it for the home prompt and shows the
     * feedback dialog ("like it? later / rate") while the app is not rated; force shows it even
     * then.
     */
    public static void show(boolean force, Activity activity) {
        AppPreferences.setRateCounter(activity, AppPreferences.getRateCounter(activity) + 1);
        if ((force || !AppPreferences.isRated(activity)) && activity instanceof FragmentActivity) {
            new RateFeedbackFragment().show(((FragmentActivity) activity).getSupportFragmentManager());
        }
    }
}
