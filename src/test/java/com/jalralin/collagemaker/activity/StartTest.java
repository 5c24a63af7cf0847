package com.jalralin.collagemaker.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalralin.collagemaker.activity.adapter.SettingsAdapter;
import com.jalralin.collagemaker.appdata.AppConfig;
import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.PermissionDeniedDialog;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.jalralin.collagemaker.store.StoreTemplateFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.StoreAsset;

import photogridmaker.photocollagemaker.photogrid.R;

import static com.jalralin.collagemaker.TestLooper.waitFor;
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

    /** A ready background pack's Use button on the home list asks for the background panel. */
    @Test
    public void useButtonOpensEachPackInItsPanel() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        View use = new View(home);
        use.setId(R.id.te);
        StoreAsset background = new StoreAsset();
        background.name = "bg_pack";
        use.setTag(background);
        home.onClick(use);
        assertEquals(4, home.getIntent().getIntExtra("STORE_AUTOSHOW_TYPE", -1));
    }

    /** Settings lists the privacy policy, which opens the policy page with its address. */
    @Test
    public void settingsOpensPolicy() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView list = (ListView) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        int row = row(list, 11);
        list.performItemClick(null, row, row);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(PolicyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").endsWith("privacypolicy.html"));
    }

    /**
     * Storage denied a second time, after the app's access prompt: the home explains in
     * PermissionDeniedDialog instead of leaving for the system settings page.
     */
    @Test
    public void secondDenialShowsPermissionDialog() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        home.findViewById(R.id.kp).performClick();
        home.onRequestPermissionsResult(2, storage, new int[]{-1, -1});
        home.findViewById(R.id.kp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AllowStorageAccessFragment access = (AllowStorageAccessFragment) home.getSupportFragmentManager()
                .findFragmentByTag(AllowStorageAccessFragment.class.getName());
        access.getView().findViewById(R.id.d4).performClick();
        home.onRequestPermissionsResult(2, storage, new int[]{-1, -1});
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(home.getSupportFragmentManager()
                .findFragmentByTag(PermissionDeniedDialog.class.getName()));
    }

    /** Row 7 reads as restoring purchases, and restores them as the store does, with its toast. */
    @Test
    public void settingsRowRestoresPurchases() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView list = (ListView) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        int row = row(list, 7);
        View view = list.getAdapter().getView(row, null, list);
        assertEquals("Restore purchases", ((TextView) view.findViewById(R.id.lj)).getText().toString());
        list.performItemClick(null, row, row);
        waitFor(() -> "Purchases restored".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The position of the settings row with this code. */
    private static int row(ListView list, int code) {
        SettingsAdapter adapter = (SettingsAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemCode(i) == code) return i;
        }
        return -1;
    }
}
