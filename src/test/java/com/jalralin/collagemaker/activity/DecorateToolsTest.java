package com.jalralin.collagemaker.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalralin.collagemaker.TestPhotos;
import com.jalralin.collagemaker.activity.adapter.FilterAdapter;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCustomStickerEraserFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCustomStickerFilterFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageDoodleFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.CloudStickerPanel;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.GeneralStickerPanel;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.ImageTattooFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.TattooFragment;
import com.jalralin.collagemaker.activity.widget.SeekBarWithTextView;
import com.jalralin.collagemaker.appdata.AppConfig;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.model.stickermodel.BaseStickerModel;
import com.jalralin.collagemaker.model.stickermodel.StickerImageLoader;
import com.jalralin.collagemaker.photoproc.graphicsitems.DoodleItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.EmojiItem2;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoGridManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.ShapeItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.StickerItem;
import com.jalralin.collagemaker.store.CloudStoreManager;
import com.jalralin.collagemaker.store.StoreStickerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import photogridmaker.photocollagemaker.photogrid.R;
import unnamed.ClickFilter;
import unnamed.StoragePaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The grid editor's decorating tools: emoji and pack stickers, tattoos, doodle and custom stickers
 * (photo on photo), driven through the editor's own views with two photos in the grid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecorateToolsTest {
    private Application mApp;
    private long mEventTime = SystemClock.uptimeMillis();
    private ActivityController<ImageEditActivity> mEditor;
    private ActivityController<ImageResultActivity> mResult;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Mounted storage with room for the saves
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        ShadowStatFs.registerStats(pictures, 100000, 50000, 50000);
        // The canvas items, the grid manager (holding the application of its first caller) and the
        // click throttle are app-wide singletons that outlive a test
        ItemHolder.getInstance().clearItems();
        Field manager = PhotoGridManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        Field clicks = ClickFilter.class.getDeclaredField("sLastClick");
        clicks.setAccessible(true);
        ((Map<?, ?>) clicks.get(null)).clear();
    }

    @After
    public void tearDown() {
        // The editor listens on the app's event bus, which outlives the test
        if (mEditor != null) {
            mEditor.pause().stop().destroy();
        }
        if (mResult != null) {
            mResult.pause().stop().destroy();
        }
        // The store manager is a singleton too: a pack loaded here must not show in later tests
        CloudStoreManager.getInstance().getStickerItems().clear();
        CloudStoreManager.getInstance().getStickerList().clear();
    }

    // ---- the jobs ----

    /** An emoji tapped in the sticker panel is added, selected, and drawn in the saved picture. */
    @Test
    public void emojiStickerIsDrawnInSavedImage() throws Exception {
        ImageEditActivity editor = openEditor();
        EmojiItem2 emoji = addEmoji(editor);
        assertTrue(ItemHolder.getInstance().emojiItems.contains(emoji));

        // Apply closes the panel; the emoji (solid yellow placeholder) is in the saved JPEG
        click(fragment(editor, StickerFragment.class).getView().findViewById(R.id.d5));
        assertNull(fragment(editor, StickerFragment.class));
        Bitmap saved = save(editor);
        assertTrue(count(saved, c -> Color.red(c) > 220 && Color.green(c) > 170 && Color.green(c) < 230
                && Color.blue(c) < 60) > 50);
    }

    /** Deleting a sticker placed earlier leaves the later, selected sticker selected. */
    @Test
    public void deletingAnEarlierStickerKeepsTheSelection() throws Exception {
        ImageEditActivity editor = openEditor();
        EmojiItem2 first = addEmoji(editor);
        RecyclerView emojis = fragment(editor, StickerFragment.class).getView().findViewById(R.id.i2);
        emojis.getChildAt(0).performClick();
        idle();
        GraphicsItem second = ItemUtils.getSelectedItem();
        assertNotSame(first, second);
        ItemUtils.removeItem(first);
        assertSame(second, ItemUtils.getSelectedItem());
    }

    /** The sticker's corner handle scales it, and its delete icon takes it off the canvas. */
    @Test
    public void emojiStickerScalesAndDeletes() throws Exception {
        ImageEditActivity editor = openEditor();
        EmojiItem2 emoji = addEmoji(editor);
        View itemView = editor.findViewById(R.id.ll);

        // Drag it by its middle, clear of the right edge where the icons move; the sticker comes at a
        // random x, and a drag shorter than the 20 px slop leaves it
        float[] p = corners(emoji);
        float x = p[8] > 110 ? 60 : 160;
        touch(itemView, MotionEvent.ACTION_DOWN, p[8], p[9]);
        Thread.sleep(250); // the item view moves an item only 200 ms (wall clock) after the press
        drag(itemView, p[8], p[9], x, 80);
        touch(itemView, MotionEvent.ACTION_UP, x, 80);
        p = corners(emoji);
        assertEquals(x, p[8], 1);
        float width = p[2] - p[0];

        // The bottom-right handle, as drawn, drags the size up
        drawFrame(itemView);
        touch(itemView, MotionEvent.ACTION_DOWN, p[4], p[5]);
        drag(itemView, p[4], p[5], p[4] + 60, p[5] + 60);
        touch(itemView, MotionEvent.ACTION_UP, p[4] + 60, p[5] + 60);
        p = corners(emoji);
        assertTrue(p[2] - p[0] > width * 1.3f);
        assertEquals(x, p[8], 1);

        // The top-left delete icon
        drawFrame(itemView);
        touch(itemView, MotionEvent.ACTION_DOWN, p[0], p[1]);
        touch(itemView, MotionEvent.ACTION_UP, p[0], p[1]);
        idle();
        assertFalse(ItemHolder.getInstance().items.contains(emoji));
        assertTrue(ItemHolder.getInstance().emojiItems.isEmpty());
    }

    /**
     * A sticker of a downloaded pack goes to the recent list, which the panel keeps in the
     * preferences when it closes; emoji stickers stay out of it.
     */
    @Test
    public void recentListKeepsPackSticker() throws Exception {
        placeDownloadedPack("sticker_dots");
        ImageEditActivity editor = openEditor();
        addEmoji(editor);
        assertTrue(StickerImageLoader.getRecentList().isEmpty());

        // The pack's tab comes once the store config is read; its second sticker is tapped
        StickerFragment panel = fragment(editor, StickerFragment.class);
        ViewPager pager = panel.getView().findViewById(R.id.y9);
        waitFor(() -> pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(1);
        GridView grid = waitForView(() -> {
            for (Fragment child : panel.getChildFragmentManager().getFragments()) {
                if (child instanceof CloudStickerPanel && child.getView() != null) {
                    GridView view = child.getView().findViewById(R.id.t0);
                    return view.getChildCount() == 3 ? view : null;
                }
            }
            return null;
        });
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        idle();
        String sticker = Uri.fromFile(new File(StoragePaths.getStickerPath("sticker_dots"), "2.png")).toString();
        assertTrue(ItemUtils.getSelectedItem() instanceof EmojiItem2);
        assertEquals(sticker, StickerImageLoader.getRecentList().get(0));

        click(panel.getView().findViewById(R.id.d5));
        assertNotNull(AppPreferences.getPreferences(mApp).getString("RecentSticker", null));
        assertEquals(1, StickerImageLoader.getRecentList().size());
        assertEquals(sticker, StickerImageLoader.getRecentList().get(0));

        // Opened again, the panel's recent row lists it, and its store button opens the store
        click(editor.findViewById(R.id.ev));
        View recentPanel = fragment(editor, StickerFragment.class).getView();
        GridView recent = recentPanel.findViewById(R.id.t0);
        assertEquals(1, recent.getAdapter().getCount());
        assertEquals(sticker, ((BaseStickerModel) recent.getAdapter().getItem(0)).getUri(mApp).toString());
        assertTrue(recentPanel.findViewById(R.id.f1).getWidth() > 0);
        click(recentPanel.findViewById(R.id.f1));
        assertNotNull(fragment(editor, StoreStickerFragment.class));
    }

    /**
     * A built-in tattoo is added from the tattoo panel and, as its pack asks, multiplied onto the
     * photo; in its editor the eraser draws an erase stroke on it, which undo takes back. With no
     * tattoo selected the controls are disabled; apply keeps the tattoo in the saved picture.
     */
    @Test
    public void tattooEraseAndUndo() throws Exception {
        ImageEditActivity editor = openEditor();
        click(editor.findViewById(R.id.d_));
        TattooFragment panel = fragment(editor, TattooFragment.class);
        // The first tab is the body pack, read from its asset config
        RecyclerView tattoos = waitForView(() -> {
            RecyclerView list = panel.getView().findViewById(R.id.q3);
            return list != null && list.getChildCount() == 3 ? list : null;
        });
        View itemView = editor.findViewById(R.id.ll);
        Bitmap photo = drawFrame(itemView);
        View first = tattoos.getChildAt(0);
        touch(tattoos, MotionEvent.ACTION_DOWN, first.getLeft() + 10, first.getTop() + 10);
        touch(tattoos, MotionEvent.ACTION_UP, first.getLeft() + 10, first.getTop() + 10);
        StickerItem tattoo = ItemUtils.getSelectedEmojiItem();
        assertNotNull(tattoo);
        assertTrue(ItemHolder.getInstance().stickerItems.contains(tattoo));

        // The body pack's config sets needMultiply: under the tattoo (solid 0x5D4037) the item
        // view shows tattoo times photo, at whatever x the tattoo came
        float[] c = corners(tattoo);
        int under = photo.getPixel((int) c[8], (int) c[9]);
        int drawn = drawFrame(itemView).getPixel((int) c[8], (int) c[9]);
        assertEquals(0x5D * Color.red(under) / 255, Color.red(drawn), 3);
        assertEquals(0x40 * Color.green(under) / 255, Color.green(drawn), 3);
        assertEquals(0x37 * Color.blue(under) / 255, Color.blue(drawn), 3);

        // Done opens the tattoo editor; the eraser button turns on erasing
        click(panel.getView().findViewById(R.id.d5));
        ImageTattooFragment tattooEditor = fragment(editor, ImageTattooFragment.class);
        assertNotNull(tattooEditor);
        assertTrue(tattooEditor.getView().findViewById(R.id.f7).isEnabled());
        click(tattooEditor.getView().findViewById(R.id.f7));
        assertTrue(tattoo.canDraw());
        // Holding the width slider shows the 80 dp preview disc, not one as large as the canvas
        SeekBar width = ((SeekBarWithTextView) tattooEditor.getView().findViewById(R.id.uc)).getSeekBar();
        shadowOf(width).getOnSeekBarChangeListener().onStartTrackingTouch(width);
        idle();
        assertEquals(Math.round(80 * mApp.getResources().getDisplayMetrics().density), editor.findViewById(R.id.ub).getWidth());
        shadowOf(width).getOnSeekBarChangeListener().onStopTrackingTouch(width);

        // A stroke across its middle (the brush sits 25 dp above the finger)
        float[] p = corners(tattoo);
        float y = p[9] + 25 * mApp.getResources().getDisplayMetrics().density;
        touch(itemView, MotionEvent.ACTION_DOWN, p[8] - 15, y);
        drag(itemView, p[8] - 15, y, p[8] + 15, y);
        touch(itemView, MotionEvent.ACTION_UP, p[8] + 15, y);
        assertTrue(tattoo.getLastPath().getPointCount() > 3);
        assertEquals(p[8], corners(tattoo)[8], 0.01f);

        click(editor.findViewById(R.id.hd));
        assertNull(tattoo.getLastPath());
        assertTrue(tattoo.hasPaths());
        click(editor.findViewById(R.id.he));
        assertNotNull(tattoo.getLastPath());

        // Nothing selected: eraser and opacity are off
        ItemHolder.getInstance().clearSelection();
        click(tattooEditor.getView().findViewById(R.id.f8));
        assertFalse(tattooEditor.getView().findViewById(R.id.f7).isEnabled());
        assertFalse(tattooEditor.getView().findViewById(R.id.f8).isEnabled());

        // Apply closes the editor; the tattoo (solid 0x5D4037) is in the saved JPEG
        click(editor.findViewById(R.id.f5));
        assertNull(fragment(editor, ImageTattooFragment.class));
        assertTrue(count(save(editor), k -> Math.abs(Color.red(k) - 0x5D) < 12
                && Math.abs(Color.green(k) - 0x40) < 12 && Math.abs(Color.blue(k) - 0x37) < 12) > 50);
    }

    /** A tattoo of the general pack (no multiply) is drawn plainly, and both grid photos show. */
    @Test
    public void plainTattooKeepsBothPhotos() throws Exception {
        ImageEditActivity editor = openEditor();
        click(editor.findViewById(R.id.d_));
        TattooFragment panel = fragment(editor, TattooFragment.class);
        ((ViewPager) panel.getView().findViewById(R.id.y9)).setCurrentItem(1);
        RecyclerView tattoos = waitForView(() -> {
            for (Fragment child : panel.getChildFragmentManager().getFragments()) {
                if (child instanceof GeneralStickerPanel && child.getView() != null) {
                    RecyclerView list = child.getView().findViewById(R.id.q3);
                    return list.getChildCount() > 0 ? list : null;
                }
            }
            return null;
        });
        View first = tattoos.getChildAt(0);
        touch(tattoos, MotionEvent.ACTION_DOWN, first.getLeft() + 10, first.getTop() + 10);
        touch(tattoos, MotionEvent.ACTION_UP, first.getLeft() + 10, first.getTop() + 10);
        assertTrue(ItemHolder.getInstance().stickerItems.contains(ItemUtils.getSelectedEmojiItem()));

        // The bottom corners, below the tattoo wherever it came: the red and the blue photo
        Bitmap frame = drawFrame(editor.findViewById(R.id.ll));
        RectF collage = ItemUtils.getCollageRect();
        int red = frame.getPixel((int) collage.left + 10, (int) collage.bottom - 10);
        int blue = frame.getPixel((int) collage.right - 10, (int) collage.bottom - 10);
        assertTrue(Color.red(red) > 200 && Color.blue(red) < 60 && Color.blue(blue) > 200 && Color.red(blue) < 60);
    }

    /**
     * A doodle stroke in a picked colour is undone and redone with the undo bar, kept by Done, and
     * drawn in the saved picture where it was drawn on the collage.
     */
    @Test
    public void doodleStrokeUndoAndSavedImage() throws Exception {
        ImageEditActivity editor = openEditor();
        click(editor.findViewById(R.id.dm));
        ImageDoodleFragment panel = fragment(editor, ImageDoodleFragment.class);
        DoodleItem doodle = ItemUtils.getDoodleItem();
        assertNotNull(doodle);

        // Colour panel, then the green of the palette (0xFF4CAF50, position 12)
        click(panel.getView().findViewById(R.id.og));
        RecyclerView colors = panel.getView().findViewById(R.id.ge);
        colors.scrollToPosition(12);
        idle();
        View green = colors.getLayoutManager().findViewByPosition(12);
        touch(colors, MotionEvent.ACTION_DOWN, green.getLeft() + 5, green.getTop() + 5);
        touch(colors, MotionEvent.ACTION_UP, green.getLeft() + 5, green.getTop() + 5);
        assertEquals(0xFF4CAF50, doodle.getColor());

        // One stroke across the collage, a quarter down; the doodle view lies over the collage
        View doodleView = editor.findViewById(R.id.hg);
        assertEquals(View.VISIBLE, doodleView.getVisibility());
        RectF collage = ItemUtils.getCollageRect();
        float y = collage.height() / 4;
        touch(doodleView, MotionEvent.ACTION_DOWN, 20, y);
        drag(doodleView, 20, y, collage.width() - 20, y);
        touch(doodleView, MotionEvent.ACTION_UP, collage.width() - 20, y);
        assertTrue(doodle.getCurrentStroke().getPointCount() > 5);

        click(editor.findViewById(R.id.hd));
        assertNull(doodle.getCurrentStroke());
        click(editor.findViewById(R.id.he));
        assertNotNull(doodle.getCurrentStroke());

        click(panel.getView().findViewById(R.id.d5));
        assertNull(fragment(editor, ImageDoodleFragment.class));
        Bitmap saved = save(editor);
        // Both ends, scaled from the collage's size when drawn (the collage shrinks after Done)
        for (int x : new int[] {saved.getWidth() / 10, saved.getWidth() * 9 / 10}) {
            int c = saved.getPixel(x, saved.getHeight() / 4);
            assertTrue(Color.green(c) > 140 && Color.red(c) < 120 && Color.blue(c) < 120);
        }
    }

    /**
     * Add (photo on photo) picks a photo through the picker in single mode; it comes back as a
     * custom sticker, the eraser erases part of it (undo takes it back) and a filter is applied.
     */
    @Test
    public void customStickerEraseAndFilter() throws Exception {
        ImageEditActivity editor = openEditor();
        ShapeItem sticker = addCustomSticker(editor);
        assertEquals(1, ItemHolder.getInstance().getCustomStickerCount());

        // The sticker menu's eraser; a stroke over it, then undo
        click(editor.findViewById(R.id.ez));
        Fragment eraser = fragment(editor, ImageCustomStickerEraserFragment.class);
        assertTrue(sticker.isFixed());
        View itemView = editor.findViewById(R.id.ll);
        float[] p = corners(sticker);
        float y = p[9] + 25 * mApp.getResources().getDisplayMetrics().density;
        touch(itemView, MotionEvent.ACTION_DOWN, p[8] - 20, y);
        drag(itemView, p[8] - 20, y, p[8] + 20, y);
        touch(itemView, MotionEvent.ACTION_UP, p[8] + 20, y);
        assertNotNull(sticker.getLastPath());
        click(editor.findViewById(R.id.hd));
        assertNull(sticker.getLastPath());
        click(editor.findViewById(R.id.he));
        assertNotNull(sticker.getLastPath());
        click(eraser.getView().findViewById(R.id.d5));
        assertFalse(sticker.isFixed());

        // The sticker menu's filter: the third filter of the list is applied to the sticker
        click(editor.findViewById(R.id.f0));
        ImageCustomStickerFilterFragment filters = fragment(editor, ImageCustomStickerFilterFragment.class);
        RecyclerView list = waitForView(() -> {
            RecyclerView view = filters.getView().findViewById(R.id.iw);
            return view.getAdapter() != null && view.getChildCount() > 2 ? view : null;
        });
        String name = ((FilterAdapter) list.getAdapter()).getItem(2).getFilterType().getName();
        list.getChildAt(2).performClick();
        waitFor(() -> sticker.getGpuFilter().getFilterType().hasFilter());
        assertEquals(name, sticker.getGpuFilter().getFilterType().getName());
    }

    /** Undo of a doodle stroke shows on the screen at once: the photo under it, without a touch. */
    @Test
    public void doodleUndoShowsWithoutTouch() throws Exception {
        ImageEditActivity editor = openEditor();
        click(editor.findViewById(R.id.dm));
        View screen = editor.findViewById(R.id.p1);
        View doodleView = editor.findViewById(R.id.hg);
        RectF collage = ItemUtils.getCollageRect();
        int x = (int) collage.width() / 4, y = (int) collage.height() * 3 / 4;
        int photo = drawFrame(screen).getPixel(x, y);
        touch(doodleView, MotionEvent.ACTION_DOWN, 20, y);
        drag(doodleView, 20, y, collage.width() - 20, y);
        touch(doodleView, MotionEvent.ACTION_UP, collage.width() - 20, y);
        assertNotEquals(photo, drawFrame(screen).getPixel(x, y));

        click(editor.findViewById(R.id.hd));
        assertEquals(photo, drawFrame(screen).getPixel(x, y));
    }

    /**
     * The tattoo editor shows Apply and Cancel in place of the top bar: cancel drops the tattoo,
     * apply keeps one. A first Back says that a second Back cancels, and the second one does.
     */
    @Test
    public void tattooEditorApplyAndCancel() throws Exception {
        ImageEditActivity editor = openEditor();
        StickerItem dropped = addTattoo(editor);
        View apply = editor.findViewById(R.id.f5);
        View cancel = editor.findViewById(R.id.f6);
        assertTrue(apply.isShown() && apply.getWidth() > 0 && cancel.isShown() && cancel.getWidth() > 0);
        click(cancel);
        assertNull(fragment(editor, ImageTattooFragment.class));
        assertFalse(ItemHolder.getInstance().items.contains(dropped));

        StickerItem kept = addTattoo(editor);
        click(apply);
        assertNull(fragment(editor, ImageTattooFragment.class));
        assertTrue(ItemHolder.getInstance().items.contains(kept));
        assertTrue(editor.findViewById(R.id.ep).isShown());

        StickerItem backed = addTattoo(editor);
        editor.onBackPressed();
        String toast = ShadowToast.getTextOfLatestToast().toLowerCase(Locale.ROOT);
        assertTrue(toast, toast.contains("back") && toast.contains("cancel"));
        editor.onBackPressed();
        idle();
        assertNull(fragment(editor, ImageTattooFragment.class));
        assertFalse(ItemHolder.getInstance().items.contains(backed));
    }

    /** The tattoo editor's Eraser and Opacity show icon and label on their panel: one on, one off, then both disabled. */
    @Test
    public void tattooButtonsShowInEachState() throws Exception {
        ImageEditActivity editor = openEditor();
        addTattoo(editor);
        View panel = fragment(editor, ImageTattooFragment.class).getView();
        ViewGroup eraser = panel.findViewById(R.id.f7);
        ViewGroup opacity = panel.findViewById(R.id.f8);
        int[] enabled = shownLabels(editor, eraser, opacity);
        ItemHolder.getInstance().clearSelection();
        click(opacity);
        assertFalse(eraser.isEnabled());
        int[] disabled = shownLabels(editor, eraser, opacity);
        assertTrue(enabled[0] != enabled[1] && disabled[0] != enabled[0] && disabled[0] != enabled[1]);
    }

    /** A custom sticker, opened in the eraser, and an emoji placed before it are both in the saved picture. */
    @Test
    public void customStickerAndEarlierEmojiAreSaved() throws Exception {
        ImageEditActivity editor = openEditor();
        addEmoji(editor);
        click(fragment(editor, StickerFragment.class).getView().findViewById(R.id.d5));
        addCustomSticker(editor);
        click(editor.findViewById(R.id.ez));
        click(fragment(editor, ImageCustomStickerEraserFragment.class).getView().findViewById(R.id.d5));

        Bitmap saved = save(editor);
        assertTrue(count(saved, c -> Color.red(c) > 220 && Color.green(c) > 170 && Color.green(c) < 230
                && Color.blue(c) < 60) > 50);
        assertTrue(count(saved, c -> Color.green(c) > 200 && Color.red(c) < 60 && Color.blue(c) < 60) > 50);
    }

    // ---- helpers ----

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a button, past the app's click throttle. */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        idle();
    }

    private void touch(View view, int action, float x, float y) {
        mEventTime += 20;
        MotionEvent event = MotionEvent.obtain(mEventTime, mEventTime, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Ten moves in a straight line. */
    private void drag(View view, float fromX, float fromY, float toX, float toY) {
        for (int i = 1; i <= 10; i++) {
            touch(view, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10);
        }
    }

    /** One frame of the view, which also places the handles of the selected item. */
    private static Bitmap drawFrame(View view) {
        Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(frame));
        return frame;
    }

    /** The item's corners and centre in view coordinates. */
    private static float[] corners(GraphicsItem item) {
        item.refreshPoints();
        return item.points.clone();
    }

    /** Runs the looper until the condition holds; loading and saving run on worker threads. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Runs the looper until find gives a view. */
    @SuppressWarnings("unchecked")
    private static <T> T waitForView(java.util.function.Supplier<T> find) throws InterruptedException {
        T[] found = (T[]) new Object[1];
        waitFor(() -> (found[0] = find.get()) != null);
        return found[0];
    }

    private static <T extends Fragment> T fragment(ImageEditActivity editor, Class<T> type) {
        return type.cast(editor.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    /** The grid editor with a red and a blue photo, loaded. */
    private ImageEditActivity openEditor() throws InterruptedException {
        AppConfig.setMode(AppConfig.MODE_GRID);
        Intent intent = new Intent(mApp, ImageEditActivity.class)
                .putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", TestPhotos.paths(mApp, Color.RED, Color.BLUE))
                .putExtra("EXTRA_KEY_FAST_COLLAGE", true);
        mEditor = Robolectric.buildActivity(ImageEditActivity.class, intent).setup();
        waitFor(ItemUtils::isCollageAllItemsValid);
        return mEditor.get();
    }

    /** The sticker tool's first emoji, tapped. */
    private static EmojiItem2 addEmoji(ImageEditActivity editor) {
        click(editor.findViewById(R.id.ev));
        RecyclerView emojis = fragment(editor, StickerFragment.class).getView().findViewById(R.id.i2);
        emojis.getChildAt(0).performClick();
        idle();
        GraphicsItem item = ItemUtils.getSelectedItem();
        assertTrue(item instanceof EmojiItem2);
        return (EmojiItem2) item;
    }

    /** A tattoo of the body pack tapped, then Done: the tattoo editor is open on it. */
    private StickerItem addTattoo(ImageEditActivity editor) throws InterruptedException {
        click(editor.findViewById(R.id.d_));
        TattooFragment panel = fragment(editor, TattooFragment.class);
        RecyclerView tattoos = waitForView(() -> {
            RecyclerView list = panel.getView().findViewById(R.id.q3);
            return list != null && list.getChildCount() == 3 ? list : null;
        });
        View first = tattoos.getChildAt(0);
        touch(tattoos, MotionEvent.ACTION_DOWN, first.getLeft() + 10, first.getTop() + 10);
        touch(tattoos, MotionEvent.ACTION_UP, first.getLeft() + 10, first.getTop() + 10);
        StickerItem tattoo = ItemUtils.getSelectedEmojiItem();
        assertNotNull(tattoo);
        click(panel.getView().findViewById(R.id.d5));
        assertNotNull(fragment(editor, ImageTattooFragment.class));
        return tattoo;
    }

    /** Add (photo on photo): the picker, started in single mode, returns a green photo; it comes back selected. */
    private ShapeItem addCustomSticker(ImageEditActivity editor) throws InterruptedException {
        click(editor.findViewById(R.id.cx));
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(15, pick.requestCode);
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, pick.intent)
                .setup().get();
        picker.onPathChosen(TestPhotos.jpeg(mApp, "sticker", 200, 200, Color.GREEN));
        assertTrue(picker.isFinishing());
        shadowOf(editor).receiveResult(pick.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        waitFor(() -> ItemUtils.getSelectedCustomStickerItem() != null);
        return ItemUtils.getSelectedCustomStickerItem();
    }

    /**
     * Save, then the result page that writes the picture; the saved JPEG. The page's spinner turns
     * until the save ends, so its looper is run a task at a time, not to idle.
     */
    private Bitmap save(ImageEditActivity editor) throws InterruptedException {
        click(editor.findViewById(R.id.ep));
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(ImageResultActivity.class.getName(), next.getComponent().getClassName());
        mResult = Robolectric.buildActivity(ImageResultActivity.class, next).create().start().postCreate(null).resume();
        ImageResultActivity result = mResult.get();
        for (int i = 0; i < 5000 && !result.findViewById(R.id.e1).isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            if (i % 20 == 0) {
                Thread.sleep(20);
            }
        }
        assertTrue("save did not end", result.findViewById(R.id.e1).isEnabled());
        File[] saved = new File(AppPreferences.getSaveDir(mApp)).listFiles((d, name) -> name.startsWith("photoGridMaker_"));
        assertEquals(1, saved.length);
        Bitmap bitmap = BitmapFactory.decodeFile(saved[0].getPath());
        assertNotNull(bitmap);
        return bitmap;
    }

    /**
     * Each button's icon and label, as the screen draws them, stand out from what the button sits
     * on; gives the label colours.
     */
    private static int[] shownLabels(ImageEditActivity editor, ViewGroup... buttons) {
        Bitmap screen = drawFrame(editor.getWindow().getDecorView());
        int[] labels = new int[buttons.length];
        for (int i = 0; i < buttons.length; i++) {
            int[] at = new int[2];
            buttons[i].getLocationInWindow(at);
            int back = screen.getPixel(at[0] + 1, at[1] + 1);
            View icon = buttons[i].getChildAt(0);
            icon.getLocationInWindow(at);
            int drawn = screen.getPixel(at[0] + icon.getWidth() / 2, at[1] + icon.getHeight() / 2);
            assertTrue(ColorUtils.calculateContrast(drawn, back) > 1.5);
            labels[i] = ((TextView) buttons[i].getChildAt(1)).getCurrentTextColor();
            assertTrue(ColorUtils.calculateContrast(labels[i], back) >= 3);
        }
        return labels;
    }

    private static int count(Bitmap bitmap, java.util.function.IntPredicate color) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                if (color.test(bitmap.getPixel(x, y))) {
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * The store server's sticker pack as the store leaves it once downloaded: its config in the
     * app files, the unzipped pack with its .zip and .icon.png beside.
     */
    private void placeDownloadedPack(String name) throws Exception {
        File server = new File("stubs/store-server/PhotoGridMaker/stickers");
        Files.copy(new File(server, "android_sticker_packs.json").toPath(),
                mApp.getFileStreamPath("sticker.json").toPath());
        File pack = new File(StoragePaths.getStickerPath(name));
        assertTrue(pack.mkdirs());
        File zip = new File(server, name + "/" + name + ".zip");
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                Files.copy(in, new File(pack, entry.getName()).toPath());
            }
        }
        Files.copy(zip.toPath(), new File(pack, ".zip").toPath());
        Files.copy(new File(server, name + "/icon.png").toPath(), new File(pack, ".icon.png").toPath());
    }
}
