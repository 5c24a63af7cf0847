package com.jalralin.collagemaker.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalralin.collagemaker.activity.adapter.SettingsAdapter;
import com.jalralin.collagemaker.appdata.AppConfig;
import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.jalralin.collagemaker.store.StoreTemplateFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import photogridmaker.photocollagemaker.photogrid.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

        // Edit (1) and Grid (2) open the picker in their mode.
        home.findViewById(R.id.ko).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ImageSelectorActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(AppConfig.MODE_EDIT, AppConfig.getMode());
        home.findViewById(R.id.kn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(AppConfig.MODE_GRID, AppConfig.getMode());

        // Pro opens the subscription page over the home; back closes it first.
        home.findViewById(R.id.ee).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(home.getSupportFragmentManager()
                .findFragmentByTag(SubscribeProFragment.class.getName()));
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        // Back asks for a second press before the home screen closes.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /**
     * Without storage permission a tile asks the system first; after a denial the next tap shows
     * the app's access dialog. With permission, Templates opens the template store on the home.
     */
    @Test
    public void tilesFollowStoragePermission() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        home.findViewById(R.id.kp).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[1]);
        home.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1, -1});

        home.findViewById(R.id.kp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(home.getSupportFragmentManager()
                .findFragmentByTag(AllowStorageAccessFragment.class.getName()));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.kq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager()
                .findFragmentByTag(StoreTemplateFragment.class.getName()) != null);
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
