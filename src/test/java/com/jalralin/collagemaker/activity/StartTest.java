package com.jalralin.collagemaker.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalralin.collagemaker.activity.adapter.SettingsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import photogridmaker.photocollagemaker.photogrid.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The launcher opens the home screen with its splash and closes itself. */
    @Test
    public void launcherOpensHome() {
        DummyActivity launcher = Robolectric.buildActivity(DummyActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("SHOW_SPLASH", false));
        assertTrue(launcher.isFinishing());
    }

    /** The home screen shows its root once the splash wait is over; Grid opens the picker. */
    @Test
    public void homeGridTileOpensPicker() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("SHOW_SPLASH", true)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(android.view.View.VISIBLE, home.findViewById(R.id.ng).getVisibility());

        home.findViewById(R.id.kn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), next.getComponent().getClassName());

        // Back asks for a second press before the home screen closes.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** Settings lists the privacy policy, which opens the policy page with its address. */
    @Test
    public void settingsOpensPolicy() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView list = (ListView) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        SettingsAdapter adapter = (SettingsAdapter) list.getAdapter();
        int row = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemCode(i) == 11) row = i;
        }
        list.performItemClick(null, row, row);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(PolicyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").endsWith("privacypolicy.html"));
    }
}
