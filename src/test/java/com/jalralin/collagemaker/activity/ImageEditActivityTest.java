package com.jalralin.collagemaker.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.TestPhotos;
import com.jalralin.collagemaker.activity.fragment.commonfragment.ErrInfoCodeFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.ImagePreviewFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.RateFeedbackFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.BorderFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCollageFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageRatioFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.LayoutFragment;
import com.jalralin.collagemaker.appdata.AppConfig;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.LayoutUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoGridManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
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

import static com.jalralin.collagemaker.TestLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The grid editor: opening two photos, its layout, border and ratio tools, cell swap and delete,
 * save and share.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageEditActivityTest {

    private Application app;
    private ArrayList<String> photos;
    private ActivityController<ImageEditActivity> controller;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A phone with mounted storage, its Pictures folder on it (as the file provider expects),
        // and room for the saves.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        ShadowStatFs.registerStats(pictures, 100000, 50000, 50000);
        AppConfig.setMode(AppConfig.MODE_GRID);
        // The grid, the grid manager (holding the application of its first caller) and the click
        // throttle are app-wide singletons that outlive a test.
        ItemUtils.clearItems();
        Field manager = PhotoGridManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        Field clicks = ClickFilter.class.getDeclaredField("sLastClick");
        clicks.setAccessible(true);
        ((Map<?, ?>) clicks.get(null)).clear();
        photos = TestPhotos.paths(app, Color.RED, Color.BLUE);
    }

    /** Screens left open would still hear the app's event bus in the next test. */
    @After
    public void tearDown() {
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
    }

    /** Grid mode with two photos: both load into the default two-photo layout, side by side. */
    @Test
    public void opensTwoPhotosInTwoPhotoLayout() {
        ImageEditActivity editor = openEditor();

        assertFalse(editor.isFinishing());
        assertEquals(photos, ItemUtils.getFilePaths());
        assertEquals(2, ItemUtils.getGridItemCount());
        assertTrue(ItemUtils.isCollageAllItemsValid());
        assertEquals(LayoutUtils.layoutIds[2][0].intValue(), AppPreferences.getLayoutId(app, 2));
        assertEquals(Uri.fromFile(new File(photos.get(0))), ItemUtils.getGridImageAt(0).getImageUri());
        RectF left = cell(0), right = cell(1);
        assertTrue(left.right <= right.left);
        assertEquals(left.height(), right.height(), 1);
        assertEquals(left.width(), right.width(), 1);
    }

    /** The Layout tool lists the two-photo layouts; picking the second stacks the photos. */
    @Test
    public void layoutToolChangesLayout() {
        ImageEditActivity editor = openEditor();
        clickTool(editor, R.id.di);
        LayoutFragment layouts = (LayoutFragment) panel(editor, LayoutFragment.class);
        RecyclerView list = layouts.getView().findViewById(R.id.uh);
        assertEquals(LayoutUtils.layoutIds[2].length, list.getAdapter().getItemCount());

        list.getChildAt(1).performClick();
        idle();

        assertEquals(LayoutUtils.layoutIds[2][1].intValue(), AppPreferences.getLayoutId(app, 2));
        RectF top = cell(0), bottom = cell(1);
        assertTrue(top.bottom <= bottom.top);
        assertEquals(top.width(), bottom.width(), 1);
    }

    /** The Border tool's border slider sets the space between the cells. */
    @Test
    public void borderSliderChangesSpacing() {
        ImageEditActivity editor = openEditor();
        clickTool(editor, R.id.da);
        BorderFragment border = (BorderFragment) panel(editor, BorderFragment.class);
        SeekBar slider = border.getView().findViewById(R.id.ce);
        assertEquals(100, slider.getProgress());
        float wide = cell(1).left - cell(0).right;

        slider.setProgress(0);
        idle();
        assertEquals(0, cell(1).left - cell(0).right, 0.5);
        slider.setProgress(100);
        idle();
        assertEquals(wide, cell(1).left - cell(0).right, 0.5);
        assertTrue(wide > 0);
    }

    /** The corner slider rounds the cells: half way a little, at its end by half the shorter side. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cornerSliderRoundsCells() {
        ImageEditActivity editor = openEditor();
        clickTool(editor, R.id.da);
        SeekBar corner = panel(editor, BorderFragment.class).getView().findViewById(R.id.sk);

        corner.setProgress(corner.getMax() / 2);
        idle();
        assertTrue(nearCornerDrawn(0.1f));
        corner.setProgress(corner.getMax());
        idle();
        assertFalse(nearCornerDrawn(0.1f));
        assertTrue(nearCornerDrawn(0.2f));
    }

    /** The canvas takes the collage's size and sits in the middle of the area between the bars. */
    @Test
    public void collageIsCentredInItsArea() {
        ImageEditActivity editor = openEditor();
        GridContainerItem grid = ItemUtils.getCollageItem();
        View area = editor.findViewById(R.id.nr);
        View canvas = editor.findViewById(R.id.ll);
        assertEquals(grid.getLayoutWidth(), canvas.getWidth());
        assertEquals(grid.getLayoutHeight(), canvas.getHeight());
        int[] areaAt = new int[2];
        int[] canvasAt = new int[2];
        area.getLocationInWindow(areaAt);
        canvas.getLocationInWindow(canvasAt);
        assertEquals((area.getWidth() - canvas.getWidth()) / 2f, canvasAt[0] - areaAt[0], 1);
        assertEquals((area.getHeight() - canvas.getHeight()) / 2f, canvasAt[1] - areaAt[1], 1);
    }

    /**
     * The Ratio tool fits the collage to the picked ratio. A slanted layout then takes the grid
     * back to 1:1 with its warning.
     */
    @Test
    public void ratioToolResizesCollage() {
        ImageEditActivity editor = openEditor();
        clickTool(editor, R.id.eh);
        ImageRatioFragment ratios = (ImageRatioFragment) panel(editor, ImageRatioFragment.class);
        RecyclerView list = ratios.getView().findViewById(R.id.pw);
        list.getChildAt(1).performClick();   // 4:5
        idle();

        GridContainerItem grid = ItemUtils.getCollageItem();
        assertEquals(0.8f, grid.getLayoutWidth() / (float) grid.getLayoutHeight(), 0.01f);
        assertEquals(0.8f, ItemUtils.getTemplateRatio(app, false), 0.001f);
        assertEquals(grid.getLayoutHeight(), cell(0).height(), 4);

        editor.onBackPressed();
        clickTool(editor, R.id.di);
        RecyclerView layouts = panel(editor, LayoutFragment.class).getView().findViewById(R.id.uh);
        int slanted = LayoutUtils.layoutIds[2].length - 1;
        assertTrue(LayoutUtils.isSpecialLayout(LayoutUtils.layoutIds[2][slanted]));
        layouts.getChildAt(slanted).performClick();
        idle();

        assertEquals(1f, ItemUtils.getTemplateRatio(app, false), 0.001f);
        assertEquals(grid.getLayoutWidth(), grid.getLayoutHeight(), 1);
        assertEquals(app.getString(R.string.gt), ShadowToast.getTextOfLatestToast());
    }

    /** A long press lifts a cell; dropping it on the other cell swaps the two photos. */
    @Test
    public void dragSwapsTwoCells() {
        ImageEditActivity editor = openEditor();
        View canvas = editor.findViewById(R.id.ll);
        RectF from = cell(0), to = cell(1);
        long t = SystemClock.uptimeMillis();
        touch(canvas, t, t, MotionEvent.ACTION_DOWN, from.centerX(), from.centerY());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        for (int step = 1; step <= 4; step++) {
            float x = from.centerX() + (to.centerX() - from.centerX()) * step / 4;
            touch(canvas, t, t + 700 + step * 20, MotionEvent.ACTION_MOVE, x, to.centerY());
        }
        touch(canvas, t, t + 800, MotionEvent.ACTION_UP, to.centerX(), to.centerY());
        idle();

        assertEquals(Arrays.asList(photos.get(1), photos.get(0)), ItemUtils.getFilePaths());
        assertEquals(Uri.fromFile(new File(photos.get(1))), ItemUtils.getGridImageAt(0).getImageUri());
        assertEquals(from, cell(0));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.u0).getVisibility());
    }

    /**
     * Tapping a cell opens its menu, whose Delete leaves the other photo as a single photo. When
     * the last photo's file is gone, the editor leaves for the picker with its notice.
     */
    @Test
    public void deletePhotoThenLastOneLeaves() {
        ImageEditActivity editor = openEditor();
        RectF right = cell(1);
        tap(editor.findViewById(R.id.ll), right.centerX(), right.centerY());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.g5).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.dk).getVisibility());

        editor.findViewById(R.id.dk).performClick();
        idle();
        assertEquals(Arrays.asList(photos.get(0)), ItemUtils.getFilePaths());
        assertTrue(ItemUtils.isCollageSingleItem());
        assertEquals(View.GONE, editor.findViewById(R.id.g5).getVisibility());
        assertFalse(editor.isFinishing());

        assertTrue(new File(photos.get(0)).delete());
        controller.pause().resume();
        idle();
        assertTrue(editor.isFinishing());
        assertEquals(app.getString(R.string.i1), ShadowToast.getTextOfLatestToast());
        assertEquals(ImageSelectorActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    /** Save opens the result page, which writes the collage as a JPEG: its size and both photos. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveWritesCollageJpeg() {
        ImageEditActivity editor = openEditor();
        GridContainerItem grid = ItemUtils.getCollageItem();
        // A standard-quality save starts at a long side of 2048 px.
        float scale = 2048f / Math.max(grid.getLayoutWidth(), grid.getLayoutHeight());
        RectF left = cell(0), right = cell(1);

        ImageResultActivity result = save(editor);
        File jpeg = savedFile();
        Bitmap saved = BitmapFactory.decodeFile(jpeg.getAbsolutePath());
        assertEquals(Math.round(grid.getLayoutWidth() * scale), saved.getWidth());
        assertEquals(Math.round(grid.getLayoutHeight() * scale), saved.getHeight());
        // Each photo is solid but for its black top-left quarter; a cell's lower right shows colour.
        int red = lowerRight(saved, left, scale);
        int blue = lowerRight(saved, right, scale);
        assertTrue(Integer.toHexString(red), Color.red(red) > 200 && Color.blue(red) < 60);
        assertTrue(Integer.toHexString(blue), Color.blue(blue) > 200 && Color.red(blue) < 60);
        assertTrue(result.findViewById(R.id.e1).isEnabled());
        assertEquals(1, AppPreferences.getSavedCount(app));
    }

    /** "Other" in the result page's share list sends the saved JPEG through the share intent. */
    @Test
    public void shareFromResultSendsSavedFile() {
        ImageResultActivity result = save(openEditor());
        opened.get(opened.size() - 1).visible();
        File jpeg = savedFile();
        RecyclerView shareList = result.findViewById(R.id.s1);
        shareList.getChildAt(0).performClick();

        Intent share = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        assertEquals(jpeg.getAbsolutePath(), share.getStringExtra("EXTRA_KEY_IMAGE_FILE_PATH"));
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue(stream.getPath().endsWith(jpeg.getName()));
    }

    /** The result page's preview shows the saved JPEG full screen over the page; back closes it. */
    @Test
    public void previewShowsSavedImage() {
        ImageResultActivity result = save(openEditor());
        result.findViewById(R.id.qa).performClick();
        result.getSupportFragmentManager().executePendingTransactions();

        Fragment preview = result.getSupportFragmentManager()
                .findFragmentByTag(ImagePreviewFragment.class.getName());
        assertEquals(Arrays.asList(savedFile().getAbsolutePath()),
                preview.getArguments().getStringArrayList("Key.Image.Preview.Path"));
        RecyclerView pager = preview.getView().findViewById(R.id.ot);
        assertEquals(1, pager.getAdapter().getItemCount());

        result.onBackPressed();
        result.getSupportFragmentManager().executePendingTransactions();
        assertNull(result.getSupportFragmentManager().findFragmentByTag(ImagePreviewFragment.class.getName()));
        assertFalse(result.isFinishing());
    }

    /** Without mounted storage the save stops with code 256 and its message, and writes nothing. */
    @Test
    public void saveWithoutStorageReportsError() {
        ImageEditActivity editor = openEditor();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        ImageResultActivity result = save(editor);

        result.getSupportFragmentManager().executePendingTransactions();
        ErrInfoCodeFragment error = (ErrInfoCodeFragment) result.getSupportFragmentManager()
                .findFragmentByTag(ErrInfoCodeFragment.class.getName());
        assertNotNull(error);
        assertEquals(256, error.getArguments().getInt("Key.Err.Code"));
        assertEquals(app.getString(R.string.lc), error.getArguments().getString("Key.Err.Msg"));
        assertFalse(new File(AppPreferences.getSaveDir(app)).exists()
                && new File(AppPreferences.getSaveDir(app)).list().length > 0);
        // The save has ended: the spinner behind the error no longer turns.
        assertEquals(0, ValueAnimator.getCurrentAnimationsCount());
    }

    /** The Border slider at 0 shows on the screen at once: the gap's place shows the left photo. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void borderSliderShowsWithoutTouch() {
        ImageEditActivity editor = openEditor();
        clickTool(editor, R.id.da);
        SeekBar slider = panel(editor, BorderFragment.class).getView().findViewById(R.id.ce);
        View screen = editor.findViewById(R.id.p1);
        RectF left = cell(0);
        int x = Math.round(left.right + 1), y = Math.round(left.top + left.height() * 0.75f);
        assertTrue(cell(1).left - left.right > 4);
        int gap = shown(screen).getPixel(x, y);
        assertFalse(Integer.toHexString(gap), Color.red(gap) > 200 && Color.blue(gap) < 60);

        slider.setProgress(0);
        idle();
        int now = shown(screen).getPixel(x, y);
        assertTrue(Integer.toHexString(now), Color.red(now) > 200 && Color.blue(now) < 60);
    }

    /** A finished save asks whether the user likes the app (the result page's rating popup). */
    @Test
    public void saveAsksForRating() {
        ImageResultActivity result = save(openEditor());
        result.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(result.getSupportFragmentManager()
                .findFragmentByTag(RateFeedbackFragment.class.getName()));
    }

    /** A cell's Replace opens the gallery; the photo tapped there takes that cell, the others stay. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void replacePutsPickedPhotoInTappedCell() {
        photos = TestPhotos.paths(app, Color.RED, Color.GREEN, Color.BLUE);
        String yellow = TestPhotos.inGallery(app, "yellow", Color.YELLOW);
        ImageEditActivity editor = openEditor();
        RectF green = cell(1);
        tap(editor.findViewById(R.id.ll), green.centerX(), green.centerY());
        editor.findViewById(R.id.dy).performClick();
        idle();
        GridView gallery = editor.findViewById(R.id.gallery_grid);
        waitFor(() -> gallery.getAdapter().getCount() > 1);

        gallery.performItemClick(null, 1, 1);
        waitFor(() -> !PhotoGridManager.getInstance(app).isLoading() && ItemUtils.getFilePaths().contains(yellow)
                && ItemUtils.isCollageAllItemsValid());
        assertEquals(Arrays.asList(photos.get(0), yellow, photos.get(2)), ItemUtils.getFilePaths());
        View canvas = editor.findViewById(R.id.ll);
        Bitmap shown = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new android.graphics.Canvas(shown));
        int pixel = lowerRight(shown, cell(1), 1);
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) < 60);
    }

    /** After a portrait (4:5) save the result page's thumbnail is 70 dp high and as wide as the save's ratio. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void portraitSaveShowsItsThumbnail() {
        ImageEditActivity editor = openEditor();
        clickTool(editor, R.id.eh);
        RecyclerView ratios = panel(editor, ImageRatioFragment.class).getView().findViewById(R.id.pw);
        ratios.getChildAt(1).performClick();   // 4:5
        idle();
        editor.onBackPressed();

        ImageResultActivity result = save(editor);
        ImageView thumbnail = result.findViewById(R.id.qe);
        waitFor(() -> thumbnail.getDrawable() instanceof BitmapDrawable);
        int side = Math.round(70 * app.getResources().getDisplayMetrics().density);
        assertEquals(side, thumbnail.getLayoutParams().height);
        assertEquals(side * 0.8f, thumbnail.getLayoutParams().width, 2);
    }

    /** The top bar's Save sits at its end, clear of the centred title; each tool's label fits on one line. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveAtBarEndAndToolLabelsOnOneLine() {
        ImageEditActivity editor = openEditor();
        View save = editor.findViewById(R.id.ep);
        assertEquals(editor.findViewById(R.id.vs).getWidth(), save.getRight());
        assertTrue(save.getLeft() >= editor.findViewById(R.id.hk).getRight());
        ViewGroup tools = editor.findViewById(R.id.e5);
        for (int i = 0; i < tools.getChildCount(); i++) {
            TextView label = (TextView) ((ViewGroup) tools.getChildAt(i)).getChildAt(1);
            if (tools.getChildAt(i).getVisibility() == View.VISIBLE) {
                assertEquals(label.getText().toString(), 1, label.getLineCount());
                assertTrue(label.getText().toString(), label.getLayout().getLineWidth(0)
                        <= label.getWidth() - label.getTotalPaddingLeft() - label.getTotalPaddingRight());
            }
        }
    }

    /** A tool's panel opens at the window's bottom edge, below the title bar, the photos in view above it, and hides the menu under it. */
    @Test
    public void toolPanelOpensAtWindowBottom() {
        ImageEditActivity editor = openEditor();
        clickTool(editor, R.id.di);
        View collage = editor.getSupportFragmentManager()
                .findFragmentByTag(ImageCollageFragment.class.getName()).getView();
        View window = editor.getWindow().getDecorView();
        int[] panel = new int[2], bar = new int[2];
        collage.getLocationInWindow(panel);
        editor.findViewById(R.id.vs).getLocationInWindow(bar);
        assertEquals(window.getHeight(), panel[1] + collage.getHeight());
        assertTrue(panel[1] >= bar[1] + editor.findViewById(R.id.vs).getHeight());
        // Opaque, so the tool menu under it doesn't show through.
        assertEquals(PixelFormat.OPAQUE, collage.getBackground().getOpacity());
    }

    /**
     * On the dark tool bar the Ratio and Background labels read when working, stand out when
     * Ratio's panel is open, and dim when Original (one photo) turns them off.
     */
    @Test
    public void toolLabelsReadOnBarInEachState() {
        photos = TestPhotos.paths(app, Color.RED);
        ImageEditActivity editor = openEditor();
        ViewGroup tools = editor.findViewById(R.id.hp);
        TextView ratio = tools.findViewById(R.id.xf);
        TextView background = tools.findViewById(R.id.w7);
        int bar = ((ColorDrawable) tools.getChildAt(0).getBackground()).getColor();

        clickTool(editor, R.id.eh);
        int selected = ratio.getCurrentTextColor();
        editor.onBackPressed();
        int normal = ratio.getCurrentTextColor();
        assertTrue(ColorUtils.calculateContrast(normal, bar) >= 4.5);
        assertEquals(normal, background.getCurrentTextColor());
        assertTrue(selected != normal && ColorUtils.calculateContrast(selected, bar) >= 4.5);

        // Original turns both off; the bar shows it at its next refresh, here as Text opens.
        clickTool(editor, R.id.ec);
        // The fit toggle shows the mode Original applied (7), as it shows the modes it applies
        assertEquals(editor.getString(R.string.gk), ((TextView) ((ViewGroup) editor.findViewById(R.id.e2)).getChildAt(1)).getText().toString());
        clickTool(editor, R.id.f_);
        assertFalse(tools.findViewById(R.id.eh).isEnabled());
        int disabled = ratio.getCurrentTextColor();
        assertEquals(disabled, background.getCurrentTextColor());
        double dim = ColorUtils.calculateContrast(disabled, bar);
        assertTrue(dim >= 2 && dim < ColorUtils.calculateContrast(normal, bar) && disabled != selected);
    }

    /** Layout and Border highlight their own labels, not Filter's or Background's. */
    @Test
    public void layoutAndBorderHighlightTheirOwnLabels() {
        photos = TestPhotos.paths(app, Color.RED, Color.GREEN);
        ImageEditActivity editor = openEditor();
        ViewGroup tools = editor.findViewById(R.id.hp);
        int normal = ((TextView) tools.findViewById(R.id.xm)).getCurrentTextColor();

        clickTool(editor, R.id.di);
        assertNotEquals(normal, ((TextView) tools.findViewById(R.id.xm)).getCurrentTextColor());
        assertEquals(normal, ((TextView) tools.findViewById(R.id.w_)).getCurrentTextColor());
        editor.onBackPressed();
        clickTool(editor, R.id.da);
        assertNotEquals(normal, ((TextView) tools.findViewById(R.id.xo)).getCurrentTextColor());
        assertEquals(normal, ((TextView) tools.findViewById(R.id.w7)).getCurrentTextColor());
    }

    private ImageEditActivity openEditor() {
        Intent intent = new Intent(app, ImageEditActivity.class)
                .putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", photos);
        controller = Robolectric.buildActivity(ImageEditActivity.class, intent).setup();
        opened.add(controller);
        waitFor(() -> !PhotoGridManager.getInstance(app).isLoading());
        return controller.get();
    }

    /** Taps a button of the tools menu, past the shared click throttle. */
    private static void clickTool(ImageEditActivity editor, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        editor.findViewById(R.id.hp).findViewById(id).performClick();
        idle();
    }

    /** A tab fragment of the collage panel. */
    private static Fragment panel(ImageEditActivity editor, Class<? extends Fragment> tab) {
        Fragment collage = editor.getSupportFragmentManager()
                .findFragmentByTag(ImageCollageFragment.class.getName());
        return collage.getChildFragmentManager().findFragmentByTag(tab.getName());
    }

    /**
     * Saves from the editor, and runs the result page it opens until the save has ended. Its
     * spinner turns until then, so the looper is run a task at a time, not to idle.
     */
    private ImageResultActivity save(ImageEditActivity editor) {
        editor.findViewById(R.id.ep).performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(ImageResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(photos, next.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS"));
        assertTrue(editor.isFinishing());
        ActivityController<ImageResultActivity> page =
                Robolectric.buildActivity(ImageResultActivity.class, next).create().start().postCreate(null).resume();
        opened.add(page);
        ImageResultActivity result = page.get();
        for (int i = 0; i < 5000 && !result.findViewById(R.id.e1).isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            if (i % 20 == 0) {
                sleep();
            }
        }
        assertTrue("save did not end", result.findViewById(R.id.e1).isEnabled());
        return result;
    }

    /** The one JPEG in the save folder. */
    private File savedFile() {
        File[] files = new File(AppPreferences.getSaveDir(app)).listFiles((dir, name) ->
                name.startsWith("photoGridMaker_") && name.endsWith(".jpg"));
        assertNotNull(files);
        assertEquals(1, files.length);
        return files[0];
    }

    /** Whether the first cell's outline takes in the point a fraction of its shorter side in from its top-left corner. */
    private static boolean nearCornerDrawn(float fraction) {
        RectF bounds = cell(0);
        float in = fraction * Math.min(bounds.width(), bounds.height());
        Region outline = new Region();
        outline.setPath(ItemUtils.getGridImageAt(0).getLayout().getPath(),
                new Region(0, 0, (int) bounds.right + 1, (int) bounds.bottom + 1));
        return outline.contains(Math.round(bounds.left + in), Math.round(bounds.top + in));
    }

    /** The screen area as drawn, its canvas view through its cached layer. */
    private static Bitmap shown(View screen) {
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(shot));
        return shot;
    }

    private static RectF cell(int index) {
        return ItemUtils.getGridImageAt(index).getLayout().getShapeBounds();
    }

    /** The saved pixel at three quarters across and down a cell. */
    private static int lowerRight(Bitmap saved, RectF cell, float scale) {
        return saved.getPixel((int) ((cell.left + cell.width() * 0.75f) * scale),
                (int) ((cell.top + cell.height() * 0.75f) * scale));
    }

    private static void touch(View view, long downTime, long time, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, time, action, x, y, 0));
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(view, t, t, MotionEvent.ACTION_DOWN, x, y);
        touch(view, t, t + 50, MotionEvent.ACTION_UP, x, y);
        // A tap on a cell is reported once the double-tap time has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
