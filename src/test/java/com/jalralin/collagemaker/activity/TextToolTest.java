package com.jalralin.collagemaker.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.TestPhotos;
import com.jalralin.collagemaker.activity.adapter.FontAdapter;
import com.jalralin.collagemaker.activity.adapter.PatternColorAdapter;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageTextFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.TextBackgroundPanel;
import com.jalralin.collagemaker.activity.fragment.imagefragment.TextColorPanel;
import com.jalralin.collagemaker.activity.fragment.imagefragment.TextFontPanel;
import com.jalralin.collagemaker.appdata.AppConfig;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.TextItem;
import com.jalralin.collagemaker.store.StoreFontFragment;

import org.junit.AfterClass;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import photogridmaker.photocollagemaker.photogrid.R;
import storeserver.StoreServer;
import unnamed.ClickFilter;

import static org.junit.Assert.assertArrayEquals;
import static com.jalralin.collagemaker.TestLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The text tool of the grid editor: typing, panels, saving, editing, deleting and font import. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextToolTest {
    private static StoreServer server;
    private ActivityController<ImageEditActivity> editorController;

    @BeforeClass
    public static void startStore() throws Exception {
        server = StoreServer.start(0, new File("stubs/store-server"));
        System.setProperty("collagemaker.store.url", server.url());
    }

    @AfterClass
    public static void stopStore() {
        server.stop();
    }

    /** Typed text is drawn into the saved collage: its box is far brighter than the same box lower down. */
    @Test
    public void typedTextIsDrawnInTheSavedImage() throws Exception {
        ImageEditActivity editor = openTextTool("HELLO");
        TextItem text = ItemUtils.getSelectedText();
        assertEquals("HELLO", text.getText());
        editor.findViewById(R.id.de).performClick();
        idle();
        assertNull(fragment(editor, ImageTextFragment.class));
        assertTrue(ItemHolder.getInstance().items.contains(text));

        editor.findViewById(R.id.ep).performClick();
        idle();
        Intent result = shadowOf(editor).getNextStartedActivity();
        assertEquals(ImageResultActivity.class.getName(), result.getComponent().getClassName());
        ActivityController<ImageResultActivity> resultPage =
                Robolectric.buildActivity(ImageResultActivity.class, result).setup();
        File saved = waitForSavedImage();
        resultPage.pause().stop().destroy();
        Bitmap image;
        try (InputStream in = new FileInputStream(saved)) {
            image = BitmapFactory.decodeStream(in);
        }
        // The white text sits in the middle of the collage, over the dark photos; the white seam
        // between the two cells is left out. The same box lower down shows the photos alone.
        int w = image.getWidth(), h = image.getHeight();
        int inText = brightPixels(image, w * 40 / 100, h * 45 / 100, w * 47 / 100, h * 55 / 100);
        int below = brightPixels(image, w * 40 / 100, h * 75 / 100, w * 47 / 100, h * 85 / 100);
        assertTrue(inText + " bright pixels in the text box, " + below + " below it", inText > 500 && inText > below * 10);
    }

    /** The font list, whose rows read, the colour row and the scale handle change the text item. */
    @Test
    public void fontColourAndSizeChange() throws Exception {
        ImageEditActivity editor = openTextTool("HELLO");
        TextItem text = ItemUtils.getSelectedText();
        Fragment textTool = fragment(editor, ImageTextFragment.class);
        assertEquals("Roboto-Medium.ttf", text.getFontName());

        textTool.getView().findViewById(R.id.du).performClick();
        idle();
        RecyclerView fonts = childFragment(textTool, TextFontPanel.class).getView().findViewById(R.id.j8);
        tapRow(fonts, 2);
        assertEquals("BEBAS.ttf", text.getFontName());
        // The picked row and the others read on their row.
        for (int position = 1; position <= 2; position++) {
            TextView row = (TextView) fonts.getLayoutManager().findViewByPosition(position);
            Bitmap shot = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
            row.draw(new Canvas(shot));
            int back = shot.getPixel(row.getWidth() / 2, 1);
            assertTrue(ColorUtils.calculateContrast(row.getCurrentTextColor(), back) >= 3);
        }
        // The art font row from assets/artfont.json sits beside the list: "none" plus three fonts.
        RecyclerView artFonts = childFragment(textTool, TextFontPanel.class).getView().findViewById(R.id.sn);
        assertEquals(4, artFonts.getAdapter().getItemCount());
        // An art font ships in assets: a tap applies it at once, with nothing to download.
        tapRow(artFonts, 1);
        assertEquals("Lobster", text.getFontName());

        textTool.getView().findViewById(R.id.dw).performClick();
        idle();
        RecyclerView colours = childFragment(textTool, TextColorPanel.class).getView().findViewById(R.id.ge);
        int colour = ((PatternColorAdapter) colours.getAdapter()).getItemColor(3);
        tapRow(colours, 3);
        assertEquals(colour, text.getTextColor());
        // The picked colour shows its check mark.
        assertEquals(View.VISIBLE, colours.getLayoutManager().findViewByPosition(3).findViewById(R.id.kw).getVisibility());

        // Dragging the corner handle away from the centre makes the text bigger.
        View canvas = editor.findViewById(R.id.ll);
        drawFrame(canvas);
        float cx = text.points[8], cy = text.points[9], hx = text.points[4], hy = text.points[5];
        float before = text.getScaleRatio();
        drag(canvas, hx, hy, hx + 3 * (hx - cx), hy + 3 * (hy - cy));
        assertTrue(text.getScaleRatio() > before * 1.5f);
    }

    /** A colour circle of the background panel gives the text a label of that colour. */
    @Test
    public void backgroundColour() throws Exception {
        ImageEditActivity editor = openTextTool("HELLO");
        TextItem text = ItemUtils.getSelectedText();
        Fragment textTool = fragment(editor, ImageTextFragment.class);
        assertFalse(text.hasBackground());

        textTool.getView().findViewById(R.id.d8).performClick();
        idle();
        ViewGroup circles = childFragment(textTool, TextBackgroundPanel.class).getView().findViewById(R.id.ut);
        View grey = circles.getChildAt(3);
        grey.performClick();
        idle();
        assertTrue(text.hasBackground());
        assertEquals((int) grey.getTag(), text.getBackgroundColor());
    }

    /** A double tap on the text reopens it for editing; the delete button and apply remove it. */
    @Test
    public void editAndDelete() throws Exception {
        ImageEditActivity editor = openTextTool("HELLO");
        TextItem text = ItemUtils.getSelectedText();
        editor.findViewById(R.id.de).performClick();
        idle();
        assertNull(fragment(editor, ImageTextFragment.class));

        View canvas = editor.findViewById(R.id.ll);
        float x = text.points[8], y = text.points[9];
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t + 50, t + 50, MotionEvent.ACTION_DOWN, x, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t + 50, t + 60, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        assertNotNull(fragment(editor, ImageTextFragment.class));
        EditText input = editor.findViewById(R.id.hs);
        assertEquals("HELLO", input.getText().toString());
        input.setText("BYE");
        idle();
        assertEquals("BYE", text.getText());

        editor.findViewById(R.id.d6).performClick();
        idle();
        assertEquals("", text.getText());
        editor.findViewById(R.id.de).performClick();
        idle();
        assertFalse(ItemHolder.getInstance().items.contains(text));
        assertNull(ItemUtils.getSelectedText());
    }

    /** Import from the font store: browse to a folder, pick a .ttf; it is copied under the font folder and applied. */
    @Test
    public void importTtfThroughFileSelector() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "MyFonts");
        File font = new File(folder, "MyFont.ttf");
        folder.mkdirs();
        Files.copy(new File("src/main/assets/fonts/Roboto-Regular.ttf").toPath(), font.toPath());
        ImageEditActivity editor = openTextTool("HELLO");
        Intent picker = openFileSelector(editor);

        FileSelectorActivity selector = Robolectric.buildActivity(FileSelectorActivity.class, picker).setup().get();
        RecyclerView list = selector.findViewById(R.id.q3);
        clickRow(list, "MyFonts");
        clickRow(list, "MyFont.ttf");
        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        Intent picked = shadowOf(selector).getResultIntent();
        assertEquals(font.getAbsolutePath(), picked.getStringExtra("FONT_PATH"));

        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, picked);
        idle();
        String applied = ItemUtils.getSelectedText().getFontName();
        File copy = new File(applied);
        assertEquals("Custom", copy.getParentFile().getName());
        assertArrayEquals(Files.readAllBytes(font.toPath()), Files.readAllBytes(copy.toPath()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The next font list shows the imported font first.
        assertEquals(applied, new FontAdapter(editor).getFont(0).path);

        // Importing the same file again reuses the copy: no second file, the same font applied.
        Intent again = openFileSelector(editor);
        shadowOf(editor).receiveResult(again, Activity.RESULT_OK, picked);
        idle();
        assertEquals(applied, ItemUtils.getSelectedText().getFontName());
        assertEquals(1, copy.getParentFile().list().length);
    }

    /** The picker lists "a.Ttf" (its filter ignores case) but the import takes only four spellings: error dialog. */
    @Test
    public void wrongExtensionShowsErrorDialog() throws Exception {
        File folder = Environment.getExternalStorageDirectory();
        Files.copy(new File("src/main/assets/fonts/Roboto-Regular.ttf").toPath(), new File(folder, "Odd.Ttf").toPath());
        ImageEditActivity editor = openTextTool("HELLO");
        Intent picker = openFileSelector(editor);
        FileSelectorActivity selector = Robolectric.buildActivity(FileSelectorActivity.class, picker).setup().get();
        RecyclerView list = selector.findViewById(R.id.q3);
        clickRow(list, "Odd.Ttf");

        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(editor.getString(R.string.f9), shadowOf(dialog).getMessage().toString());
        assertEquals("Roboto-Medium.ttf", ItemUtils.getSelectedText().getFontName());
    }

    /** A text dragged, tapped for its handles, then its delete icon tapped, is gone from the canvas. */
    @Test
    public void draggedTextDeletes() throws Exception {
        ImageEditActivity editor = openTextTool("WORLD");
        TextItem text = ItemUtils.getSelectedText();
        fragment(editor, ImageTextFragment.class).getView().findViewById(R.id.d5).performClick();
        idle();
        View canvas = editor.findViewById(R.id.ll);
        drag(canvas, text.points[8], text.points[9], text.points[8] - 40, text.points[9] + 40);
        // A tap on the selected text deselects it; the next selects it with its handles
        tap(canvas, text.points[8], text.points[9]);
        tap(canvas, text.points[8], text.points[9]);
        drawFrame(canvas);
        tap(canvas, text.points[0], text.points[1]);
        assertFalse(ItemHolder.getInstance().items.contains(text));
        assertNull(ItemUtils.getSelectedText());
    }

    /** The text tool's Apply drops a text left empty. */
    @Test
    public void emptyTextDroppedOnApply() throws Exception {
        ImageEditActivity editor = openTextTool("");
        TextItem text = ItemUtils.getSelectedText();
        fragment(editor, ImageTextFragment.class).getView().findViewById(R.id.d5).performClick();
        idle();
        assertFalse(ItemHolder.getInstance().items.contains(text));
    }

    /**
     * ClickFilter keeps its last click times in a static map, which outlives a test, while
     * Robolectric starts every test's clock afresh: without this the first menu click of a later
     * test would count as a repeat.
     */
    @Before
    public void forgetEarlierClicks() throws Exception {
        Field times = ClickFilter.class.getDeclaredField("sLastClick");
        times.setAccessible(true);
        ((Map<?, ?>) times.get(null)).clear();
    }

    /** The editor leaves the event bus when destroyed; a live one would also take the next test's menu events. */
    @After
    public void closeEditor() {
        if (editorController != null) {
            editorController.pause().stop().destroy();
            idle();
        }
    }

    // --- helpers ---

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The grid editor with two photos, its text tool open and the given text typed. */
    private ImageEditActivity openTextTool(String typed) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The phone's storage is mounted and has room (Robolectric starts with it removed and full).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        AppConfig.setMode(AppConfig.MODE_GRID);
        Intent intent = new Intent(app, ImageEditActivity.class)
                .putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", TestPhotos.paths(app, Color.RED, Color.BLUE));
        editorController = Robolectric.buildActivity(ImageEditActivity.class, intent).setup();
        ImageEditActivity editor = editorController.get();
        for (int i = 0; i < 100 && ItemUtils.getGridItemCount() < 2; i++) {
            idle();
            Thread.sleep(50);
        }
        editor.findViewById(R.id.f_).performClick();
        idle();
        assertNotNull(fragment(editor, ImageTextFragment.class));
        ((EditText) editor.findViewById(R.id.hs)).setText(typed);
        idle();
        return editor;
    }

    /** Font tab, store button, then the store's import banner: returns the picker's intent. */
    private static Intent openFileSelector(ImageEditActivity editor) throws InterruptedException {
        Fragment textTool = fragment(editor, ImageTextFragment.class);
        textTool.getView().findViewById(R.id.du).performClick();
        idle();
        childFragment(textTool, TextFontPanel.class).getView().findViewById(R.id.f2).performClick();
        // The store opens and lists its fonts once the worker has read them all and told the main thread.
        waitFor(() -> importBanner(editor) != null);
        importBanner(editor).performClick();
        idle();
        Intent picker = shadowOf(editor).peekNextStartedActivity();
        assertEquals(FileSelectorActivity.class.getName(), picker.getComponent().getClassName());
        return picker;
    }

    private static View importBanner(ImageEditActivity editor) {
        Fragment store = fragment(editor, StoreFontFragment.class);
        return store == null || store.getView() == null ? null : store.getView().findViewById(R.id.q0).findViewWithTag("ImportFonts");
    }

    private static Fragment fragment(ImageEditActivity editor, Class<?> cls) {
        Fragment fragment = editor.getSupportFragmentManager().findFragmentByTag(cls.getName());
        return fragment != null && fragment.isAdded() ? fragment : null;
    }

    private static Fragment childFragment(Fragment parent, Class<?> cls) {
        return parent.getChildFragmentManager().findFragmentByTag(cls.getName());
    }

    /** A finger tap on a row of a list whose taps a gesture listener reads. */
    private static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = (row.getLeft() + row.getRight()) / 2f, y = (row.getTop() + row.getBottom()) / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Draws one frame of the view, as the screen would; its handles are placed while drawing. */
    private static void drawFrame(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** A one-finger drag in small steps; the canvas only moves an item once the finger has rested 200 ms. */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        Thread.sleep(250);
        for (int step = 1; step <= 8; step++) {
            float x = fromX + (toX - fromX) * step / 8, y = fromY + (toY - fromY) * step / 8;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 180, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    /** A tap; the canvas shows a tapped text's handles 200 ms later. */
    private static void tap(View view, float x, float y) throws InterruptedException {
        Thread.sleep(250); // apart from an earlier tap, or it is a double tap
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
    }

    /** Clicks the picker's row of this name once the listing, made on a worker thread, shows it. */
    private static void clickRow(RecyclerView list, String name) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle();
            for (int j = 0; j < list.getChildCount(); j++) {
                View row = list.getChildAt(j);
                if (name.contentEquals(((TextView) row.findViewById(R.id.nx)).getText())) {
                    row.performClick();
                    idle();
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError(name + " not listed");
    }

    /** Waits for the result page to report a finished save, then returns the saved file. */
    private static File waitForSavedImage() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 200 && AppPreferences.getSavedCount(app) == 0; i++) {
            idle();
            Thread.sleep(50);
        }
        File[] files = new File(AppPreferences.getSaveDir(app)).listFiles((d, name) -> name.endsWith(".jpg"));
        assertTrue("no saved image", AppPreferences.getSavedCount(app) == 1 && files != null && files.length == 1);
        return files[0];
    }

    private static int brightPixels(Bitmap image, int left, int top, int right, int bottom) {
        int count = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                int c = image.getPixel(x, y);
                if (Color.red(c) > 200 && Color.green(c) > 200 && Color.blue(c) > 200) {
                    count++;
                }
            }
        }
        return count;
    }
}
