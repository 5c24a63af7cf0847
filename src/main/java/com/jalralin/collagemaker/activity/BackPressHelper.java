package com.jalralin.collagemaker.activity;

import android.app.Activity;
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

    /** Closes the topmost fragment panel if one is open; returns whether it did. */
    public static boolean handleBack(Activity activity) {
        if (activity instanceof AppCompatActivity) {
            FragmentManager manager = ((AppCompatActivity) activity).getSupportFragmentManager();
            if (manager.getBackStackEntryCount() > 0) {
                manager.popBackStack();
                return true;
            }
        }
        return false;
    }
}
