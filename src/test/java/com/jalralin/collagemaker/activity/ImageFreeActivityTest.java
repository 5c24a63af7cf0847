/*
 * Robolectric tests that drive the free-layout collage editor through its real views and touch
 * events, then check the placed items, the menus, the preferences and the saved JPEG. setUp clears
 * the editor's static singletons and the click record so each test starts from nothing. Each test
 * opens the editor either straight from an intent carrying photo paths (open) or the way a user
 * does, from the home screen through the picker (openFromHome). Touches go through the window's
 * root view, so the screen's own hit-testing decides which view receives them. Save tests then run
 * the FreeResultActivity page that the editor started, wait until it ends, and decode the one JPEG
 * it wrote. A point on the canvas maps to the saved picture by the factor 720 / canvas width.
 */
package com.jalralin.collagemaker.activity;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.TestPhotos;
import com.jalralin.collagemaker.activity.fragment.commonfragment.ErrInfoCodeFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageTextFragment;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.freeitem.BackgroundManager;
import com.jalralin.collagemaker.photoproc.freeitem.BitmapUtils;
import com.jalralin.collagemaker.photoproc.freeitem.FreeBackgroundItem;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItem;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemManager;
import com.jalralin.collagemaker.photoproc.freeitem.ItemParams;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoGridManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.TextItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import photogridmaker.photocollagemaker.photogrid.R;
import unnamed.ClickFilter;
import unnamed.StoreItem2;

import static com.jalralin.collagemaker.TestLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageFreeActivityTest {

    /**
     * The Robolectric application, used as the context for building intents, writing test photos
     * and reading preferences.
     */
    private Application app;
    /**
     * Every controller built by start, kept so tearDown can close each activity that a test
     * opened, including the home screen and picker that openFromHome passes through.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // RuntimeEnvironment.getApplication returns the application Robolectric creates for this
        // test.
        app = RuntimeEnvironment.getApplication();
        // The editor's state lives in singletons that outlive an activity; start each test as a
        // new app process would.
        clearStatic(FreeItemManager.class, "instance");
        // Each clearStatic call sets the named static field to null by reflection.
        // getDeclaredField throws if the field is renamed, so a rename breaks setUp loudly instead
        // of leaving stale state behind.
        clearStatic(BackgroundManager.class, "instance");
        clearStatic(ItemHolder.class, "mItemHolder");
        clearStatic(PhotoGridManager.class, "instance");
        // sLastClick is a static map in ClickFilter. It is emptied rather than nulled, so it keeps
        // its object and only loses the clicks recorded by earlier tests.
        Field clicks = ClickFilter.class.getDeclaredField("sLastClick");
        clicks.setAccessible(true);
        ((Map<?, ?>) clicks.get(null)).clear();
    }

    @After
    public void tearDown() {
        // Closed activities leave the event bus, so they don't take the next test's menu events.
        for (ActivityController<?> controller : started) {
            // The calls run in the order the platform would use: pause, then stop, then destroy. A
            // controller whose activity already finished is still taken through all three.
            controller.pause().stop().destroy();
        }
    }

    /** Three photos get one item each, placed by the three-photo preset R.xml.j. */
    @Test
    public void threePhotosArePlacedByTheirPreset() throws Exception {
        // open builds three photos in these colours, in this order. Item i below is the photo made
        // from colour i.
        ImageFreeActivity editor = open(Color.RED, Color.GREEN, Color.BLUE);

        List<FreeItem> items = ItemUtils.getFreeItems();
        assertEquals(3, items.size());
        // The third argument asks for the three-photo layout. The result is indexed like the
        // items, one ItemParams per photo.
        ItemParams[] preset = BitmapUtils.loadItemParams(app, R.xml.j, 3);
        // Each row holds the x ratio, y ratio and size ratio of the canvas, then the rotation in
        // degrees, for items 0, 1 and 2.
        float[][] expected = {{0.25f, 0.25f, 0.45f, -8}, {0.75f, 0.25f, 0.45f, 6}, {0.5f, 0.75f, 0.45f, -4}};
        for (int i = 0; i < 3; i++) {
            FreeItem item = items.get(i);
            // The first four checks pin the preset file itself. The ones after them check that
            // each item took its row from the file.
            assertEquals(expected[i][0], preset[i].xRatio, 0.001f);
            assertEquals(expected[i][1], preset[i].yRatio, 0.001f);
            assertEquals(expected[i][2], preset[i].sizeRatio, 0.001f);
            assertEquals((int) expected[i][3], preset[i].rotation);
            assertEquals(expected[i][0], item.getItemParams().xRatio, 0.001f);
            assertEquals(expected[i][1], item.getItemParams().yRatio, 0.001f);
            // Drawn centred on its preset point, turned by the preset angle.
            assertEquals(expected[i][0] * item.layoutWidth, item.matrixValues[16], 0.5f);
            assertEquals(expected[i][1] * item.layoutHeight, item.matrixValues[17], 0.5f);
            assertEquals(expected[i][3], item.baseAngle, 0.01f);
            // Every item must have a decoded thumbnail once open has returned.
            assertNotNull(item.getThumbnailBitmap());
        }
        assertEquals(View.GONE, editor.findViewById(R.id.n_).getVisibility());
        assertTrue(editor.findViewById(R.id.js).isEnabled());
    }

    /** A drag moves the touched photo; two fingers spreading apart scale it up. */
    @Test
    public void dragAndPinchMoveAndScaleAPhoto() throws Exception {
        // Item 2 sits at the preset point (0.5, 0.75), so a touch on its centre selects that
        // photo.
        ImageFreeActivity editor = openFromHome(Color.RED, Color.GREEN, Color.BLUE);
        View canvas = editor.getFreeItemView();
        FreeItem item = ItemUtils.getFreeItems().get(2);
        float x = item.matrixValues[16];
        float y = item.matrixValues[17];

        // All events share one down time t. The event times only go forward, as a real gesture's
        // would.
        long t = SystemClock.uptimeMillis();
        touch(canvas, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The first move comes 400 ms after the down, then two more steps. The net drag is (+40,
        // −20), and the last assertions require the centre to follow that total exactly, within
        // half a pixel.
        touch(canvas, MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, x + 20, y - 10, 0));
        touch(canvas, MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x + 40, y - 20, 0));
        touch(canvas, MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x + 40, y - 20, 0));
        assertTrue(item.selected);
        assertEquals(x + 40, item.matrixValues[16], 0.5f);
        assertEquals(y - 20, item.matrixValues[17], 0.5f);
        // The drag is over: the scene is no longer busy (the grid editor's menu would ignore taps).
        assertFalse(ItemUtils.isBusy());

        // The scale is read after the drag, so the ratio below measures the pinch alone.
        float scale = item.scale;
        // The pinch is centred on the photo's new centre. Its fingers start 20 px either side and
        // end 60 px either side, so the spans go 40, 44, 120, and 120 / 44 = 60 / 22 ≈ 2.727.
        pinch(canvas, x + 40, y - 20, 20, 60);
        // The first two-finger move only takes the span; the next one scales by 60 / 22.
        assertEquals(scale * 60f / 22f, item.scale, 0.01f);
        // The fingers stay symmetric about the centre, so scaling must not move it.
        assertEquals(x + 40, item.matrixValues[16], 0.5f);
    }

    /** A tap on a photo opens its menu, whose flip buttons mirror the photo on the screen at once. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoMenuFlipsThePhoto() throws Exception {
        ImageFreeActivity editor = openFromHome(Color.RED, Color.GREEN, Color.BLUE);
        FreeItem item = ItemUtils.getFreeItems().get(1);
        // The menu's visibility is the only way the test sees whether the photo is selected in the
        // UI. It must start hidden.
        View menu = editor.findViewById(R.id.jp);
        assertEquals(View.GONE, menu.getVisibility());
        // The middle of the photo's black top-left quarter, on the screen.
        int[] quarter = onScreen(editor, (item.matrixValues[0] + item.matrixValues[16]) / 2, (item.matrixValues[1] + item.matrixValues[17]) / 2);
        assertColour(Color.BLACK, screen(editor).getPixel(quarter[0], quarter[1]));

        // A plain tap at the centre selects item 1 and shows its menu. It changes neither flip
        // state.
        tap(editor.getFreeItemView(), item.matrixValues[16], item.matrixValues[17]);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertFalse(item.isHFlipped());
        editor.findViewById(R.id.ds).performClick();
        assertTrue(item.isHFlipped());
        // After the horizontal mirror, the same screen point shows the quarter that was beside it,
        // so the pixel must now have the photo's own colour instead of black. The screenshot is
        // taken again, so this proves the flip is drawn at once.
        assertColour(Color.GREEN, screen(editor).getPixel(quarter[0], quarter[1]));
        assertFalse(item.isVFlipped());
        editor.findViewById(R.id.dt).performClick();
        assertTrue(item.isVFlipped());
        // Flipping leaves the menu open, so the next back press has something to close.
        assertEquals(View.VISIBLE, menu.getVisibility());

        // Back closes the menu first, then returns to the picker.
        editor.onBackPressed();
        assertEquals(View.GONE, menu.getVisibility());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertEquals(ImageSelectorActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    /**
     * Background: the Color entry opens the swatches and a tap sets that colour. Ratio: 4:5
     * re-lays the canvas to 4:5 and keeps the photos.
     */
    @Test
    public void backgroundColourAndRatioChange() throws Exception {
        ImageFreeActivity editor = open(Color.RED, Color.GREEN, Color.BLUE);

        // idle after each click lets the fragment transaction and any loading thread finish before
        // the views are looked up.
        editor.findViewById(R.id.d8).performClick();
        idle(editor);
        Fragment list = editor.getSupportFragmentManager().findFragmentById(R.id.jm);
        // Lookups go through the fragment's own view, so an id that repeats elsewhere in the
        // window cannot be picked up.
        RecyclerView entries = list.getView().findViewById(R.id.c8);
        // The Color entry is row 5 of the background list. The next assertion fails, with the
        // row's name, if the order changes.
        int colorEntry = 5;
        // The row has to be scrolled into view first. findViewByPosition only finds rows that are
        // laid out, and returns null for the others.
        entries.scrollToPosition(colorEntry);
        idle(editor);
        View row = entries.getLayoutManager().findViewByPosition(colorEntry);
        // Each row carries its StoreItem2 as its view tag. That is how the test confirms it
        // reached the right entry.
        assertEquals("Color", ((StoreItem2) row.getTag()).name);
        // The row gets a real touch at its centre instead of performClick, so it goes through the
        // list's own touch handling.
        tap(entries, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        idle(editor);

        Fragment colours = editor.getSupportFragmentManager().findFragmentById(R.id.jk);
        RecyclerView swatches = colours.getView().findViewById(R.id.ge);
        View swatch = swatches.getChildAt(2);
        tap(swatches, swatch.getLeft() + swatch.getWidth() / 2f, swatch.getTop() + swatch.getHeight() / 2f);
        // The click on d5 inside the colour fragment ends the choice. The looper then runs for a
        // second, after which that fragment must be gone.
        colours.getView().findViewById(R.id.d5).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        FreeBackgroundItem background = FreeItemManager.getInstance().getBackgroundManager().getCurrentItem();
        // Background mode 1 goes together with the id "Color" in the current background item.
        assertEquals(1, background.getBackgroundMode());
        assertEquals("Color", background.getBackgroundId());
        int colour = background.getBgColor();
        // The third swatch must differ from white, the default background the save test checks.
        // Otherwise the change could not be seen.
        assertNotEquals(Color.WHITE, colour);
        // The chosen colour is also stored under "FreeBgColor". The default 0 passed to getInt
        // only comes back if nothing was stored.
        assertEquals(colour, AppPreferences.getPreferences(app).getInt("FreeBgColor", 0));
        assertNull(editor.getSupportFragmentManager().findFragmentById(R.id.jk));

        FreeItem first = ItemUtils.getFreeItems().get(0);
        // The canvas starts square: width equals height for every item's layout.
        assertEquals(first.layoutWidth, first.layoutHeight);
        editor.findViewById(R.id.eh).performClick();
        idle(editor);
        Fragment ratios = editor.getSupportFragmentManager().findFragmentById(R.id.jn);
        RecyclerView ratioList = ratios.getView().findViewById(R.id.pw);
        // Rows: free, 1:1, 4:5, ...
        ratioList.getChildAt(2).performClick();
        idle(editor);
        assertEquals(0.8f, FreeItemManager.getInstance().getRatio(), 0.001f);
        assertEquals(0.8f, AppPreferences.getPreferences(app).getFloat("FreeRatio", 0), 0.001f);
        assertEquals(3, ItemUtils.getFreeItems().size());
        // contains uses equals, so the same item objects must survive the relayout, not copies of
        // them.
        assertTrue(ItemUtils.getFreeItems().contains(first));
        // For example, a 576 × 720 layout gives 0.8. The canvas view's height must match the
        // items' new layout height.
        assertEquals(0.8f, (float) first.layoutWidth / first.layoutHeight, 0.01f);
        assertEquals(first.layoutHeight, editor.getFreeItemView().getLayoutParams().height);
    }

    /** The add button opens the picker; its photo joins the three without moving them. */
    @Test
    public void addedPhotoJoinsTheCanvas() throws Exception {
        ImageFreeActivity editor = open(Color.RED, Color.GREEN, Color.BLUE);
        // A copy of the list is kept, because the live list grows when the photo is added.
        List<FreeItem> before = new ArrayList<>(ItemUtils.getFreeItems());
        float x0 = before.get(0).matrixValues[16];

        editor.findViewById(R.id.cx).performClick();
        idle(editor);
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // The picker learns that it serves the free editor, and how many photos are already there.
        assertTrue(pick.getBooleanExtra("FROM_FREE", false));
        assertEquals(3, pick.getIntExtra("FREE_COUNT", 0));
        // 4096 is the request code of that launch. The result below is delivered with code 4097
        // and the new paths under "ADD_PATHS".
        assertEquals(4096, shadowOf(editor).getNextStartedActivityForResult().requestCode);

        ArrayList<String> added = new ArrayList<>();
        // The added photo is 300 × 400, which is portrait, so the later height > width check tells
        // it apart from the landscape test photos.
        added.add(TestPhotos.jpeg(app, "added", 300, 400, Color.YELLOW));
        shadowOf(editor).receiveResult(pick, 4097, new Intent().putStringArrayListExtra("ADD_PATHS", added));
        idle(editor);

        List<FreeItem> items = ItemUtils.getFreeItems();
        assertEquals(4, items.size());
        // List equality is checked element by element, in order. The three old items must stay
        // first and unchanged, and the new one must be appended at index 3.
        assertEquals(before, items.subList(0, 3));
        assertEquals(x0, items.get(0).matrixValues[16], 0.01f);
        FreeItem photo = items.get(3);
        assertEquals(added.get(0), photo.getDataItem().getPath());
        // The new item shows its own (portrait) photo, at a random place in 30..70%.
        Bitmap shown = photo.getThumbnailBitmap();
        assertTrue(shown.getHeight() > shown.getWidth());
        assertTrue(photo.getItemParams().xRatio >= 0.3f && photo.getItemParams().xRatio <= 0.7f);
        // The manager's path list grows along with the items.
        assertEquals(4, FreeItemManager.getInstance().getFilePaths().size());
    }

    /** A photo whose file is gone by saving time is left out; the photos drawn after it are saved. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveSkipsAPhotoWhoseFileIsGone() throws Exception {
        // These stats leave the root filesystem with 100000 free and available blocks, which
        // passes the editor's space check. saveNeedsSpace uses 10 instead.
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        ImageFreeActivity editor = open(Color.RED, Color.GREEN);
        // A copy is taken before saving, so the items can be read after the editor finishes.
        List<FreeItem> items = new ArrayList<>(ItemUtils.getFreeItems());
        int width = editor.getFreeItemView().getLayoutParams().width;
        // The file of the first item drawn is removed. Only after that is the click on js made,
        // and then savedPicture waits for the result page.
        assertTrue(new File(items.get(0).filePath).delete());

        editor.findViewById(R.id.js).performClick();
        Bitmap jpeg = savedPicture(editor);
        // The saved width is 720 px. For a 540 px canvas, k = 1.333, so the canvas point (100,
        // 200) lands at (133, 266) in the JPEG.
        float k = 720f / width;
        FreeItem last = items.get(1);
        // indices 8 and 9 are the corner opposite 0 and 1. Half the way from the centre towards it
        // is the middle of the lower right quarter, which holds the photo's colour.
        float dx = (last.matrixValues[8] - last.matrixValues[16]) / 2;
        float dy = (last.matrixValues[9] - last.matrixValues[17]) / 2;
        assertColour(Color.GREEN, jpeg.getPixel((int) ((last.matrixValues[16] + dx) * k), (int) ((last.matrixValues[17] + dy) * k)));
    }

    /** After a failed save and a rotation, the result page shows no preview of a missing picture. */
    @Test
    public void failedSaveShowsNoPreviewAfterRecreation() {
        // The bundle is passed as savedInstanceState, the way the platform passes it when it
        // recreates an activity. The saved path key is set to an empty string here.
        Bundle state = new Bundle();
        state.putString("mSavedImagePath", "");
        // Only create runs, not setup. The page is not recorded in started, so tearDown does not
        // close it.
        FreeResultActivity page = Robolectric.buildActivity(FreeResultActivity.class,
                new Intent(app, FreeResultActivity.class)).create(state).get();
        // p1 must be hidden and qn shown when the page is rebuilt from this state.
        assertEquals(View.GONE, page.findViewById(R.id.p1).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.qn).getVisibility());
    }

    /**
     * Save hands the canvas to FreeResultActivity, which writes a JPEG holding the photos where
     * they were placed, on the default white background.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveWritesThePlacedPhotos() throws Exception {
        // The paths are kept, so the test can check that the same list, in the same order, is
        // passed on to the result page.
        ArrayList<String> paths = TestPhotos.paths(app, Color.RED, Color.GREEN, Color.BLUE);
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        ImageFreeActivity editor = open(paths);
        List<FreeItem> items = new ArrayList<>(ItemUtils.getFreeItems());
        int width = editor.getFreeItemView().getLayoutParams().width;

        editor.findViewById(R.id.js).performClick();
        // peek leaves the intent in the queue, so savedPicture can still take it and start the
        // page.
        Intent result = shadowOf(editor).peekNextStartedActivity();
        assertEquals(FreeResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(paths, result.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS"));
        assertEquals(width, result.getIntExtra("LAYOUT_WIDTH", 0));
        assertEquals(720, result.getIntExtra("FREE_SAVE_WIDTH", 0));
        // The editor finishes as soon as it hands over. The JPEG is written by the result page,
        // not by the editor.
        assertTrue(editor.isFinishing());

        Bitmap jpeg = savedPicture(editor);
        float k = 720f / width;
        assertEquals(720, jpeg.getWidth());
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            FreeItem item = items.get(i);
            // A point in the photo's lower right quarter (its upper left one is black).
            float dx = (item.matrixValues[8] - item.matrixValues[16]) / 2;
            float dy = (item.matrixValues[9] - item.matrixValues[17]) / 2;
            assertColour(colours[i], jpeg.getPixel((int) ((item.matrixValues[16] + dx) * k), (int) ((item.matrixValues[17] + dy) * k)));
            // Indices 0 and 1 are the opposite corner. Its quarter must come out black in the
            // saved picture, so the photo was not flipped or turned over on the way.
            dx = (item.matrixValues[0] - item.matrixValues[16]) / 2;
            dy = (item.matrixValues[1] - item.matrixValues[17]) / 2;
            assertColour(Color.BLACK, jpeg.getPixel((int) ((item.matrixValues[16] + dx) * k), (int) ((item.matrixValues[17] + dy) * k)));
        }
        // Five pixels in from the lower left corner, where no photo of the three-photo layout
        // reaches, the default white background shows.
        assertColour(Color.WHITE, jpeg.getPixel(5, jpeg.getHeight() - 5));
    }

    /**
     * The text tool adds a text item to the free canvas: typed and applied, it stays on the canvas
     * and is drawn into the saved picture (white letters over the dark photo).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void typedTextJoinsTheCanvasAndTheSavedPicture() throws Exception {
        // One blue photo is used, so the white letters stand out against it.
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        ImageFreeActivity editor = open(Color.BLUE);
        int width = editor.getFreeItemView().getLayoutParams().width;

        editor.findViewById(R.id.f_).performClick();
        idle(editor);
        // The text fragment is found by its class name, used as its tag. After the apply click it
        // must be gone.
        assertNotNull(editor.getSupportFragmentManager().findFragmentByTag(ImageTextFragment.class.getName()));
        ((EditText) editor.findViewById(R.id.hs)).setText("HELLO");
        editor.findViewById(R.id.de).performClick();
        idle(editor);
        assertNull(editor.getSupportFragmentManager().findFragmentByTag(ImageTextFragment.class.getName()));
        // The applied text is held twice in ItemHolder: in textItems and in the general items
        // list.
        assertEquals(1, ItemHolder.getInstance().textItems.size());
        TextItem text = (TextItem) ItemHolder.getInstance().textItems.get(0);
        assertEquals("HELLO", text.getText());
        assertTrue(ItemHolder.getInstance().items.contains(text));
        // Laid out on the free canvas.
        assertEquals(width, text.getLayoutWidth());

        editor.findViewById(R.id.js).performClick();
        Bitmap jpeg = savedPicture(editor);
        float k = 720f / width;
        // points holds four (x, y) corners. [0, 1] and [6, 7] are on the left, [2, 3] and [4, 5]
        // on the right, [0, 1] and [2, 3] on top, [4, 5] and [6, 7] at the bottom. Each box edge
        // takes the outermost of its two corners, scaled by k.
        float left = Math.min(text.points[0], text.points[6]) * k, right = Math.max(text.points[2], text.points[4]) * k;
        float top = Math.min(text.points[1], text.points[3]) * k, bottom = Math.max(text.points[5], text.points[7]) * k;
        int inText = brightPixels(jpeg, left, top, right, bottom);
        // The second box is the same size, moved down by a fifth of the picture's height. It acts
        // as the control: it should hold few white pixels.
        float below = jpeg.getHeight() / 5f;
        int belowText = brightPixels(jpeg, left, top + below, right, bottom + below);
        // More than 100 bright pixels are required in the box, and at least ten times the
        // control's count.
        assertTrue(inText + " bright pixels in the text box, " + belowText + " below it", inText > 100 && inText > belowText * 10);
    }

    /** Crop in the photo menu: the 1:1 crop comes back to that photo, which is then drawn square. */
    @Test
    public void menuCropCutsThePhoto() throws Exception {
        ImageFreeActivity editor = open(Color.RED);
        FreeItem item = ItemUtils.getFreeItems().get(0);
        // The test photo starts wider than it is tall, so a square result can only come from the
        // crop.
        assertTrue(item.getThumbnailBitmap().getWidth() > item.getThumbnailBitmap().getHeight());
        tap(editor.getFreeItemView(), item.matrixValues[16], item.matrixValues[17]);
        // The tap on the centre opens item 0's menu. The click on e7 there must launch the crop
        // screen in its free mode.
        editor.findViewById(R.id.e7).performClick();
        Intent crop = shadowOf(editor).getNextStartedActivity();
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
        assertTrue(crop.getBooleanExtra("CROP_FREE", false));

        ImageCropActivity cropper = start(ImageCropActivity.class, crop);
        // clickText presses the first view showing that text. The ratio is chosen first, then the
        // crop button named by R.string.l_crop.
        clickText(cropper, "1:1");
        clickText(cropper, cropper.getString(R.string.l_crop));
        assertTrue(cropper.isFinishing());
        // The cropper's own result code and intent are sent back to the editor under the original
        // request.
        shadowOf(editor).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idle(editor);

        // The crop replaces the photo inside the same item instead of adding a new one.
        assertEquals(item, ItemUtils.getFreeItems().get(0));
        Bitmap shown = item.getThumbnailBitmap();
        // Allows a 1 px difference, since the sides are rounded.
        assertEquals(shown.getWidth(), shown.getHeight(), 1);
        // Its outline on the canvas is square too.
        float side1 = (float) Math.hypot(item.matrixValues[4] - item.matrixValues[0], item.matrixValues[5] - item.matrixValues[1]);
        float side2 = (float) Math.hypot(item.matrixValues[8] - item.matrixValues[4], item.matrixValues[9] - item.matrixValues[5]);
        assertEquals(side1, side2, 2f);
    }

    /** A tap on the blank canvas only clears the selection and closes the photo's menu. */
    @Test
    public void blankCanvasTapClearsTheSelection() throws Exception {
        ImageFreeActivity editor = openFromHome(Color.RED, Color.GREEN, Color.BLUE);
        FreeItem item = ItemUtils.getFreeItems().get(0);
        View canvas = editor.getFreeItemView();
        tap(canvas, item.matrixValues[16], item.matrixValues[17]);
        assertTrue(item.selected);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.jp).getVisibility());

        // The lower left corner: no photo of the three-photo preset reaches it.
        tap(canvas, 3, canvas.getHeight() - 3);
        assertNull(ItemHolder.getInstance().getSelectedItem());
        assertEquals(View.GONE, editor.findViewById(R.id.jp).getVisibility());
        // The blank tap must neither remove a photo nor leave the editor.
        assertEquals(3, ItemUtils.getFreeItems().size());
        assertFalse(editor.isFinishing());
    }

    /** The whole canvas shows between the title bar and the bottom menu, as large as fits there. */
    @Test
    public void wholeCanvasFitsBetweenTheBars() throws Exception {
        ImageFreeActivity editor = openFromHome(Color.RED, Color.GREEN, Color.BLUE);
        View canvas = editor.getFreeItemView();
        Rect shown = new Rect();
        // getGlobalVisibleRect gives the visible part of the canvas in window coordinates. Equal
        // sizes below mean that no part is clipped.
        assertTrue(canvas.getGlobalVisibleRect(shown));
        assertEquals(canvas.getLayoutParams().width, shown.width());
        assertEquals(canvas.getLayoutParams().height, shown.height());
        Rect space = new Rect();
        // fl is the area that must contain the canvas. co's top edge in the window is the limit
        // the canvas's bottom must not pass.
        editor.findViewById(R.id.fl).getGlobalVisibleRect(space);
        int[] menu = new int[2];
        editor.findViewById(R.id.co).getLocationInWindow(menu);
        assertTrue(space.contains(shown) && shown.bottom <= menu[1]);
        // As large as fits: the canvas fills the area's width or its height, whichever runs out
        // first.
        assertTrue(shown.width() == space.width() || shown.height() == space.height());
    }

    /** A typed text shows on the screen in its own box, and the photos stay shown around it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void typedTextShowsWhereItIsPlaced() throws Exception {
        ImageFreeActivity editor = openFromHome(Color.RED, Color.GREEN, Color.BLUE);
        // The screenshot before the text goes in is the baseline for the pixel comparison.
        Bitmap before = screen(editor);
        editor.findViewById(R.id.f_).performClick();
        idle(editor);
        ((EditText) editor.findViewById(R.id.hs)).setText("HELLO");
        editor.findViewById(R.id.de).performClick();
        idle(editor);
        Bitmap after = screen(editor);

        TextItem text = (TextItem) ItemHolder.getInstance().textItems.get(0);
        // The text box's top-left and bottom-right corners, made from the corners of its points
        // the same way as in the save test, then moved into window pixels.
        int[] from = onScreen(editor, Math.min(text.points[0], text.points[6]), Math.min(text.points[1], text.points[3]));
        int[] to = onScreen(editor, Math.max(text.points[2], text.points[4]), Math.max(text.points[5], text.points[7]));
        View canvas = editor.getFreeItemView();
        int[] corner = onScreen(editor, 0, 0);
        int inBox = 0;
        int outside = 0;
        // Only pixels inside the canvas are compared, so changes elsewhere on the screen are not
        // counted.
        for (int y = corner[1]; y < corner[1] + canvas.getHeight(); y++) {
            for (int x = corner[0]; x < corner[0] + canvas.getWidth(); x++) {
                if (before.getPixel(x, y) != after.getPixel(x, y)) {
                    if (x >= from[0] && x <= to[0] && y >= from[1] && y <= to[1]) inBox++; else outside++;
                }
            }
        }
        // Changes outside the box must stay under a tenth of those inside it, so the photos are
        // not redrawn differently around the text.
        assertTrue(inBox + " pixels changed in the text's box, " + outside + " outside", inBox > 100 && outside < inBox / 10);
    }

    /** After a drag the saved picture holds what the screen showed: the photos and the canvas corners. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveHoldsWhatTheScreenShows() throws Exception {
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        ImageFreeActivity editor = openFromHome(Color.RED, Color.GREEN, Color.BLUE);
        View canvas = editor.getFreeItemView();
        int w = canvas.getLayoutParams().width, h = canvas.getLayoutParams().height;
        FreeItem item = ItemUtils.getFreeItems().get(0);
        long t = SystemClock.uptimeMillis();
        // Item 0 is dragged from its centre. The move goes to +20, then the finger lifts at +40,
        // so the drag ends at the up event's position.
        touch(canvas, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, item.matrixValues[16], item.matrixValues[17], 0));
        touch(canvas, MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, item.matrixValues[16] + 20, item.matrixValues[17] + 20, 0));
        touch(canvas, MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, item.matrixValues[16] + 40, item.matrixValues[17] + 40, 0));
        // The blank tap clears the selection before the screenshot, so the screen shows the scene
        // with no photo selected.
        tap(canvas, 3, h - 3);
        Bitmap shown = screen(editor);
        // The sample points are the four canvas corners, each 3 px inside, then one point per
        // quarter of each photo (16 more for three photos).
        List<float[]> points = new ArrayList<>(Arrays.asList(new float[]{3, 3}, new float[]{w - 3, 3}, new float[]{3, h - 3}, new float[]{w - 3, h - 3}));
        for (FreeItem photo : ItemUtils.getFreeItems()) {
            // Indices 0, 4, 8 and 12 begin the four corner points of the outline. Each sample is
            // half the way from the centre towards one corner.
            for (int corner = 0; corner < 16; corner += 4) {
                points.add(new float[]{(photo.matrixValues[corner] + photo.matrixValues[16]) / 2, (photo.matrixValues[corner + 1] + photo.matrixValues[17]) / 2});
            }
        }
        List<Integer> colours = new ArrayList<>();
        for (float[] p : points) {
            int[] at = onScreen(editor, p[0], p[1]);
            // The colour at each point is read on the screen first. The saved picture is then
            // checked at the same canvas points, scaled by k.
            colours.add(shown.getPixel(at[0], at[1]));
        }

        editor.findViewById(R.id.js).performClick();
        Bitmap saved = savedPicture(editor);
        float k = 720f / w;
        for (int i = 0; i < points.size(); i++) {
            assertColour(colours.get(i), saved.getPixel((int) (points.get(i)[0] * k), (int) (points.get(i)[1] * k)));
        }
    }

    /** Without photos the editor cannot start: a message shows and save is disabled. */
    @Test
    public void noPathsDisableSave() {
        // The intent carries no photo paths, so start goes straight to the failure case.
        ImageFreeActivity editor = start(ImageFreeActivity.class, new Intent(app, ImageFreeActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.hj), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.findViewById(R.id.js).isEnabled());
        assertFalse(editor.findViewById(R.id.co).isClickable());
        // No controller is created when there are no photos.
        assertNull(editor.getFreeController());
    }

    /** Without 15 MB free in the save folder, save stays in the editor and says so. */
    @Test
    public void saveNeedsSpace() throws Exception {
        ImageFreeActivity editor = open(Color.RED);
        // The small stats are registered only after the editor has opened. Ten available blocks
        // fall short of the 15 MB the save needs.
        ShadowStatFs.registerStats("/", 100, 10, 10);
        editor.findViewById(R.id.js).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
        // After the refusal the editor must not stay busy, and co must stay clickable, so the user
        // can go on editing.
        assertFalse(editor.isBusy());
        assertTrue(editor.findViewById(R.id.co).isClickable());
        // The error is shown as an ErrInfoCodeFragment, found by its class name used as its tag.
        assertNotNull(editor.getSupportFragmentManager().findFragmentByTag(ErrInfoCodeFragment.class.getName()));
    }

    /**
     * Writes one test photo per colour and opens the editor on their paths.
     */
    private ImageFreeActivity open(int... colours) throws Exception {
        return open(TestPhotos.paths(app, colours));
    }

    private ImageFreeActivity open(ArrayList<String> paths) throws Exception {
        // The editor reads its photos from the "EXTRA_KEY_LIST_PATHS" list, in the list's order.
        Intent intent = new Intent(app, ImageFreeActivity.class).putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", paths);
        ImageFreeActivity editor = start(ImageFreeActivity.class, intent);
        idle(editor);
        // Every test starts only after loading has ended, so the items are already placed.
        assertFalse(editor.isBusy());
        return editor;
    }

    /** As a user opens it: the home screen's Free tile, the photos picked in order, Done. */
    private ImageFreeActivity openFromHome(int... colours) throws Exception {
        // Both storage permissions are granted, so the picker can query the media store.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The picker's media queries go to the content provider that PickerTest defines,
        // registered under the MediaStore authority.
        Robolectric.setupContentProvider(PickerTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        ArrayList<String> paths = TestPhotos.paths(app, colours);
        for (int i = 0; i < paths.size(); i++) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.MediaColumns.DATA, paths.get(i));
            row.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            // Newest first: the picker lists them in the order given.
            row.put(MediaStore.MediaColumns.DATE_MODIFIED, 2000 - i);
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
        MainActivity home = start(MainActivity.class, new Intent(app, MainActivity.class));
        // The home screen gets five seconds of looper time to finish starting before kp is
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        home.findViewById(R.id.kp).performClick();
        // The picker is started from the intent the home screen queued, as the system would start
        // it.
        ImageSelectorActivity picker = start(ImageSelectorActivity.class, shadowOf(home).getNextStartedActivity());
        GridView grid = picker.findViewById(R.id.gallery_grid);
        // The grid has one more cell than photos because of the camera cell. Waiting for more than
        // paths.size() cells means every photo has been listed.
        waitFor(() -> grid.getAdapter().getCount() > paths.size());
        // Position 0 is the camera cell.
        for (int i = 1; i <= paths.size(); i++) {
            // performItemClick takes the position and id. Clicking 1..n picks the photos in the
            // listed order, which is also the order of paths.
            grid.performItemClick(null, i, i);
        }
        clickText(picker, picker.getString(android.R.string.ok));
        Intent next = shadowOf(picker).getNextStartedActivity();
        // The picker must pass the paths on in the order they were picked.
        assertEquals(paths, next.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS"));
        ImageFreeActivity editor = start(ImageFreeActivity.class, next);
        idle(editor);
        assertFalse(editor.isBusy());
        return editor;
    }

    /** What the window shows now. */
    private static Bitmap screen(android.app.Activity activity) {
        // The whole decor view is drawn, so the screenshot uses window coordinates, the same ones
        // onScreen returns.
        View window = activity.getWindow().getDecorView();
        // ARGB_8888 keeps 8 bits per channel, so assertColour's tolerance compares real values.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        return shot;
    }

    /** Where a point of the free canvas is in the window. */
    private static int[] onScreen(ImageFreeActivity editor, float x, float y) {
        int[] at = new int[2];
        editor.getFreeItemView().getLocationInWindow(at);
        // The canvas point is truncated to int before the view's window offset is added. For
        // example, (10.7, 5.2) on a canvas at (0, 120) gives (10, 125).
        return new int[]{(int) x + at[0], (int) y + at[1]};
    }

    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        // setup drives the activity through create, start, resume and becoming visible. The
        // controller is recorded before that, so tearDown still reaches it if setup throws.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        return controller.setup().get();
    }

    /** Runs the main looper until the editor's loading threads are done (bounded). */
    private static void idle(ImageFreeActivity editor) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // Waits at most 100 × 50 ms of real time while the editor reports busy, running the main
        // looper after each wait so results from the loading threads get delivered.
        for (int i = 0; i < 100 && editor.isBusy(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Past the click throttle, so the next tap of a test counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Runs the save the editor started on FreeResultActivity and returns the written JPEG. */
    private Bitmap savedPicture(ImageFreeActivity editor) throws InterruptedException {
        // The intent is taken from the editor's queue, so a later call in the same test would find
        // it empty.
        FreeResultActivity page = start(FreeResultActivity.class, shadowOf(editor).getNextStartedActivity());
        // Home is enabled once the save has ended.
        View home = page.findViewById(R.id.e1);
        // Up to 400 rounds, each moving the looper 100 ms forward and sleeping 50 ms of real time
        // for the writing thread. The assertion after the loop fails if e1 is still disabled.
        for (int i = 0; i < 400 && !home.isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(home.isEnabled());
        // Files are matched by their name pattern. Exactly one must be present, so any earlier
        // JPEG with the same pattern in the save folder fails the test.
        File[] saved = new File(AppPreferences.getSaveDir(app)).listFiles((d, n) -> n.startsWith("photoGridMaker_") && n.endsWith(".jpg"));
        assertEquals(1, saved.length);
        return BitmapFactory.decodeFile(saved[0].getPath());
    }

    /**
     * Counts the pixels whose three channels all exceed 200. The box is clipped to the image, with
     * its left and top edges inclusive and its right and bottom edges exclusive, after truncation
     * to int.
     */
    private static int brightPixels(Bitmap image, float left, float top, float right, float bottom) {
        int count = 0;
        for (int y = Math.max(0, (int) top); y < Math.min(image.getHeight(), (int) bottom); y++) {
            for (int x = Math.max(0, (int) left); x < Math.min(image.getWidth(), (int) right); x++) {
                int c = image.getPixel(x, y);
                if (Color.red(c) > 200 && Color.green(c) > 200 && Color.blue(c) > 200) {
                    count++;
                }
            }
        }
        return count;
    }

    private static void clickText(android.app.Activity activity, CharSequence text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText finds every view in the window showing the text. The first match is
        // clicked, and the call throws if there is none.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** A finger on the window where (x, y) of this view shows, as the user touches it. */
    private static void touch(View view, MotionEvent event) {
        // offsetLocation changes the event in place, turning view coordinates into window
        // coordinates. That is why each caller passes a new event.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        event.offsetLocation(at[0], at[1]);
        // Dispatching from the root lets parent views and overlays intercept the touch, the way
        // they would for a real finger.
        view.getRootView().dispatchTouchEvent(event);
    }

    private static void tap(View view, float x, float y) {
        // The down and up share one down time and point, 50 ms apart, which reads as a tap and not
        // a long press or a drag.
        long t = SystemClock.uptimeMillis();
        touch(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        touch(view, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Two fingers on a horizontal line through (x, y), from spread 2*from to 2*to. */
    private static void pinch(View view, float x, float y, float from, float to) {
        long t = SystemClock.uptimeMillis();
        // Pointer ids 0 and 1 follow the left and right finger through all the events.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
        }
        // The first finger goes down alone, on the left at x − from.
        touch(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - from, y, 0));
        // The spreads for the second finger's down, the two moves and its lift. Each entry is the
        // distance of both fingers from x.
        float[] spreads = {from, from + 2, to, to};
        // The second finger's pointer index goes into the action's index bits, so the down and up
        // apply to pointer 1 and not pointer 0.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int[] actions = {MotionEvent.ACTION_POINTER_DOWN | second, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | second};
        for (int k = 0; k < actions.length; k++) {
            MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
            for (int i = 0; i < 2; i++) {
                at[i] = new MotionEvent.PointerCoords();
                at[i].x = x + (i == 0 ? -spreads[k] : spreads[k]);
                at[i].y = y;
                at[i].pressure = 1;
                at[i].size = 1;
            }
            // Every event lists both pointers' coordinates. Their times are 10, 20, 30 and 40 ms
            // after t.
            touch(view, MotionEvent.obtain(t, t + 10 * (k + 1), actions[k], 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // The last finger lifts at x − to, 60 ms after t, which ends the gesture.
        touch(view, MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - to, y, 0));
    }

    private static void assertColour(int expected, int actual) {
        // Alpha is ignored and each colour channel may differ by less than 40. For example,
        // expected 0xFF00FF00 against 0xFF10E010 passes, with differences of 16, 31 and 16.
        String message = String.format("expected %08x, was %08x", expected, actual);
        assertTrue(message, Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }

    /**
     * The field must be static, since set is called with a null target.
     */
    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
