package com.jalralin.collagemaker;

import android.app.Application;

/** The app's Application: holds the one app-wide context the helpers use. */
public class CollageMakerApplication extends Application {
    private static CollageMakerApplication sInstance;

    public static CollageMakerApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
