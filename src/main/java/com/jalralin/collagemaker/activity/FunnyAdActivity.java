/*
 * Shows a full-screen screen whose content is driven by a SnowEffect. onCreate logs the screen,
 * inflates the layout and gives the SnowEffect a FrameLayout from that layout to show in.
 * onDestroy stops the SnowEffect and drops it. The back key just finishes the Activity.
 */
package com.jalralin.collagemaker.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.Analytics;
import unnamed.LanguageUtils;
import unnamed.SnowEffect;

public class FunnyAdActivity extends AppCompatActivity {

    private SnowEffect adLoader;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before the Activity uses it, so every resource lookup made by
        // this Activity goes through LanguageUtils.wrap.
        super.attachBaseContext(LanguageUtils.wrap(newBase));
    }

    /**
     * Called when the Activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.logEvent(this, "Screen", "FunnyAdActivity");
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.dh);
        adLoader = new SnowEffect(this);
        // The FrameLayout cast assumes the view with this id in the layout is a FrameLayout or
        // subclass; otherwise onCreate throws a ClassCastException.
        adLoader.show((FrameLayout) findViewById(R.id.jz));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onDestroy assumes onCreate assigned adLoader. Clearing the field after stop drops this
        // Activity's reference to the SnowEffect.
        adLoader.stop();
        adLoader = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back consumes the event and finishes directly. Every other key falls through to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the fullscreen flag each time the Activity returns to the foreground, not only
        // at creation.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }


}
