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
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.TestPhotos;
import com.jalralin.collagemaker.activity.adapter.FilterAdapter;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFilterFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageRotateFragment;
import com.jalralin.collagemaker.activity.widget.SeekBarWithTextView;
import com.jalralin.collagemaker.appdata.AppConfig;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.filter.ISCropFilter;
import com.jalralin.collagemaker.filter.ISGPUFilter;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridImageItem;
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.ClickFilter;

import static com.jalralin.collagemaker.TestLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Filters, adjust sliders, rotate/flip and crop in the grid editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterRotateCropTest {

    // Filter strip: 0 Original, 1..4 the sketch looks; SK-2 needs no download
    private static final int SK_1 = 1;
    private static final int SK_2 = 2;

    private Application app;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Saving needs mounted storage with room to spare.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        // The grid, the grid manager and the click throttle are app-wide singletons that outlive a test.
        ItemUtils.clearItems();
        Field manager = PhotoGridManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        Field clicks = ClickFilter.class.getDeclaredField("sLastClick");
        clicks.setAccessible(true);
        ((Map<?, ?>) clicks.get(null)).clear();
    }

    /** Screens left open would still hear the app's event bus in the next test. */
    @After
    public void tearDown() {
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
    }

    /** A filter picked for the tapped photo is recorded on that photo only and kept through saving. */
    @Test
    public void filterOnSelectedPhotoIsKeptWhenSaving() {
        ImageEditActivity editor = openGrid(Color.RED, Color.BLUE);
        tapCell(editor, 0);
        click(editor, R.id.e8);
        clickFilter(editor, SK_2);

        assertEquals(SK_2, filter(0).getFilterType().getSketchIndex());
        assertTrue(filter(0).getFilterType().hasFilter());
        assertFalse(filter(1).getFilterType().hasFilter());

        // Apply closes the panel and leaves the filter on; saving draws the photos with it.
        click(editor, R.id.d5);
        assertNull(editor.getSupportFragmentManager().findFragmentByTag(ImageFilterFragment.class.getName()));
        assertEquals(SK_2, filter(0).getFilterType().getSketchIndex());
        assertNotNull(save(editor));
        assertTrue(logged("Analytics", "Save_Feature_Material/SK-2"));
    }

    /** From the tools bar with no photo tapped, the filter goes to every photo; its strength slider follows. */
    @Test
    public void filterFromToolsAppliesToAllAndStrengthChanges() {
        ImageEditActivity editor = openGrid(Color.RED, Color.BLUE);
        click(editor, R.id.dr);
        clickFilter(editor, SK_2);
        assertEquals(SK_2, filter(0).getFilterType().getSketchIndex());
        assertEquals(SK_2, filter(1).getFilterType().getSketchIndex());

        // A second tap on the chosen filter opens its strength slider.
        clickFilter(editor, SK_2);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ts).getVisibility());
        drag(editor.findViewById(R.id.iu), 40);
        assertEquals(0.4f, filter(0).getFilterType().getAlpha(), 0.001f);
        assertEquals(0.4f, filter(1).getFilterType().getAlpha(), 0.001f);
    }

    /** The Adjust tool's slider writes the chosen tool's value into the photo's filter. */
    @Test
    public void adjustSliderChangesFilterValues() {
        ImageEditActivity editor = openGrid(Color.RED);
        click(editor, R.id.d0);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.it).getVisibility());

        // Brightness is the first tool: -50..50 on the slider is -1..1.
        drag(editor.findViewById(R.id.b4), 25);
        assertEquals(0.5f, filter(0).getFilterType().getBrightness(), 0.001f);

        // Contrast: 50 on the slider is 1.3.
        RecyclerView tools = editor.findViewById(R.id.vn);
        tools.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        drag(editor.findViewById(R.id.b4), 50);
        assertEquals(1.3f, filter(0).getFilterType().getContrast(), 0.001f);
        assertEquals(0.5f, filter(0).getFilterType().getBrightness(), 0.001f);
    }

    /**
     * A sketch look whose texture isn't downloaded is only marked in the strip (its download
     * applies it later): the photo keeps no filter.
     */
    @Test
    public void sketchWithoutTextureIsNotApplied() {
        ImageEditActivity editor = openGrid(Color.RED, Color.BLUE);
        tapCell(editor, 0);
        click(editor, R.id.e8);
        clickFilter(editor, SK_1);
        RecyclerView list = editor.findViewById(R.id.iw);
        assertEquals(SK_1, ((FilterAdapter) list.getAdapter()).getSelectedIndex());
        assertFalse(filter(0).getFilterType().hasFilter());
    }

    /** Rotate 90° turns the first photo's dark corner, flip mirrors the second's, in the saved picture. */
    @Test
    public void rotateAndFlipTurnSavedPhotos() {
        ImageEditActivity editor = openGrid(Color.RED, Color.BLUE);
        tapCell(editor, 0);
        click(editor, R.id.en);
        // A tap beside the cell menu closes it, then the second photo can be tapped.
        click(editor, R.id.g6);
        tapCell(editor, 1);
        click(editor, R.id.ds);
        GridContainerItem grid = ItemUtils.getCollageItem();
        RectF left = grid.getGridItems().get(0).getBounds2();
        RectF right = grid.getGridItems().get(1).getBounds2();
        float layoutWidth = grid.getLayoutWidth();

        // Each photo had its dark quarter top left; now both show it top right.
        Bitmap saved = save(editor);
        float scale = saved.getWidth() / layoutWidth;
        assertEquals(Color.RED, quarter(saved, left, scale, 0.25f));
        assertEquals(Color.BLACK, quarter(saved, left, scale, 0.75f));
        assertEquals(Color.BLUE, quarter(saved, right, scale, 0.25f));
        assertEquals(Color.BLACK, quarter(saved, right, scale, 0.75f));
    }

    /** For a single photo Rotate opens the rotate panel: its Rotate 90 and zoom act on the photo, Apply keeps them. */
    @Test
    public void rotatePanelTurnsSinglePhoto() {
        ImageEditActivity editor = openGrid(Color.RED);
        tapCell(editor, 0);
        click(editor, R.id.en);
        assertNotNull(editor.getSupportFragmentManager().findFragmentByTag(ImageRotateFragment.class.getName()));
        GridImageItem cell = ItemUtils.getCollageItem().getGridItems().get(0);
        click(editor, R.id.eo);
        float scale = cell.getScaleRatio();
        click(editor, R.id.fe);
        assertEquals(scale * 1.05f, cell.getScaleRatio(), 0.001f);
        click(editor, R.id.d5);
        assertNull(editor.getSupportFragmentManager().findFragmentByTag(ImageRotateFragment.class.getName()));

        // The landscape photo is saved upright now, its dark quarter top right.
        Bitmap saved = save(editor);
        assertTrue(saved.getHeight() > saved.getWidth());
        RectF whole = new RectF(0, 0, saved.getWidth(), saved.getHeight());
        assertEquals(Color.RED, quarter(saved, whole, 1, 0.25f));
        assertEquals(Color.BLACK, quarter(saved, whole, 1, 0.75f));
    }

    /**
     * Crop opens the crop screen with the photo; 1:1 with its top edge dragged to the middle keeps
     * the lower middle square, and the editor it returns to shows just that part.
     */
    @Test
    public void cropToSquareShowsCroppedPart() {
        ImageEditActivity editor = openGrid(Color.RED);
        click(editor, R.id.dj);
        Intent toCrop = shadowOf(editor).getNextStartedActivity();
        assertEquals(ImageCropActivity.class.getName(), toCrop.getComponent().getClassName());
        assertTrue(editor.isFinishing());

        ActivityController<ImageCropActivity> cropScreen = Robolectric.buildActivity(ImageCropActivity.class, toCrop).setup();
        opened.add(cropScreen);
        ImageCropActivity crop = cropScreen.get();
        View root = crop.findViewById(android.R.id.content);
        findText(root, "1:1").performClick();
        // The crop view shows the photo at half size (200x150), fitted and centred; once drawn it
        // knows where the photo lies. The frame's top edge is dragged to the photo's middle.
        View frame = ((ViewGroup) ((ViewGroup) root).getChildAt(0)).getChildAt(0);
        frame.draw(new Canvas(Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888)));
        float shownHeight = 150 * Math.min(frame.getWidth() / 200f, frame.getHeight() / 150f);
        float top = (frame.getHeight() - shownHeight) / 2;
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, frame.getWidth() / 2f, top + 1, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, frame.getWidth() / 2f, frame.getHeight() / 2f, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, frame.getWidth() / 2f, frame.getHeight() / 2f, 0));
        findText(root, crop.getString(R.string.l_crop)).performClick();

        Intent back = shadowOf(crop).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("FROM_CROP", false));
        ISCropFilter filter = back.getParcelableExtra("CROP_FILTER");
        assertEquals(1f, filter.getCropRatio(), 0.01f);
        assertEquals(0.5f, filter.getHeightRatio(), 0.01f);

        ImageEditActivity cropped = open(back);
        GridImageItem cell = ItemUtils.getCollageItem().getGridItems().get(0);
        Bitmap photo = cell.getFilteredBitmap();
        assertEquals(photo.getWidth(), photo.getHeight());
        // The canvas draws the cell square and all red: the dark top-left quarter was cut away.
        View canvas = cropped.findViewById(R.id.ll);
        Bitmap shown = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(shown));
        RectF bounds = cell.getBounds2();
        assertEquals(bounds.width(), bounds.height(), 2);
        assertEquals(Color.RED, quarter(shown, bounds, 1, 0.25f));
        assertEquals(Color.RED, quarter(shown, bounds, 1, 0.75f));
    }

    /** Back on the crop screen returns to the editor uncropped; for the free collage the crop is its result. */
    @Test
    public void cropCancelAndFreeCollageResult() {
        ArrayList<String> paths = TestPhotos.paths(app, Color.RED);
        Intent intent = new Intent(app, ImageCropActivity.class)
                .putExtra("ORG_FILE_PATH", Uri.fromFile(new File(paths.get(0))).toString())
                .putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", paths)
                .putExtra("CROP_MATRIX", new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        ImageCropActivity cancelled = Robolectric.buildActivity(ImageCropActivity.class, intent).setup().get();
        cancelled.onBackPressed();
        Intent back = shadowOf(cancelled).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(paths, back.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS"));
        assertFalse(back.getBooleanExtra("FROM_CROP", false));
        assertFalse(back.hasExtra("CROP_FILTER"));

        ImageCropActivity free = Robolectric.buildActivity(ImageCropActivity.class,
                new Intent(intent).putExtra("CROP_FREE", true)).setup().get();
        View root = free.findViewById(android.R.id.content);
        findText(root, "16:9").performClick();
        findText(root, free.getString(R.string.l_crop)).performClick();
        assertNull(shadowOf(free).getNextStartedActivity());
        assertTrue(free.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(free).getResultCode());
        ISCropFilter filter = shadowOf(free).getResultIntent().getParcelableExtra("CROP_FILTER");
        assertEquals(16 / 9f, filter.getCropRatio(), 0.01f);
        assertEquals(0.75f, filter.getHeightRatio(), 0.01f);
    }

    /** Filter from the second photo's menu: its strip shows and the filter goes to that photo alone. */
    @Test
    public void filterForSecondPhoto() {
        ImageEditActivity editor = openGrid(Color.RED, Color.BLUE);
        tapCell(editor, 1);
        click(editor, R.id.e8);
        clickFilter(editor, SK_2);
        assertEquals(SK_2, filter(1).getFilterType().getSketchIndex());
        assertFalse(filter(0).getFilterType().hasFilter());
    }

    // ---- helpers

    private ImageEditActivity openGrid(int... colors) {
        AppConfig.setMode(colors.length == 1 ? AppConfig.MODE_EDIT : AppConfig.MODE_GRID);
        ArrayList<String> paths = TestPhotos.paths(app, colors);
        Intent intent = new Intent(app, ImageEditActivity.class)
                .putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", paths)
                .putExtra("EXTRA_KEY_FAST_COLLAGE", colors.length > 1);
        return open(intent);
    }

    private ImageEditActivity open(Intent intent) {
        ActivityController<ImageEditActivity> controller = Robolectric.buildActivity(ImageEditActivity.class, intent).setup();
        opened.add(controller);
        waitFor(() -> !PhotoGridManager.getInstance(app).isLoading());
        return controller.get();
    }

    /** The filter recorded on a photo of the grid. */
    private static ISGPUFilter filter(int index) {
        return ItemUtils.getCollageItem().getGridItems().get(index).getGpuFilter();
    }

    /** Taps the middle of a cell on the canvas. */
    private static void tapCell(ImageEditActivity editor, int index) {
        View canvas = editor.findViewById(R.id.ll);
        RectF bounds = ItemUtils.getCollageItem().getGridItems().get(index).getBounds2();
        float x = bounds.centerX();
        float y = bounds.centerY();
        // The canvas takes two taps within 200 ms of wall-clock time as a double tap.
        try {
            Thread.sleep(250);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(index, ItemUtils.getCollageItem().getSelectedIndex());
    }

    /** Clicks a button, past the shared click throttle. */
    private static void click(android.app.Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps an item of the filter strip once its thumbnails are there. */
    private static void clickFilter(ImageEditActivity editor, int position) {
        waitFor(() -> {
            RecyclerView list = editor.findViewById(R.id.iw);
            return list != null && list.getAdapter() != null
                    && list.findViewHolderForAdapterPosition(position) != null;
        });
        RecyclerView list = editor.findViewById(R.id.iw);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Moves a slider to value as a finger would (the listener hears a user change). */
    private static void drag(SeekBarWithTextView slider, int value) {
        slider.setValue(value);
        SeekBar bar = slider.getSeekBar();
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, bar.getProgress(), true);
        idle();
    }

    /** Saves from the editor; the result page writes the picture, returned decoded. */
    private Bitmap save(ImageEditActivity editor) {
        click(editor, R.id.ep);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(ImageResultActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<ImageResultActivity> page = Robolectric.buildActivity(ImageResultActivity.class, next).setup();
        opened.add(page);
        waitFor(() -> page.get().findViewById(R.id.e1).isEnabled());
        File[] files = new File(AppPreferences.getSaveDir(app)).listFiles((dir, name) ->
                name.startsWith("photoGridMaker_") && name.endsWith(".jpg"));
        assertNotNull(files);
        assertEquals(1, files.length);
        return BitmapFactory.decodeFile(files[0].getPath());
    }

    /** The colour (red, blue or black) in the middle of a cell's upper quarter at x (fraction of the cell). */
    private static int quarter(Bitmap saved, RectF cell, float scale, float x) {
        int c = saved.getPixel(Math.round((cell.left + cell.width() * x) * scale),
                Math.round((cell.top + cell.height() * 0.25f) * scale));
        if (Color.red(c) + Color.green(c) + Color.blue(c) < 90) {
            return Color.BLACK;
        }
        return Color.red(c) > 200 && Color.blue(c) < 60 ? Color.RED
                : Color.blue(c) > 200 && Color.red(c) < 60 ? Color.BLUE : c;
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (message.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
