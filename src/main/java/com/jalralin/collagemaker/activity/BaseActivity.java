package com.jalralin.collagemaker.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.jalralin.collagemaker.appdata.AppConfig;

import unnamed.Analytics;

/**
 * Base of the app's activities. The activity in front is kept in AppConfig.currentActivity for
 * the card ads, and each shown screen is logged under its page name.
 */
public class BaseActivity extends AppCompatActivity {

    /** Name the screen is logged under. */
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppConfig.currentActivity = this;
        Analytics.logEvent(this, "Screen", getPageName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (AppConfig.currentActivity == this) {
            AppConfig.currentActivity = null;
        }
    }
}
