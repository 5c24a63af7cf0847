package com.jalralin.collagemaker.store;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import photogridmaker.photocollagemaker.photogrid.R;
import storeserver.StoreServer;

import static com.jalralin.collagemaker.TestLooper.waitFor;
import static org.junit.Assert.assertNotNull;

/**
 * A new user's first run against a store server whose configs hold a paid sticker pack, an
 * ad-unlock sticker pack and a paid background pack; billing answers unpaid. A class of its own:
 * the store manager is a singleton, and a first run needs one that has loaded no config yet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "storeserver")
public class PaidPacksFirstRunTest {
    private static Path sData;
    private static StoreServer sServer;

    @BeforeClass
    public static void startServer() throws IOException {
        sData = Files.createTempDirectory("store-server");
        String cover = "'cover':{'url':'http://127.0.0.1:1/c.png','width':320,'height':160}";
        String sku = "'productId':'photogridmaker.photocollagemaker.photogrid.";
        write("update_config.json", "{'sticker':1,'bg':1}");
        write("stickers/android_sticker_packs.json", "{'version':1,'items':["
                + "{'type':1,'name':'sticker_gold'," + sku + "sticker_gold','activeType':2,'order':1," + cover + "},"
                + "{'type':1,'name':'sticker_video','activeType':1,'order':2," + cover + "}]}");
        write("bg/android_bg_packs.json", "{'version':1,'items':[{'name':'bg_gold',"
                + sku + "bg_gold','activeType':2,'order':1," + cover + "}]}");
        sServer = StoreServer.start(0, sData.toFile());
        System.setProperty("collagemaker.store.url", sServer.url());
    }

    @AfterClass
    public static void stopServer() throws IOException {
        sServer.stop();
        System.clearProperty("collagemaker.store.url");
        try (Stream<Path> files = Files.walk(sData)) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }

    /** Once the configs arrive the packs lock, and the store offers them for a price and a video. */
    @Test
    public void paidAndAdPacksLockedOnFirstRun() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("SHOW_SPLASH", true)).setup();
        waitFor(() -> f.a(app, "sticker_gold") && f.a(app, "sticker_video") && f.a(app, "bg_gold"));

        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        RecyclerView list = store.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.tr + ":0").getView().findViewById(R.id.q0);
        // Tall enough for every row
        list.measure(0, 0);
        list.layout(0, 0, 2000, 20000);
        assertNotNull(row(list, 2).findViewById(R.id.tb));
        assertNotNull(row(list, 3).findViewById(R.id.td));
    }

    private static View row(RecyclerView list, int position) {
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static void write(String path, String json) throws IOException {
        Path file = sData.resolve("PhotoGridMaker/" + path);
        Files.createDirectories(file.getParent());
        Files.write(file, json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }
}
