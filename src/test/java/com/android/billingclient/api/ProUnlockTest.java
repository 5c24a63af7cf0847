package com.android.billingclient.api;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.TestPhotos;
import com.jalralin.collagemaker.activity.BatchEditActivity;
import com.jalralin.collagemaker.activity.FunnyAdActivity;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.MainActivity;
import com.jalralin.collagemaker.activity.fragment.batchfragment.BatchBackgroundFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.ProCelebrateFrament;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.UnLockStickerFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageBackgroundFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageBgListFragment;
import com.jalralin.collagemaker.advertisement.card.AppWallCard;
import com.jalralin.collagemaker.appdata.AppConfig;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.store.CloudStoreManager;
import com.jalralin.collagemaker.store.StoreActivity;
import com.jalralin.collagemaker.store.StoreRemoveAdDetailFragment;
import com.jalralin.collagemaker.store.StoreStickerDetailFragment;
import com.jalralin.collagemaker.store.StoreStickerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import photogridmaker.photocollagemaker.photogrid.R;
import unnamed.ClickFilter;
import unnamed.StoragePaths;
import unnamed.StoreItem2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pro, purchases, unlocks and ads on the billing and ad stand-ins. Lives in the billing package
 * only so that test code can make a purchase flow end paid. The class runs in a sandbox of its own
 * (its own instrumented package list): it loads store configs into the store manager, a singleton.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.android.billingclient.api")
public class ProUnlockTest {
    private static final String SKU = "photogridmaker.photocollagemaker.photogrid.";
    private static final String PRO = SKU + "pro";

    /**
     * The app's click filter keeps the times of the last taps in a static map, while Robolectric's
     * clock starts over with every test: taps of an earlier test must not hold back this one's.
     */
    @Before
    public void forgetEarlierTaps() throws Exception {
        Field last = ClickFilter.class.getDeclaredField("sLastClick");
        last.setAccessible(true);
        ((Map<?, ?>) last.get(null)).clear();
    }

    @After
    public void unpaid() {
        BillingClient.sFlowPurchases = null;
    }

    /** The Pro screen shows the default price; its purchase ends unpaid, or without network says so. */
    @Test
    public void proScreenShowsPriceAndPurchaseEndsUnpaid() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        home.findViewById(R.id.nh).performClick();
        idle();
        View pro = fragment(home, SubscribeProFragment.class).getView();
        assertEquals(home.getString(R.string.jf, "$7.99"), text(pro, R.id.xt));
        pro.findViewById(R.id.wj).performClick();
        assertTrue(pro.findViewById(R.id.ml).isShown());
        assertEquals(home.getString(R.string.n2, "$7.99"), text(pro, R.id.wa));

        pro.findViewById(R.id.fj).performClick();
        idle();
        assertFalse(f.g(home));
        assertTrue(f.a((Context) home));
        assertNotNull(fragment(home, SubscribeProFragment.class));
        assertNull(fragment(home, ProCelebrateFrament.class));

        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        pro.findViewById(R.id.fj).performClick();
        assertEquals(home.getString(R.string.hy), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Pro bought from the store's banner, paid through the purchase listener the app registers:
     * Pro is set, the celebration opens and the locked paid pack offers its download, not its price.
     */
    @Test
    public void paidProPurchaseCelebratesAndOpensLocks() throws Exception {
        StoreActivity store = storeWithPacks();
        assertEquals(R.id.tb, button(store, 2).getId());
        storeList(store).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        Fragment pro = fragment(store, SubscribeProFragment.class);

        BillingClient.sFlowPurchases = Collections.singletonList(new Purchase(PRO));
        pro.getView().findViewById(R.id.fj).performClick();
        idle();
        assertTrue(f.g(store));
        assertFalse(f.a((Context) store));
        assertNull(fragment(store, SubscribeProFragment.class));
        assertNotNull(fragment(store, ProCelebrateFrament.class).getView().findViewById(R.id.ht));
        assertEquals(R.id.tc, button(store, 2).getId());
    }

    /** Buying a paid pack ends unpaid: the flow's cancel dialog shows and the pack stays locked. */
    @Test
    public void buyingPackUnpaidLeavesItLocked() throws Exception {
        StoreActivity store = storeWithPacks();
        button(store, 2).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(store.getString(R.string.jn), shadowOf(dialog).getTitle().toString());
        assertTrue(f.a(store, "sticker_gold"));
        assertEquals(R.id.tb, button(store, 2).getId());
    }

    /**
     * Watching for a locked ad pack with no ad to show: the video falls back to an interstitial,
     * whose wait runs out, and the pack unlocks. The relock check that the store's timer runs keeps
     * it open within a day of the unlock and locks it again after.
     */
    @Test
    public void unlockWithoutAdThenRelockAfterADay() throws Exception {
        StoreActivity store = storeWithPacks();
        assertEquals(R.id.td, button(store, 3).getId());
        button(store, 3).performClick();
        idle();
        View dialog = fragment(store, UnLockStickerFragment.class).getView();
        dialog.findViewById(R.id.xv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(f.a(store, "sticker_video"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(f.a(store, "sticker_video"));
        assertEquals(store.getString(R.string.i4), text(dialog, R.id.xu));
        assertEquals(R.id.te, button(store, 3).getId());

        // The code reads the wall clock against the unlock time it stored.
        SharedPreferences prefs = f.c((Context) store);
        long unlocked = prefs.getLong("sticker_videoTime", 0);
        assertTrue(System.currentTimeMillis() - unlocked < 60_000L);
        prefs.edit().putLong("sticker_videoTime", unlocked - Duration.ofHours(23).toMillis()).commit();
        runUnlockCheck();
        assertFalse(f.a(store, "sticker_video"));
        prefs.edit().putLong("sticker_videoTime", unlocked - Duration.ofHours(24).toMillis()).commit();
        runUnlockCheck();
        assertTrue(f.a(store, "sticker_video"));
    }

    /** The remove-ads page shows the sale entry of the config; buying it unpaid changes nothing. */
    @Test
    public void removeAdsUnpaidChangesNothing() throws Exception {
        StoreActivity store = storeWithPacks();
        // The banner below the Pro banner opens the page
        storeList(store).findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        Fragment page = store.getSupportFragmentManager().findFragmentById(R.id.jx);
        assertTrue(page instanceof StoreRemoveAdDetailFragment);
        TextView buy = page.getView().findViewById(R.id.dc);
        assertEquals("No ads", text(page.getView(), R.id.xu));
        assertEquals(store.getString(R.string.k1, "$1.99"), buy.getText().toString());
        buy.performClick();
        idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(f.f(store));
        assertTrue(f.a((Context) store));
        assertTrue(buy.isEnabled());
        assertEquals(View.GONE, page.getView().findViewById(R.id.kx).getVisibility());
    }

    /** Restore with nothing bought says the purchases are restored. */
    @Test
    public void restoreWithNoPurchasesShowsToast() {
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        store.findViewById(R.id.el).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(store.getString(R.string.ka), ShadowToast.getTextOfLatestToast());
        assertFalse(f.g(store));
    }

    /**
     * In the grid editor a downloaded but locked background pack can be tried; applying it asks to
     * unlock it instead, and Join Pro there opens the subscription.
     */
    @Test
    public void applyingLockedBackgroundAsksToUnlock() throws Exception {
        Application app = lockedBgPack();
        AppConfig.setMode(AppConfig.MODE_GRID);
        ImageEditActivity editor = Robolectric.buildActivity(ImageEditActivity.class,
                new Intent(app, ImageEditActivity.class).putStringArrayListExtra("EXTRA_KEY_LIST_PATHS",
                        TestPhotos.paths(app, Color.RED, Color.BLUE))).setup().get();
        waitFor(ItemUtils::isCollageAllItemsValid);
        editor.findViewById(R.id.d8).performClick();
        idle();
        RecyclerView bgList = findList(fragment(editor, ImageBgListFragment.class).getView());
        layOut(bgList);
        tap(bgList, gold(bgList));
        View panel = fragment(editor, ImageBackgroundFragment.class).getView();
        RecyclerView patterns = panel.findViewById(R.id.ge);
        layOut(patterns);
        tap(patterns, patterns.getChildAt(0));
        panel.findViewById(R.id.d5).performClick();
        idle();
        assertNotNull(fragment(editor, ImageBackgroundFragment.class));
        View dialog = fragment(editor, UnLockStickerFragment.class).getView();
        dialog.findViewById(R.id.x0).performClick();
        idle();
        assertNotNull(fragment(editor, SubscribeProFragment.class));
    }

    /** The app-wall card opens the fun ad screen, which plays its white snow on a dark backdrop until it closes. */
    @Test
    public void appWallOpensFunnyAdWhichRuns() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        new AppWallCard(home, null).findViewById(R.id.br).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FunnyAdActivity.class.getName(), next.getComponent().getClassName());

        FunnyAdActivity ad = Robolectric.buildActivity(FunnyAdActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((ViewGroup) ad.findViewById(R.id.jz)).getChildCount() > 0);
        Drawable backdrop = ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).getBackground();
        assertTrue(backdrop instanceof ColorDrawable
                && ColorUtils.calculateContrast(Color.WHITE, ((ColorDrawable) backdrop).getColor()) >= 3);
        ad.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertTrue(ad.isFinishing());
    }

    /** A paid pack's card opens its detail page; buying there ends unpaid and the pack stays locked. */
    @Test
    public void detailPageBuyUnpaidLeavesPackLocked() throws Exception {
        StoreActivity store = storeWithPacks();
        storeList(store).findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        View page = fragment(store, StoreStickerDetailFragment.class).getView();
        assertEquals("Gold", text(page, R.id.title));
        assertEquals("$0.99", text(page, R.id.p3));
        View buy = page.findViewById(R.id.dc);
        assertTrue(buy.isShown());
        buy.performClick();
        idle();
        assertEquals(store.getString(R.string.jn), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(f.a(store, "sticker_gold"));
        assertTrue(buy.isShown());
    }

    /** In the batch editor, back on a locked pack's pattern asks to unlock it instead of applying it. */
    @Test
    public void batchBackOnLockedBackgroundAsksToUnlock() throws Exception {
        Application app = lockedBgPack();
        BatchEditActivity editor = Robolectric.buildActivity(BatchEditActivity.class,
                new Intent(app, BatchEditActivity.class).putStringArrayListExtra("EXTRA_KEY_LIST_PATHS",
                        TestPhotos.paths(app, Color.RED))).setup().get();
        idle();
        RecyclerView strip = editor.findViewById(R.id.c8);
        layOut(strip);
        tap(strip, gold(strip));
        RecyclerView patterns = fragment(editor, BatchBackgroundFragment.class).getView().findViewById(R.id.ge);
        layOut(patterns);
        tap(patterns, patterns.getChildAt(0));
        editor.onBackPressed();
        idle();
        assertNotNull(fragment(editor, UnLockStickerFragment.class));
        assertNotNull(fragment(editor, BatchBackgroundFragment.class));
        // Save asks the same and opens no result page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        editor.findViewById(R.id.ep).performClick();
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    /** A downloaded background pack, paid and not bought. */
    private static Application lockedBgPack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        write(app.getFileStreamPath("bg.json"), "{'version':1,'items':[{'name':'bg_gold','productId':'" + SKU
                + "bg_gold','activeType':2,'order':1,'cover':{'url':'http://127.0.0.1:1/c.png','width':320,'height':160}}]}");
        downloaded(new File(StoragePaths.getBgPath("bg_gold")));
        f.a(app, "bg_gold", true);
        CloudStoreManager.getInstance().reloadLocalConfigs();
        waitFor(() -> CloudStoreManager.getInstance().findBgItem("bg_gold") != null);
        return app;
    }

    /** The row of the locked background pack in a background list. */
    private static View gold(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            Object tag = list.getChildAt(i).getTag();
            if (tag instanceof StoreItem2 && "bg_gold".equals(((StoreItem2) tag).name)) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * The store on its sticker tab, from a local config: a paid pack, not bought (row 2), a
     * downloaded ad pack whose unlock has run out (row 3), and the sale entry.
     */
    private static StoreActivity storeWithPacks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String cover = "'cover':{'url':'http://127.0.0.1:1/c.png','width':320,'height':160}";
        write(app.getFileStreamPath("sticker.json"), "{'version':1,'items':["
                + "{'type':0,'salePage':{'displayInfos':{'en':{'title':'No ads','price':'$1.99'}}}},"
                + "{'type':1,'name':'sticker_gold','productId':'" + SKU + "sticker_gold','activeType':2,'order':1,"
                + cover + ",'detail':{'displayInfos':{'en':{'title':'Gold','price':'$0.99'}}}},"
                + "{'type':1,'name':'sticker_video','activeType':1,'order':2," + cover + "}]}");
        downloaded(new File(StoragePaths.getStickerPath("sticker_video")));
        f.a(app, "sticker_video", true);
        // The configs are read again, and the store's refresh queries the purchases, which locks
        // the paid pack.
        CloudStoreManager.getInstance().reloadLocalConfigs();
        CloudStoreManager.getInstance().refreshStore();
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        waitFor(() -> button(store, 3) != null && f.a(store, "sticker_gold"));
        return store;
    }

    /** The files of a downloaded pack of one picture. */
    private static void downloaded(File pack) throws Exception {
        pack.mkdirs();
        write(new File(pack, "info.json"), "['p1.png']");
        for (String name : new String[]{"p1.png", ".icon.png", ".zip"}) {
            try (FileOutputStream out = new FileOutputStream(new File(pack, name))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static RecyclerView storeList(StoreActivity store) {
        for (Fragment page : store.getSupportFragmentManager().getFragments()) {
            if (page instanceof StoreStickerFragment) return findList(page.getView());
        }
        return null;
    }

    /** The action button of a store card; its id says what it does. */
    private static TextView button(StoreActivity store, int position) {
        RecyclerView list = storeList(store);
        layOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) return null;
        for (int id : new int[]{R.id.tb, R.id.tc, R.id.td, R.id.te}) {
            View button = holder.itemView.findViewById(id);
            if (button != null) return (TextView) button;
        }
        return null;
    }

    /** Runs the store's relock check once, as its timer does every half hour. */
    private static void runUnlockCheck() throws Exception {
        Constructor<?> task = Class.forName("com.jalralin.collagemaker.store.StoreUnlockTimerTask")
                .getDeclaredConstructor(CloudStoreManager.class);
        task.setAccessible(true);
        ((Runnable) task.newInstance(CloudStoreManager.getInstance())).run();
    }

    private static Fragment fragment(androidx.fragment.app.FragmentActivity activity, Class<?> cls) {
        return activity.getSupportFragmentManager().findFragmentByTag(cls.getName());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void write(File file, String json) throws Exception {
        Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lays a list out large enough for all its rows to be bound. */
    private static void layOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 20000, 20000);
    }

    /** A tap on a row, for lists that take taps through a gesture detector. */
    private static void tap(RecyclerView list, View child) {
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work on background threads. */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
