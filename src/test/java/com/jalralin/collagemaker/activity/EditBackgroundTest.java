/*
 * Robolectric tests that drive ImageEditActivity as a user would: each test opens the editor on
 * generated photos, taps tools, list rows, swatches and sliders through the private helpers at the
 * end, then checks the collage's background item, its frame item, the grid contents or rendered
 * pixels. setUp resets the app-wide grid, the grid manager and the click throttle so every test
 * starts empty. The tap helpers wait out the throttle before acting and idle the main looper
 * afterwards, so a tap's effects are in place by the next assertion. Tests that read pixels use
 * native graphics so drawing produces real colours.
 */
package com.jalralin.collagemaker.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.TestPhotos;
import com.jalralin.collagemaker.activity.adapter.ColorAdapter;
import com.jalralin.collagemaker.activity.adapter.EffectAdapter;
import com.jalralin.collagemaker.activity.fragment.commonfragment.UnLockStickerFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.FrameAdjustFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageBackgroundFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageBgListFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFrameFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageGalleryFragment;
import com.jalralin.collagemaker.activity.widget.SeekBarWithTextView;
import com.jalralin.collagemaker.appdata.AppColorLists;
import com.jalralin.collagemaker.appdata.AppConfig;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem2;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoGridManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.TextItem;
import com.jalralin.collagemaker.store.CloudStoreManager;

import org.json.JSONObject;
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
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import photogridmaker.photocollagemaker.photogrid.R;
import unnamed.ClickFilter;
import unnamed.PatternCatalog;
import unnamed.StoreItem2;
import unnamed.StoreTemplateItem;

import static com.jalralin.collagemaker.TestLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The grid editor's backgrounds (colour, gradient, pattern, blur, custom photo, locked palettes),
 * its frames, and its template mode.
 */
@RunWith(RobolectricTestRunner.class)
public class EditBackgroundTest {

    private Application app;
    private ArrayList<String> photos;
    /**
     * Every controller built by start or save is added here, and tearDown walks the list; JUnit
     * makes a new instance per test, so the list only ever holds one test's screens.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted and storage reported mounted before any activity starts,
        // since the editor is opened on photo files and the save path writes a JPEG.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers block counts for the root path with Robolectric's StatFs shadow, so a
        // free-space query on that path gets these numbers instead of none.
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        // Grid mode is the default here; tests that need edit or template mode set it again before
        // opening the editor.
        AppConfig.setMode(AppConfig.MODE_GRID);
        // The grid, the grid manager and the click throttle are app-wide singletons that outlive a test.
        ItemUtils.clearItems();
        // Clearing the private static field makes the next PhotoGridManager.getInstance build a
        // fresh manager; renaming that field makes every test fail here with NoSuchFieldException.
        Field manager = PhotoGridManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        // The last-click map is emptied so a click timed in an earlier test cannot throttle the
        // first click of this one; the cast below assumes the field holds a Map.
        Field clicks = ClickFilter.class.getDeclaredField("sLastClick");
        clicks.setAccessible(true);
        ((Map<?, ?>) clicks.get(null)).clear();
        // Two photos, red then blue, become cells 0 and 1; one-photo tests remove index 1 and some
        // tests replace the list before opening the editor.
        photos = TestPhotos.paths(app, Color.RED, Color.BLUE);
    }

    /** Screens left open would still hear the app's event bus in the next test. */
    @After
    public void tearDown() {
        for (ActivityController<?> screen : opened) {
            // Controllers are left resumed by setup(), so they are walked back through pause and
            // stop before destroy.
            screen.pause().stop().destroy();
        }
    }

    /**
     * Background list, Color, a swatch, Apply: the editor's canvas shows that colour in the border
     * between the two photos.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void colourBackgroundShowsInBorder() {
        ImageEditActivity editor = openEditor();
        RectF left = cell(0), right = cell(1);
        // The gap between the two cells must be wider than 4 pixels so the midpoint sampled below
        // falls in the border and not on a photo edge.
        assertTrue(right.left - left.right > 4);
        RecyclerView list = openBackgroundList(editor);

        tapRow(list, "Color");
        ImageBackgroundFragment colours = backgroundEditor(editor);
        RecyclerView swatches = colours.getView().findViewById(R.id.ge);
        // The swatch colour is read from the row before the tap, so the test follows whatever
        // palette sits at position 3 rather than a fixed value.
        int colour = ((ColorAdapter.ColorHolder) holderAt(swatches, 3)).getColorView().getColor();
        tapAt(swatches, 3);
        // The d5 button applies the chosen background; the mode and colour are checked only after
        // it.
        click(colours.getView().findViewById(R.id.d5));
        assertEquals(1, background().getBackgroundMode());
        assertEquals(colour, background().getBgColor());

        Bitmap shown = render(editor.findViewById(R.id.p1));
        // Samples halfway between the cells at the left cell's vertical centre, for example cells
        // ending at 100 and starting at 110 give x 105.
        int border = shown.getPixel(Math.round((left.right + right.left) / 2), Math.round(left.centerY()));
        assertColour(colour, border);
        // Samples at three quarters of the left cell's width and height, well inside the red
        // photo, to show the background did not paint over it; a cell from 0 to 200 gives x 150.
        int photo = shown.getPixel(Math.round(left.left + left.width() * 0.75f), Math.round(left.top + left.height() * 0.75f));
        assertColour(Color.RED, photo);
    }

    /** The built-in entries of the background list show their names under their images. */
    @Test
    public void builtInEntriesShowTheirNames() {
        RecyclerView list = openBackgroundList(openEditor());
        // rowOf looks names up in PatternCatalog, so this also checks that the list's adapter
        // positions match the catalog's order.
        for (String name : new String[]{"Color", "Blur", "Store"}) {
            TextView label = holderAt(list, rowOf(name)).itemView.findViewById(R.id.nx);
            assertEquals(name, label.getText().toString());
        }
    }

    /** A gradient and a pattern each become the background; Cancel puts the gradient back. */
    @Test
    public void gradientAndPatternApply() {
        ImageEditActivity editor = openEditor();
        RecyclerView list = openBackgroundList(editor);

        tapRow(list, "G1");
        ImageBackgroundFragment gradients = backgroundEditor(editor);
        // The gradient takes effect on the tap itself: mode 8 and position 2 are already set
        // before Apply is pressed.
        tapAt(gradients.getView().<RecyclerView>findViewById(R.id.ge), 2);
        assertEquals(8, background().getBackgroundMode());
        assertEquals(2, background().getGradientPosition());
        click(gradients.getView().findViewById(R.id.d5));
        // After Apply the background editor fragment is gone, so looking it up by its tag returns
        // null.
        assertNull(backgroundEditor(editor));
        // Applied under the list item's name, which the list then shows as selected.
        assertEquals("G1", background().getBackgroundId());
        assertEquals(rowOf("G1"), ((EffectAdapter) list.getAdapter()).getSelectedIndex());

        tapRow(list, "A1");
        ImageBackgroundFragment patterns = backgroundEditor(editor);
        RecyclerView tiles = patterns.getView().findViewById(R.id.ge);
        // The pattern's Uri is read from the row's tag before tapping, so the check below compares
        // against exactly what the row carried.
        Uri tile = (Uri) holderAt(tiles, 1).itemView.getTag();
        tapAt(tiles, 1);
        assertEquals(16, background().getBackgroundMode());
        assertEquals(tile, background().getPatternUri());
        // The chosen pattern is also stored in preferences, and the test checks it there under the
        // false argument.
        assertEquals(tile, AppPreferences.getPatternUri(app, false));

        // The dd button cancels the pattern editor, and the background returns to the gradient
        // applied earlier at position 2.
        click(patterns.getView().findViewById(R.id.dd));
        assertEquals(8, background().getBackgroundMode());
        assertEquals(2, background().getGradientPosition());
    }

    /** A first tap on Blur blurs the first photo; a second opens its level slider, which sets the level. */
    @Test
    public void blurAppliesAndLevelChanges() {
        ImageEditActivity editor = openEditor();
        RecyclerView list = openBackgroundList(editor);

        // The first tap on Blur applies at once without opening any editor, using the first grid
        // photo as its source.
        tapRow(list, "Blur");
        assertEquals(2, background().getBackgroundMode());
        assertEquals("Blur", background().getBackgroundId());
        assertEquals(ItemUtils.getGridImageAt(0), background().getSourceItem());
        assertNull(backgroundEditor(editor));

        // A second tap on the already applied Blur row opens the level editor instead of
        // re-applying.
        tapRow(list, "Blur");
        ImageBackgroundFragment blur = backgroundEditor(editor);
        SeekBar level = blur.getView().findViewById(R.id.cb);
        // The slider runs from 0 to 4 and starts at 2.
        assertEquals(4, level.getMax());
        assertEquals(2, level.getProgress());
        level.setProgress(4);
        // setProgress alone does not mark the change as the user's, so the listener is called by
        // hand with fromUser true, as a finger drag would.
        shadowOf(level).getOnSeekBarChangeListener().onProgressChanged(level, 4, true);
        idle();
        assertEquals(4, background().getBlurLevel());
        // The level is both applied to the background and kept in preferences.
        assertEquals(4, AppPreferences.getBlurLevel(app));
    }

    /**
     * Custom asks the gallery for a photo (ACTION_PICK); the photo returned becomes the
     * background. A pick that returns no image gives its notice.
     */
    @Test
    public void customPhotoBackground() {
        ImageEditActivity editor = openEditor();
        // Installing a gallery first gives ACTION_PICK an activity to resolve to, so the Custom
        // row's pick request is recorded as started.
        installGallery();
        RecyclerView list = openBackgroundList(editor);
        // A 300 by 300 green JPEG stands as the photo the gallery hands back.
        String picked = TestPhotos.jpeg(app, "picked", 300, 300, Color.GREEN);

        tapRow(list, "Custom");
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        Uri uri = Uri.fromFile(new File(picked));
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // The custom background appears some time after the result arrives, so the test polls for
        // the Uri instead of relying on one idle.
        waitFor(() -> background().getCustomBlurUri() != null);
        assertEquals(uri, background().getCustomBlurUri());
        assertEquals(2, background().getBackgroundMode());
        assertEquals("Custom", background().getBackgroundId());

        tapRow(list, "Custom");
        pick = shadowOf(editor).getNextStartedActivityForResult();
        // The second pick returns OK but an Intent with no data, which must show the ia notice and
        // keep the first custom Uri.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        idle();
        assertEquals(app.getString(R.string.ia), ShadowToast.getTextOfLatestToast());
        assertEquals(uri, background().getCustomBlurUri());
    }

    /**
     * Without Pro, a swatch of the locked Morandi palette opens the unlock dialog and leaves the
     * background as it was; a colour of the free palette applies.
     */
    @Test
    public void lockedPaletteAsksForUnlock() {
        // The store's relock timer keeps an ad-unlocked palette locked under its name.
        f.a(app, "color_morandi", true);
        ImageEditActivity editor = openEditor();
        RecyclerView list = openBackgroundList(editor);
        tapRow(list, "Color");
        ImageBackgroundFragment colours = backgroundEditor(editor);
        RecyclerView swatches = colours.getView().findViewById(R.id.ge);
        int before = background().getBgColor();
        // The assertion on the next swatch's colour guards this index: if the adapter's layout
        // changes and the index lands on a free colour, the test fails there rather than on the
        // unlock check.
        int morandi = AppColorLists.DEFAULT_COLORS.length - 1;   // the first swatch after the free ones
        int locked = ((ColorAdapter.ColorHolder) holderAt(swatches, morandi)).getColorView().getColor();
        assertTrue(AppColorLists.MORANDI_COLORS.contains(locked));

        tapAt(swatches, morandi);
        // The unlock dialog is found by its class name as fragment tag; the background colour
        // stays as read before the tap.
        assertNotNull(editor.getSupportFragmentManager().findFragmentByTag(UnLockStickerFragment.class.getName()));
        assertEquals(before, background().getBgColor());
        assertFalse(f.g(app));
    }

    /**
     * One photo: the Frame tool's Adjust tab needs a frame first. A frame type puts the frame on;
     * Adjust's border and opacity sliders change it; type 0 takes it off.
     */
    @Test
    public void frameAppliesAndAdjustChangesIt() {
        // Edit mode with a single photo, since the frame tool is tested on one picture.
        AppConfig.setMode(AppConfig.MODE_EDIT);
        photos.remove(1);
        ImageEditActivity editor = openEditor();
        clickTool(editor, R.id.dx);
        Fragment frames = editor.getSupportFragmentManager().findFragmentByTag(ImageFrameFragment.class.getName());
        // Pressing the d0 Adjust tab while no frame is on shows the ni notice instead of opening
        // the adjust panel.
        click(frames.getView().findViewById(R.id.d0));
        assertEquals(app.getString(R.string.ni), ShadowToast.getTextOfLatestToast());

        LinearLayout types = frames.getView().findViewById(R.id.je);
        // The child index in the je strip is the frame's mask shape index: child 2 gives shape 2
        // here, and child 5 gives shape 5 in the later test.
        click(types.getChildAt(2));
        BackgroundItem2 frame = ItemUtils.getCollageItem().getForegroundItem();
        assertTrue(ItemUtils.hasFrame());
        assertEquals(2, frame.getMaskShapeIndex());

        click(frames.getView().findViewById(R.id.d0));
        Fragment adjust = frames.getChildFragmentManager().findFragmentByTag(FrameAdjustFragment.class.getName());
        // Dragging the r_ slider to 0 must leave a mask scale of 0.5, within 0.001.
        drag(adjust.getView().findViewById(R.id.r_), 0);
        // The rb slider value passes straight through as the frame's alpha, 40 in and 40 out.
        drag(adjust.getView().findViewById(R.id.rb), 40);
        assertEquals(0.5f, frame.getMaskScale(), 0.001f);
        assertEquals(40, frame.getAlpha());

        // The dx button inside the frame panel returns to the types tab.
        click(frames.getView().findViewById(R.id.dx));
        // Each tab is a new child fragment in the panel's container.
        types = frames.getView().findViewById(R.id.je);
        // Type 0 takes the frame off again.
        click(types.getChildAt(0));
        assertFalse(ItemUtils.hasFrame());
    }

    /**
     * A template from the store opens in template mode: its photo count sets the cells (missing
     * photos get placeholders) and its text is placed.
     */
    @Test
    public void templateOpensWithItsPhotoCount() throws Exception {
        // The template asks for three photos while the test supplies two, so one cell must be
        // filled with a placeholder; it carries one red text at 10 percent offsets.
        StoreTemplateItem template = StoreTemplateItem.fromJson(new JSONObject(
                "{\"name\":\"template_test\",\"photoCount\":3,\"imageWidth\":1,\"imageHeight\":1,"
                        + "\"textTemplates\":[{\"text\":\"Summer\",\"offsetXPercent\":10,\"offsetYPercent\":10,"
                        + "\"textSize\":30,\"textColor\":\"#FF0000\"}]}"));
        // Templates are looked up by name in the store manager's shared list, so the test adds its
        // own and removes it in finally even when an assertion fails.
        CloudStoreManager.getInstance().getTemplateList().add(template);
        try {
            AppConfig.setMode(AppConfig.MODE_TEMPLATE);
            Intent intent = new Intent(app, ImageEditActivity.class)
                    .putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", photos)
                    .putExtra("STORE_AUTOSHOW_NAME", "template_test");
            ImageEditActivity editor = start(intent);

            assertFalse(editor.isFinishing());
            // In template mode the editor's hk title shows the n5 string.
            assertEquals(app.getString(R.string.n5), ((android.widget.TextView) editor.findViewById(R.id.hk)).getText().toString());
            assertEquals(3, ItemUtils.getGridItemCount());
            // Cell 1 holds the second supplied photo as a file Uri, and cell 2, with no photo
            // left, holds a resource Uri placeholder.
            assertEquals(Uri.fromFile(new File(photos.get(1))), ItemUtils.getGridImageAt(1).getImageUri());
            assertEquals("android.resource", ItemUtils.getGridImageAt(2).getImageUri().getScheme());
            // The single text template becomes one text item on the shared holder with its text
            // intact.
            assertEquals(1, ItemHolder.getInstance().textItems.size());
            assertEquals("Summer", ((TextItem) ItemHolder.getInstance().textItems.get(0)).getText());
        } finally {
            CloudStoreManager.getInstance().getTemplateList().remove(template);
        }
    }

    /** One photo: frame 5 after frame 2 shows on the screen at once, without a touch. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void frameChangeShowsWithoutTouch() {
        AppConfig.setMode(AppConfig.MODE_EDIT);
        photos.remove(1);
        ImageEditActivity editor = openEditor();
        clickTool(editor, R.id.dx);
        Fragment frames = editor.getSupportFragmentManager().findFragmentByTag(ImageFrameFragment.class.getName());
        LinearLayout types = frames.getView().findViewById(R.id.je);
        click(types.getChildAt(2));
        View screen = editor.findViewById(R.id.p1);
        // A rendering taken with frame 2 on, kept to compare against after the change.
        Bitmap two = render(screen);

        click(types.getChildAt(5));
        assertEquals(5, ItemUtils.getCollageItem().getForegroundItem().getMaskShapeIndex());
        // No touch events pass between the two renders, so a difference shows that choosing frame
        // 5 redraws the canvas by itself.
        assertFalse(render(screen).sameAs(two));
    }

    /** A gradient applied from the list shows in the saved collage's border, top to bottom. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gradientShowsInSavedBorder() {
        ImageEditActivity editor = openEditor();
        RecyclerView list = openBackgroundList(editor);
        tapRow(list, "G1");
        ImageBackgroundFragment gradients = backgroundEditor(editor);
        tapAt(gradients.getView().<RecyclerView>findViewById(R.id.ge), 1);   // top #63C1FE to bottom #FBC1F2
        click(gradients.getView().findViewById(R.id.d5));
        GridContainerItem grid = ItemUtils.getCollageItem();
        // The border's position is kept as a fraction of the layout width because the saved image
        // has its own size; a layout 500 wide with the midpoint at 250 gives 0.5, which is pixel
        // 540 in a saved image 1080 wide.
        float between = (cell(0).right + cell(1).left) / 2 / grid.getLayoutWidth();

        Bitmap saved = save(editor);
        int x = Math.round(between * saved.getWidth());
        // Rows 1 and height minus 2 sit just inside the top and bottom edges, where the gradient
        // should be at its two end colours.
        assertColour(Color.parseColor("#63C1FE"), saved.getPixel(x, 1));
        assertColour(Color.parseColor("#FBC1F2"), saved.getPixel(x, saved.getHeight() - 2));
    }

    /** A two-photo template opened with three photos lays out the first two and opens its gallery. */
    @Test
    public void templateWithMorePhotosKeepsItsCount() throws Exception {
        // Three photos are supplied to a template that takes two.
        photos = TestPhotos.paths(app, Color.RED, Color.GREEN, Color.BLUE);
        ImageEditActivity editor = openTwoPhotoTemplate();

        assertFalse(editor.isFinishing());
        // Only the first two paths are used, in order, and every cell is valid, so no placeholder
        // is left.
        assertEquals(photos.subList(0, 2), ItemUtils.getFilePaths());
        assertTrue(ItemUtils.isCollageAllItemsValid());
        // The template opens its gallery fragment on arrival.
        assertNotNull(editor.getSupportFragmentManager().findFragmentByTag(ImageGalleryFragment.class.getName()));
    }

    /** A two-photo template opened with one photo: the photo tapped in its gallery fills the empty cell. */
    @Test
    public void templateWithFewerPhotosFillsEmptyCellFromGallery() throws Exception {
        // A yellow photo is added to the gallery, and the supplied photos cut to one, so the
        // template's second cell starts as a placeholder.
        String yellow = TestPhotos.inGallery(app, "yellow", Color.YELLOW);
        photos.remove(1);
        ImageEditActivity editor = openTwoPhotoTemplate();
        assertEquals("android.resource", ItemUtils.getGridImageAt(1).getImageUri().getScheme());
        GridView gallery = editor.findViewById(R.id.gallery_grid);
        // The gallery loads its items some time after opening, so the test waits until position 1
        // exists before tapping it.
        waitFor(() -> gallery.getAdapter().getCount() > 1);

        // The final assertion expects the item at position 1 to be the yellow photo, which must
        // fill cell 1 after the red one.
        gallery.performItemClick(null, 1, 1);
        waitFor(() -> ItemUtils.getFilePaths().contains(yellow) && ItemUtils.isCollageAllItemsValid());
        assertEquals(Arrays.asList(photos.get(0), yellow), ItemUtils.getFilePaths());
    }

    private ImageEditActivity openEditor() {
        return start(new Intent(app, ImageEditActivity.class).putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", photos));
    }

    /** The store's two-photo template opened with the photos, as the picker hands them on. */
    private ImageEditActivity openTwoPhotoTemplate() throws Exception {
        // The two-photo template is added to the store's shared list under the name passed in the
        // Intent below.
        CloudStoreManager.getInstance().getTemplateList().add(StoreTemplateItem.fromJson(new JSONObject(
                "{\"name\":\"template_two\",\"photoCount\":2,\"imageWidth\":1,\"imageHeight\":1}")));
        AppConfig.setMode(AppConfig.MODE_TEMPLATE);
        return start(new Intent(app, ImageEditActivity.class).putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", photos)
                .putExtra("STORE_AUTOSHOW_NAME", "template_two").putExtra("STORE_AUTOSHOW_TYPE", 5));
    }

    private ImageEditActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume; the test then waits for the
        // grid manager to finish loading the photos before any tap.
        ActivityController<ImageEditActivity> controller = Robolectric.buildActivity(ImageEditActivity.class, intent).setup();
        opened.add(controller);
        waitFor(() -> !PhotoGridManager.getInstance(app).isLoading());
        return controller.get();
    }

    /** Background tool: the list of background kinds. */
    private static RecyclerView openBackgroundList(ImageEditActivity editor) {
        clickTool(editor, R.id.d8);
        Fragment list = editor.getSupportFragmentManager().findFragmentByTag(ImageBgListFragment.class.getName());
        // The c8 RecyclerView inside the list fragment holds one row per PatternCatalog entry.
        return list.getView().findViewById(R.id.c8);
    }

    private static ImageBackgroundFragment backgroundEditor(ImageEditActivity editor) {
        // Returns null while no background editor is shown, which tests use to check that Apply
        // closed it.
        return (ImageBackgroundFragment) editor.getSupportFragmentManager()
                .findFragmentByTag(ImageBackgroundFragment.class.getName());
    }

    private static BackgroundItem background() {
        return ItemUtils.getCollageBackground();
    }

    /** A gallery app that answers ACTION_PICK for images. */
    private void installGallery() {
        // A made-up package and activity are registered with the shadow package manager along with
        // an image filter for ACTION_PICK.
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(gallery);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PICK);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            // addDataType throws a checked exception on a malformed type, so any failure is
            // rethrown as an AssertionError to fail the test.
            filter.addDataType("image/*");
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(gallery, filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Saves from the editor; the result page writes the collage, returned decoded. */
    private Bitmap save(ImageEditActivity editor) {
        // The ep button starts the result activity; that Intent is recorded, checked and used to
        // build the result page by hand.
        click(editor.findViewById(R.id.ep));
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(ImageResultActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<ImageResultActivity> page = Robolectric.buildActivity(ImageResultActivity.class, next).setup();
        opened.add(page);
        // The result page's e1 control becomes enabled once saving is done, so the test waits for
        // it before looking for the file.
        waitFor(() -> page.get().findViewById(R.id.e1).isEnabled());
        File[] files = new File(AppPreferences.getSaveDir(app)).listFiles((dir, name) ->
                name.startsWith("photoGridMaker_") && name.endsWith(".jpg"));
        assertNotNull(files);
        // Exactly one file with this prefix and suffix must be in the save directory; any earlier
        // save left there would fail this assertion.
        assertEquals(1, files.length);
        return BitmapFactory.decodeFile(files[0].getPath());
    }

    /** What the editor's canvas view shows. */
    private static Bitmap render(View view) {
        // The view must be laid out with a nonzero size, since createBitmap throws on a zero width
        // or height.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(shot));
        return shot;
    }

    private static void assertColour(int expected, int actual) {
        String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        // Each of red, green and blue may differ by up to 12, which absorbs JPEG and scaling
        // drift; alpha is not compared, so 0xFF63C1FE against 0xFF6AC0F6 passes.
        assertEquals(message, Color.red(expected), Color.red(actual), 12);
        assertEquals(message, Color.green(expected), Color.green(actual), 12);
        assertEquals(message, Color.blue(expected), Color.blue(actual), 12);
    }

    /** Clicks a button, past the shared click throttle. */
    private static void click(View button) {
        // Advances the main looper's clock by 600 ms so a throttle that compares against the last
        // click time lets this click through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        button.performClick();
        idle();
    }

    /** Taps a button of the tools menu, past the shared click throttle. */
    private static void clickTool(ImageEditActivity editor, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Tool buttons are looked up inside the hp menu container, so an id shared by another view
        // elsewhere cannot be hit.
        editor.findViewById(R.id.hp).findViewById(id).performClick();
        idle();
    }

    /** Taps the background list's row of this name, past the shared click throttle. */
    private static void tapRow(RecyclerView list, String name) {
        // tapAt does not wait itself, so the wait for the throttle happens here before the row is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        tapAt(list, rowOf(name));
    }

    private static int rowOf(String name) {
        List<StoreItem2> rows = PatternCatalog.getStoreItems();
        for (int i = 0; i < rows.size(); i++) {
            if (name.equals(rows.get(i).name)) {
                return i;
            }
        }
        // A name missing from the catalog fails the test instead of tapping a wrong row.
        throw new AssertionError("no row " + name);
    }

    /** The row at this position, scrolled into view. */
    private static RecyclerView.ViewHolder holderAt(RecyclerView list, int position) {
        // Scrolling and then forcing a measure and layout at the list's current size makes the
        // RecyclerView bind the row now, otherwise findViewHolderForAdapterPosition can return
        // null for an off-screen row.
        list.scrollToPosition(position);
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder;
    }

    /** A finger tap on a row: the lists hear taps through their touch listeners, not clicks. */
    private static void tapAt(RecyclerView list, int position) {
        View row = holderAt(list, position).itemView;
        // The row's centre in the list's coordinates, which is where the list's touch listener
        // expects the events.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share down time t and the up follows 30 ms later at the same point, which
        // reads as a short tap rather than a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Moves a slider to value as a finger would (the listener hears a user change). */
    private static void drag(SeekBarWithTextView slider, int value) {
        // setValue moves the slider, and the listener is then called with fromUser true and the
        // bar's resulting progress, so code that ignores programmatic changes still reacts.
        slider.setValue(value);
        SeekBar bar = slider.getSeekBar();
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, bar.getProgress(), true);
        idle();
    }

    private static RectF cell(int index) {
        // A cell's bounds in layout coordinates, taken from the grid photo at that index.
        return ItemUtils.getGridImageAt(index).getLayout().getShapeBounds();
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
