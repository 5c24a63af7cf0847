package com.jalralin.collagemaker.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Back key rules shared by the screens: the home asks for a second press before it closes the
 * app, and the result pages close their open panels first.
 */
public class BackPressHelper {
    /** A second press within this time leaves the home screen. */
    private static final long EXIT_INTERVAL_MS = 2000;

    private static long sLastBackTime;

    /** Set once an editor is leaving, so its save and back actions stop. */
    private boolean mExiting;

    public boolean isExiting() {
        return mExiting;
    }

    /**
     * Leaves an editor for the photo picker of the current mode and closes it. Returns true once
     * it has left; force is the call for leaving without a question, and none is asked either way.
     */
    public boolean backToSelectPage(Activity activity, boolean force) {
        mExiting = true;
        activity.startActivity(new Intent(activity, ImageSelectorActivity.class));
        activity.finish();
        return true;
    }

    /**
     * The first press only shows a hint and returns true (consumed); a second press within
     * EXIT_INTERVAL_MS returns false so the default back handling closes the screen.
     */
    public static boolean consumeBackPress(Activity activity) {
        long now = System.currentTimeMillis();
        if (now - sLastBackTime < EXIT_INTERVAL_MS) {
            sLastBackTime = 0;
            return false;
        }
        sLastBackTime = now;
        Toast.makeText(activity, "Press back again to exit", Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Closes the topmost fragment panel if one is open, else takes a result page back to its
     * editor; returns whether it acted.
     */
    public static boolean handleBack(Activity activity) {
        if (activity instanceof AppCompatActivity) {
            FragmentManager manager = ((AppCompatActivity) activity).getSupportFragmentManager();
            if (manager.getBackStackEntryCount() > 0) {
                manager.popBackStack();
                return true;
            }
        }
        // With no panel open, a result page goes back to its editor.
        if (activity instanceof BaseResultActivity) {
            ((BaseResultActivity) activity).backToEditPage();
            return true;
        }
        return false;
    }
}
