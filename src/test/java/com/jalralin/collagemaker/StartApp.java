package com.jalralin.collagemaker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import storeserver.StoreServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host driver, not part of the suite: starts the manifest's launcher activity under Robolectric,
 * follows the activities it starts, prints the one on top and writes a screenshot of its window
 * to target/screen.png. The stand-in store server runs beside it. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    private static StoreServer sStore;

    /** The stand-in store server on a free loopback port, unless -Dcollagemaker.store.url names one. */
    @BeforeClass
    public static void startStoreServer() throws IOException {
        if (System.getProperty("collagemaker.store.url") == null) {
            sStore = StoreServer.start(0, new File("stubs/store-server"));
            System.setProperty("collagemaker.store.url", sStore.url());
        }
    }

    @AfterClass
    public static void stopStoreServer() {
        if (sStore != null) sStore.stop();
    }

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        Intent intent = main.setClassName(RuntimeEnvironment.getApplication(), launchers.get(0).activityInfo.name);
        Activity top = null;
        // Follow the chain of started activities (a launcher may be a trampoline).
        for (int hop = 0; intent != null && hop < 5; hop++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            top = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            intent = shadowOf(top).getNextStartedActivity();
            if (intent != null && intent.getComponent() == null) {
                break;
            }
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        View root = top.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Activity on top: " + top.getClass().getName());
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
