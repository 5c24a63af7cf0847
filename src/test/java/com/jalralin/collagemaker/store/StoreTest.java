package com.jalralin.collagemaker.store;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.jalralin.collagemaker.TestPhotos;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.ImageSelectorActivity;
import com.jalralin.collagemaker.activity.MainActivity;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageTextFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.TextFontPanel;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.CloudStickerPanel;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;
import com.jalralin.collagemaker.appdata.AppColorLists;
import com.jalralin.collagemaker.appdata.AppConfig;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import photogridmaker.photocollagemaker.photogrid.R;
import storeserver.StoreServer;
import unnamed.StoragePaths;

import static com.jalralin.collagemaker.TestLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The store against the stand-in store server (stubs/store-server), started on a free loopback
 * port. The class runs in a sandbox of its own (its own instrumented package list): the app fixes
 * the store urls (StoragePaths) when they are first read and keeps the store manager as a
 * singleton, so they must come from this server, not from a class that ran before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "storeserver")
public class StoreTest {
    private static Path sData;
    private static StoreServer sServer;
    // The clock at the end of the last test
    private static long sClock;
    private final List<ActivityController<?>> mOpened = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws IOException {
        // A copy of the data, so that a test may take a file away
        sData = Files.createTempDirectory("store-server");
        Path source = new File("stubs/store-server").toPath();
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = sData.resolve(source.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target);
                }
            }
        }
        sServer = StoreServer.start(0, sData.toFile());
        System.setProperty("collagemaker.store.url", sServer.url());
    }

    @AfterClass
    public static void stopServer() throws IOException {
        sServer.stop();
        System.clearProperty("collagemaker.store.url");
        delete(sData);
    }

    /** Nothing downloaded yet, and the store configs loaded from the server. */
    @Before
    public void loadStore() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The app's click throttle keeps the last tap's time across tests, while each test's
        // clock starts over: run this clock past the last test's
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(sClock + 1000));
        delete(new File(AppColorLists.packRoot).toPath());
        CloudStoreManager.getInstance().refreshStore();
        waitFor(() -> {
            for (String category : new String[]{"Sticker", "Bg", "Font", "Filter", "Template"}) {
                if (AppPreferences.getPreferences(app).getInt("Local" + category + "PackageVersion", 0) != 1) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Closes what the test opened: the app's event bus and store listeners outlive a test. */
    @After
    public void closeActivities() {
        for (ActivityController<?> controller : mOpened) {
            controller.pause().stop().destroy();
        }
        idle();
        sClock = SystemClock.uptimeMillis();
    }

    /** Every tab of the store lists the server's pack of its kind, ready to download. */
    @Test
    public void storeOpensOnEachTabWithServerItems() {
        Class<?>[] pages = {StoreStickerFragment.class, StoreFilterFragment.class,
                StoreFontFragment.class, StoreBgFragment.class};
        String[] titles = {"DOTS", "WARM", "MONO", "AMBER"};
        String[] tabs = {"Stickers", "Filters", "Fonts", "Backgrounds"};
        for (int tab = 0; tab < 4; tab++) {
            StoreActivity store = openStore(tab);
            Fragment page = page(store, tab);
            assertEquals(pages[tab], page.getClass());
            assertEquals(tabs[tab], ((TabLayout) store.findViewById(R.id.to)).getTabAt(tab).getText().toString());
            View row = row(page, 2);
            assertEquals(titles[tab], ((TextView) row.findViewById(R.id.tq)).getText().toString());
            assertEquals(store.getString(R.string.fu), ((TextView) row.findViewById(R.id.tc)).getText().toString());
        }
        // Each config download went to its own file (the sticker and frame ones were swapped once)
        assertTrue(read(CloudStoreManager.getStickerConfigFile()).contains("sticker_dots"));
        assertTrue(read(CloudStoreManager.getTemplateConfigFile()).contains("frame_two"));
    }

    /**
     * In the editor's sticker panel the store downloads the free pack, unzips it and the panel
     * gets a tab with its stickers. A pack file gone missing is unzipped again.
     */
    @Test
    public void freeStickerPackShowsInStickerPanel() throws Exception {
        ImageEditActivity editor = openEditor(TestPhotos.paths(RuntimeEnvironment.getApplication(), Color.RED, Color.BLUE));
        click(editor.findViewById(R.id.ev));
        StickerFragment panel = (StickerFragment) editor.getSupportFragmentManager()
                .findFragmentByTag(StickerFragment.class.getName());
        int tabs = panel.getView().<ViewPager>findViewById(R.id.y9).getAdapter().getCount();
        click(panel.getView().findViewById(R.id.f1));
        Fragment store = editor.getSupportFragmentManager().findFragmentById(R.id.jx);
        click(row(store, 2).findViewById(R.id.tc));
        File pack = new File(StoragePaths.getStickerPath("sticker_dots"));
        waitFor(() -> new File(pack, "3.png").exists() && CloudStoreManager.getInstance().getDownloadState("sticker_dots") == null);
        assertTrue(new File(pack, "info.json").exists());
        ViewPager pager = panel.getView().findViewById(R.id.y9);
        assertEquals(tabs + 1, pager.getAdapter().getCount());
        // The pack's tab shows its three stickers
        pager.setCurrentItem(tabs);
        waitFor(() -> {
            for (Fragment page : panel.getChildFragmentManager().getFragments()) {
                if (page instanceof CloudStickerPanel && page.getView() != null) {
                    GridView grid = page.getView().findViewById(R.id.t0);
                    return grid.getAdapter() != null && grid.getAdapter().getCount() == 3;
                }
            }
            return false;
        });

        assertTrue(new File(pack, "2.png").delete());
        assertTrue(CloudStoreManager.isItemReady(CloudStoreManager.getInstance().getStickerItems().get(0)));
        assertTrue(new File(pack, "2.png").exists());
    }

    /** The text editor's font store downloads the font, and the font list shows it. */
    @Test
    public void fontPackShowsInFontPanel() throws Exception {
        ImageEditActivity editor = openEditor(TestPhotos.paths(RuntimeEnvironment.getApplication(), Color.RED));
        click(editor.findViewById(R.id.f_));
        Fragment text = editor.getSupportFragmentManager().findFragmentByTag(ImageTextFragment.class.getName());
        click(text.getView().findViewById(R.id.du));
        Fragment panel = text.getChildFragmentManager().findFragmentByTag(TextFontPanel.class.getName());
        RecyclerView fonts = panel.getView().findViewById(R.id.j8);
        int count = fonts.getAdapter().getItemCount();
        click(panel.getView().findViewById(R.id.f2));
        Fragment store = editor.getSupportFragmentManager().findFragmentById(R.id.jx);
        click(row(store, 2).findViewById(R.id.tc));
        waitFor(() -> fonts.getAdapter().getItemCount() == count + 1);
        assertTrue(new File(StoragePaths.getFontPath("font_mono"), "font_mono.ttf").length() > 0);
    }

    /** The background pack is unzipped and the filter pack's files are fetched one by one. */
    @Test
    public void backgroundAndFilterPacksDownload() {
        StoreActivity store = openStore(3);
        click(row(page(store, 3), 2).findViewById(R.id.tc));
        File bg = new File(StoragePaths.getBgPath("bg_dots"));
        waitFor(() -> new File(bg, "p2.png").exists() && !CloudStoreManager.getInstance().getBgItems().isEmpty());
        assertEquals("bg_dots", CloudStoreManager.getInstance().getBgItems().get(0).name);

        store = openStore(1);
        click(row(page(store, 1), 2).findViewById(R.id.tc));
        File filter = new File(StoragePaths.getFilterPath("filter_warm"));
        waitFor(() -> CloudStoreManager.getInstance().getDownloadState("filter_warm") == null
                && new File(filter, "filter_warm2.png").exists());
        assertTrue(new File(filter, "filter_warm1.png").length() > 0);
        assertEquals("filter_warm", CloudStoreManager.getInstance().getFilterItems().get(0).name);
    }

    /**
     * From the home's template store a template downloads; using it opens the picker for it, and
     * the editor lays the photos out in as many cells as the template holds.
     */
    @Test
    public void templateOpensInEditorWithItsPhotoCount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity home = open(MainActivity.class, new Intent(app, MainActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        click(home.findViewById(R.id.kq));
        Fragment templates = home.getSupportFragmentManager().findFragmentByTag(StoreTemplateFragment.class.getName())
                .getChildFragmentManager().getFragments().get(0);
        RecyclerView grid = templates.getView().findViewById(R.id.uh);
        // The card keeps the template's 120 x 160 shape.
        ViewGroup.LayoutParams thumb = grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.t9).getLayoutParams();
        assertEquals(thumb.width * 160 / 120, thumb.height, 1);
        click(grid.getLayoutManager().findViewByPosition(0));
        waitFor(() -> CloudStoreManager.isItemReady(CloudStoreManager.getInstance().findTemplateItem("frame_two")));
        View card = grid.getLayoutManager().findViewByPosition(0);
        assertEquals(R.id.te, card.getId());
        click(card);
        Intent picker = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("frame_two", picker.getStringExtra("STORE_AUTOSHOW_NAME"));
        assertTrue(AppConfig.isTemplateMode());

        // The picker hands its extras on to the editor with the photos picked: one here
        Intent edit = new Intent(app, ImageEditActivity.class).putExtras(picker)
                .putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", TestPhotos.paths(app, Color.RED));
        open(ImageEditActivity.class, edit);
        waitFor(ItemUtils::isCollageAllItemsValid);
        assertEquals(2, ItemUtils.getGridItemCount());
    }

    /**
     * "Use" on a downloaded pack returns the store's result to the home (request 13), which opens
     * the picker; the fresh editor it leads to opens the sticker panel on that pack once the
     * photos are laid out.
     */
    @Test
    public void usedStickerPackOpensItsPanelInFreshEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity home = open(MainActivity.class, new Intent(app, MainActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        click(home.findViewById(R.id.et));
        Intent toStore = shadowOf(home).getNextStartedActivity();
        StoreActivity store = open(StoreActivity.class, toStore);
        idle();
        Fragment page = page(store, 0);
        click(row(page, 2).findViewById(R.id.tc));
        waitFor(() -> row(page, 2).findViewById(R.id.te) != null);
        click(row(page, 2).findViewById(R.id.te));
        shadowOf(home).receiveResult(toStore, Activity.RESULT_OK, shadowOf(store).getResultIntent());
        Intent picker = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), picker.getComponent().getClassName());

        Intent edit = new Intent(app, ImageEditActivity.class).putExtras(picker)
                .putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", TestPhotos.paths(app, Color.RED));
        ImageEditActivity editor = open(ImageEditActivity.class, edit);
        waitFor(() -> editor.getSupportFragmentManager().findFragmentByTag(StickerFragment.class.getName()) != null);
        idle();
        ViewPager pager = editor.getSupportFragmentManager().findFragmentByTag(StickerFragment.class.getName())
                .getView().findViewById(R.id.y9);
        assertEquals(pager.getAdapter().getCount() - 1, pager.getCurrentItem());
    }

    /** Without a network a download only says so. */
    @Test
    public void noNetworkShowsToastAndDownloadsNothing() {
        StoreActivity store = openStore(0);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        click(row(page(store, 0), 2).findViewById(R.id.tc));
        assertEquals(store.getString(R.string.hy), ShadowToast.getTextOfLatestToast());
        assertNull(CloudStoreManager.getInstance().getDownloadState("sticker_dots"));
        assertFalse(new File(StoragePaths.getStickerPath("sticker_dots")).exists());
    }

    /** A download the server can't serve shows retry; once the file is back, retry fetches it. */
    @Test
    public void failedDownloadShowsRetryAndRetrySucceeds() throws IOException {
        Path zip = sData.resolve("PhotoGridMaker/bg/bg_dots/bg_dots.zip");
        Path away = sData.resolve("bg_dots.zip");
        Files.move(zip, away);
        StoreActivity store = openStore(3);
        Fragment page = page(store, 3);
        click(row(page, 2).findViewById(R.id.tc));
        waitFor(() -> Integer.valueOf(-1).equals(CloudStoreManager.getInstance().getDownloadState("bg_dots")));
        TextView button = row(page, 2).findViewById(R.id.tc);
        assertEquals("Retry", button.getText().toString());
        assertEquals(store.getString(R.string.dv), ShadowToast.getTextOfLatestToast());

        Files.move(away, zip, StandardCopyOption.REPLACE_EXISTING);
        click(button);
        waitFor(() -> CloudStoreManager.getInstance().getDownloadState("bg_dots") == null);
        assertTrue(new File(StoragePaths.getBgPath("bg_dots"), "p1.png").exists());
        assertEquals("Use", ((TextView) row(page, 2).findViewById(R.id.te)).getText().toString());
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        mOpened.add(controller);
        return controller.get();
    }

    private StoreActivity openStore(int tab) {
        Application app = RuntimeEnvironment.getApplication();
        StoreActivity store = open(StoreActivity.class,
                new Intent(app, StoreActivity.class).putExtra("EXTRA_KEY_STORE_TAB", tab));
        idle();
        return store;
    }

    private ImageEditActivity openEditor(ArrayList<String> photos) {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.setMode(AppConfig.MODE_GRID);
        ImageEditActivity editor = open(ImageEditActivity.class,
                new Intent(app, ImageEditActivity.class).putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", photos));
        waitFor(ItemUtils::isCollageAllItemsValid);
        return editor;
    }

    private static Fragment page(StoreActivity store, int tab) {
        return store.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.tr + ":" + tab);
    }

    private static View row(Fragment page, int position) {
        RecyclerView list = page.getView().findViewById(R.id.q0);
        // Tall enough for the first rows, below the sticker tab's two banners
        list.measure(0, 0);
        list.layout(0, 0, list.getWidth(), 20000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    private static void delete(Path dir) throws IOException {
        if (Files.exists(dir)) {
            try (Stream<Path> files = Files.walk(dir)) {
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }

    /** Taps after the app's click throttle (500 ms on the paused clock) has passed. */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        // A frame, for the views the tap adds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
