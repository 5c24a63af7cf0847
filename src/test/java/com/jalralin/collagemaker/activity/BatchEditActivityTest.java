/*
 * Robolectric tests for the batch editor and the result page it opens on Save. Each test writes
 * JPEG photos through TestPhotos, opens BatchEditActivity with their paths, and drives it with
 * clicks and synthetic taps. It then checks the shared item singletons through GlItemUtils and
 * BatchPhotosManager, the pixels the cards draw, or the files the result page writes. Photos load
 * on worker threads, so the helpers poll the main looper with real sleeps under fixed bounds.
 * Every activity goes through start, so tearDown can take each one down after the test.
 */
package com.jalralin.collagemaker.activity;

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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.TestPhotos;
import com.jalralin.collagemaker.activity.adapter.ColorAdapter;
import com.jalralin.collagemaker.activity.adapter.FilterAdapter;
import com.jalralin.collagemaker.activity.fragment.batchfragment.BatchBackgroundFragment;
import com.jalralin.collagemaker.activity.fragment.batchfragment.BatchFilterFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.ErrInfoCodeFragment;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.glitems.BackgroundItem;
import com.jalralin.collagemaker.photoproc.glitems.BatchPhotosManager;
import com.jalralin.collagemaker.photoproc.glitems.GlImageItem;
import com.jalralin.collagemaker.photoproc.glitems.GlItemUtils;
import com.jalralin.collagemaker.photoproc.glitems.GlItemsManager;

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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import photogridmaker.photocollagemaker.photogrid.R;
import unnamed.ClickFilter;
import unnamed.FilterItem;
import unnamed.PatternCatalog;
import unnamed.StoreItem2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatchEditActivityTest {

    /**
     * The Robolectric application, used as the context for photo files, intents, preferences and
     * string lookups.
     */
    private Application app;
    /**
     * Every controller made by start, in creation order; tearDown pauses, stops and destroys each,
     * so a test that destroys one itself must also remove it from here.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The batch items, their bitmap cache and the last saved paths live in singletons.
        clearStatic(GlItemsManager.class, "instance");
        // Nulling each singleton field by reflection drops whatever items and cached bitmaps the
        // previous test left there.
        clearStatic(BatchPhotosManager.class, "instance");
        // The click map is read as a Map and emptied, so clicks recorded during an earlier test
        // carry no state into this one.
        Field clicks = ClickFilter.class.getDeclaredField("sLastClick");
        clicks.setAccessible(true);
        ((Map<?, ?>) clicks.get(null)).clear();
    }

    @After
    public void tearDown() {
        // Pause, stop, destroy is the reverse of the create, start, resume that setup ran in
        // start.
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    /** Three photos give three cards, each drawing its own photo. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void threePhotosShowThreeCards() throws Exception {
        // Three 400x300 photos, photo0 to photo2, in red, green and blue, each with a black
        // top-left quarter.
        ArrayList<String> paths = TestPhotos.paths(app, Color.RED, Color.GREEN, Color.BLUE);
        // Robolectric's native runtime sets up its JNI class table on first use; a decode on the
        // loading thread racing that can abort the JVM. Decode once here first.
        BitmapFactory.decodeFile(paths.get(0));
        BatchEditActivity editor = open(paths);

        RecyclerView cards = editor.findViewById(R.id.so);
        assertEquals(3, cards.getAdapter().getItemCount());
        assertEquals(paths, GlItemUtils.getPhotoPaths());
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            // Scroll first: findViewByPosition returns null for a position that is not laid out,
            // and idle then waits until that card's photo is decoded and shown.
            cards.scrollToPosition(i);
            idle(editor);
            Bitmap card = draw(cards.getLayoutManager().findViewByPosition(i).findViewById(R.id.k8));
            int w = card.getWidth();
            int h = card.getHeight();
            // The 4:3 photo fits the square card's width on the white background.
            assertColour(Color.WHITE, card.getPixel(w / 2, 2));
            // The card is square and the 4:3 photo spans its full width, so the photo covers rows
            // h/8 to 7h/8. At y = 5h/8 the photo row is (5/8 - 1/8) / (3/4) = 2/3 of its height,
            // and x = 3w/4 lies in its right half, so this pixel is the solid colour.
            assertColour(colours[i], card.getPixel(w * 3 / 4, h * 5 / 8));
            // At y = 3h/8 the photo row is (3/8 - 1/8) / (3/4) = 1/3, and x = w/4 is in its left
            // half, so this pixel lies in the black quarter. That proves the photo is drawn
            // upright, not flipped.
            assertColour(Color.BLACK, card.getPixel(w / 4, h * 3 / 8));
        }
    }

    /**
     * The Color entry of the background strip opens the colour panel; a swatch paints every
     * photo's background in that colour, and the tick closes the panel.
     */
    @Test
    public void colourBackgroundForAll() throws Exception {
        BatchEditActivity editor = open(TestPhotos.paths(app, Color.RED, Color.GREEN, Color.BLUE));

        int colour = pickColour(editor);
        for (BackgroundItem item : GlItemUtils.getGridItems()) {
            // Every grid item must hold mode value 1 and the swatch's colour; the size check below
            // guards against a loop that passes on an empty list.
            assertEquals(1, item.getMode());
            assertEquals(colour, item.getColor());
        }
        assertEquals(3, GlItemUtils.getGridItems().size());
        // The chosen colour is also stored in preferences under GlImageBGColor; 0 is only the
        // default when the key is missing.
        assertEquals(colour, AppPreferences.getPreferences(app).getInt("GlImageBGColor", 0));
        // After the tick, no fragment is left under the background panel's class-name tag.
        assertNull(editor.getSupportFragmentManager().findFragmentByTag(BatchBackgroundFragment.class.getName()));
    }

    /** The filter button opens the filter panel; a picked filter goes to every photo. */
    @Test
    public void filterForAll() throws Exception {
        BatchEditActivity editor = open(TestPhotos.paths(app, Color.RED, Color.GREEN, Color.BLUE));

        editor.findViewById(R.id.dr).performClick();
        idle(editor);
        Fragment panel = editor.getSupportFragmentManager().findFragmentByTag(BatchFilterFragment.class.getName());
        RecyclerView filters = panel.getView().findViewById(R.id.iw);
        // The filter item at adapter position 2 is read before its view is clicked, so its name
        // can be compared with what each photo item ends up holding.
        FilterItem picked = ((FilterAdapter) filters.getAdapter()).getItem(2);
        filters.getLayoutManager().findViewByPosition(2).performClick();
        String first = GlItemUtils.getPhotoPaths().get(0);
        // The shown card decodes its photo again, through the filter.
        waitFor(() -> BatchPhotosManager.getInstance().getBitmapFromMemCache(first) != null);
        for (GlImageItem item : GlItemUtils.getPhotoItems()) {
            // Every photo item, not just the one on screen, must hold filter type 2 and the effect
            // whose name matches the picked item.
            assertEquals(2, item.getFilterType());
            assertEquals(picked.getFilterType().getName(), item.getFilterEffect().getName());
        }
        panel.getView().findViewById(R.id.d5).performClick();
        // A second of looper time lets the panel's removal, posted after the tick, finish before
        // the tag lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(editor.getSupportFragmentManager().findFragmentByTag(BatchFilterFragment.class.getName()));
        // The choice must outlast the panel closing.
        assertEquals(2, GlItemUtils.getPhotoItem(0).getFilterType());
    }

    /**
     * Save opens the result page, which writes one JPEG per photo: the photo, with the chosen
     * background colour in the card around it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveWritesOneJpegPerPhoto() throws Exception {
        ArrayList<String> paths = TestPhotos.paths(app, Color.RED, Color.GREEN, Color.BLUE);
        // One decode on this thread first, as in threePhotosShowThreeCards.
        BitmapFactory.decodeFile(paths.get(0));
        storageReady();
        BatchEditActivity editor = open(paths);
        int colour = pickColour(editor);

        BatchResultActivity page = save(editor);
        List<String> saved = savedPaths(page);
        assertEquals(3, saved.size());
        // Three distinct paths in a set mean no photo overwrote another's file.
        assertEquals(3, new HashSet<>(saved).size());
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        BitmapFactory.Options small = new BitmapFactory.Options();
        // Decoding at 1/8 scale keeps the check cheap; the sampled pixels sit well inside their
        // regions, so subsampling and JPEG noise stay within assertColour's tolerance.
        small.inSampleSize = 8;
        for (int i = 0; i < 3; i++) {
            Bitmap jpeg = BitmapFactory.decodeFile(saved.get(i), small);
            int w = jpeg.getWidth();
            int h = jpeg.getHeight();
            // The 4:3 photo fills the square card's width; the background shows above and below.
            assertEquals(w, h);
            // Four rows in from the top and bottom edges lie in the background bands, each h/8
            // deep, above and below the photo.
            assertColour(colour, jpeg.getPixel(w / 2, 4));
            assertColour(colour, jpeg.getPixel(w / 2, h - 4));
            assertColour(colours[i], jpeg.getPixel(w * 3 / 4, h * 5 / 8));
            // The photo's black quarter stays top left.
            assertColour(Color.BLACK, jpeg.getPixel(w / 4, h * 3 / 8));
        }
        // The result page's label counts the photos saved.
        assertEquals("Saved (3) !", ((TextView) page.findViewById(R.id.qm)).getText().toString());
    }

    /**
     * Back from the result page reopens the editor on the same photos; saving again without a
     * change hands back the files already written, while a change saves anew.
     */
    @Test
    public void saveAgainUnchangedReusesFiles() throws Exception {
        storageReady();
        ArrayList<String> paths = TestPhotos.paths(app, Color.RED, Color.GREEN, Color.BLUE);
        BatchEditActivity editor = open(paths);
        BatchResultActivity page = save(editor);
        // Copied because savedPaths hands back the page's own field, which a later save could
        // change.
        List<String> first = new ArrayList<>(savedPaths(page));
        assertEquals(3, first.size());
        File dir = new File(AppPreferences.getSaveDir(app));
        // Baseline file count in the save folder, against which a reused or fresh save is
        // measured.
        int files = dir.list().length;

        page.onBackPressed();
        Intent back = shadowOf(page).getNextStartedActivity();
        assertEquals(BatchEditActivity.class.getName(), back.getComponent().getClassName());
        // Back must carry the same paths extra, in the same order, to the reopened editor.
        assertEquals(paths, back.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS"));
        editor = start(BatchEditActivity.class, back);
        idle(editor);
        assertEquals(3, ((RecyclerView) editor.findViewById(R.id.so)).getAdapter().getItemCount());
        page = save(editor);
        // An unchanged batch yields the same paths and adds no file to the folder.
        assertEquals(first, savedPaths(page));
        assertEquals(files, dir.list().length);

        page.onBackPressed();
        editor = start(BatchEditActivity.class, shadowOf(page).getNextStartedActivity());
        idle(editor);
        // Changing the background makes the next save write new files: three more in the folder,
        // and a first path not seen before.
        pickColour(editor);
        page = save(editor);
        List<String> again = savedPaths(page);
        assertEquals(3, again.size());
        assertFalse(first.contains(again.get(0)));
        assertEquals(files + 3, dir.list().length);
    }

    /** Without a mounted card the result page saves nothing and shows the error with its code. */
    @Test
    public void saveWithoutCardReportsIt() throws Exception {
        // With the card reported as removed, saving must fail before writing anything.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        BatchEditActivity editor = open(TestPhotos.paths(app, Color.RED, Color.GREEN));
        BatchResultActivity page = save(editor);
        assertTrue(savedPaths(page).isEmpty());
        Fragment error = page.getSupportFragmentManager().findFragmentByTag(ErrInfoCodeFragment.class.getName());
        // The error fragment receives code 256 and the R.string.lc message in its arguments.
        assertEquals(256, error.getArguments().getInt("Key.Err.Code"));
        assertEquals(app.getString(R.string.lc), error.getArguments().getString("Key.Err.Msg"));
        // The view R.id.e3 is hidden when the save fails.
        assertEquals(View.GONE, page.findViewById(R.id.e3).getVisibility());
    }

    /** With no photos the editor goes back to the picker and says why. */
    @Test
    public void emptyListReturnsToPicker() {
        BatchEditActivity editor = start(BatchEditActivity.class,
                new Intent(app, BatchEditActivity.class).putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", new ArrayList<>()));
        // The redirect to the picker and the toast come from work the editor posts, so the looper
        // runs once before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ImageSelectorActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
        assertEquals(app.getString(R.string.i1), ShadowToast.getTextOfLatestToast());
    }

    /** Back leaves for the picker and drops the batch, so the next batch shows only its own photos. */
    @Test
    public void nextBatchAfterBackShowsItsOwnPhotos() throws Exception {
        BatchEditActivity editor = open(TestPhotos.paths(app, Color.RED, Color.GREEN, Color.BLUE));
        editor.onBackPressed();
        assertEquals(ImageSelectorActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
        // The system then destroys the finished editor.
        started.remove(0).pause().stop().destroy();

        ArrayList<String> next = new ArrayList<>();
        // New names next0 and next1 avoid the photo0 to photo2 files, so the path check below
        // cannot match leftovers from the first batch.
        next.add(TestPhotos.jpeg(app, "next0", 400, 300, Color.YELLOW));
        next.add(TestPhotos.jpeg(app, "next1", 400, 300, Color.CYAN));
        editor = open(next);
        assertEquals(2, ((RecyclerView) editor.findViewById(R.id.so)).getAdapter().getItemCount());
        assertEquals(next, GlItemUtils.getPhotoPaths());
        // Two grid items, not five, shows the first batch's items were dropped on back.
        assertEquals(2, GlItemUtils.getGridItems().size());
    }

    /** The result page's app-wall card opens the fun ad screen. */
    @Test
    public void resultPageAppWallOpensFunnyAd() throws Exception {
        storageReady();
        // A single photo is enough to reach the result page.
        BatchResultActivity page = save(open(TestPhotos.paths(app, Color.RED)));
        page.findViewById(R.id.br).performClick();
        assertEquals(FunnyAdActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** Picks the third swatch of the Color panel, as a user would, and applies it. */
    private int pickColour(BatchEditActivity editor) throws Exception {
        RecyclerView strip = editor.findViewById(R.id.c8);
        int entry = -1;
        List<StoreItem2> entries = PatternCatalog.getStoreItems();
        // The loop keeps the last entry named Color in the catalog, and its index is the strip
        // position to scroll to.
        for (int i = 0; i < entries.size(); i++) {
            if ("Color".equals(entries.get(i).name)) {
                entry = i;
            }
        }
        strip.scrollToPosition(entry);
        idle(editor);
        View row = strip.getLayoutManager().findViewByPosition(entry);
        // A real down and up touch at the row's centre. getLeft and getTop are relative to the
        // strip, which is the coordinate space dispatchTouchEvent on the strip expects.
        tap(strip, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        idle(editor);
        Fragment panel = editor.getSupportFragmentManager().findFragmentByTag(BatchBackgroundFragment.class.getName());
        RecyclerView swatches = panel.getView().findViewById(R.id.ge);
        // The third child currently laid out in the swatch list, which need not be adapter
        // position 2 once the list has scrolled.
        View swatch = swatches.getChildAt(2);
        // The colour is read from the swatch's holder before tapping, so the caller gets exactly
        // the value the swatch shows.
        int colour = ((ColorAdapter.ColorHolder) swatches.getChildViewHolder(swatch)).getColorView().getColor();
        tap(swatches, swatch.getLeft() + swatch.getWidth() / 2f, swatch.getTop() + swatch.getHeight() / 2f);
        // The tick R.id.d5 applies the choice and closes the panel; a second of looper time runs
        // the posted removal.
        panel.getView().findViewById(R.id.d5).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return colour;
    }

    /** Clicks Save and starts the result page it opens. */
    private BatchResultActivity save(BatchEditActivity editor) {
        // Save is R.id.ep. It must start BatchResultActivity and finish the editor. The result
        // intent goes through start so tearDown also destroys the page.
        editor.findViewById(R.id.ep).performClick();
        Intent result = shadowOf(editor).getNextStartedActivity();
        assertEquals(BatchResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(editor.isFinishing());
        return start(BatchResultActivity.class, result);
    }

    /** Waits (bounded) until the result page has saved, then gives the saved files. */
    @SuppressWarnings("unchecked")
    private static List<String> savedPaths(BatchResultActivity page) throws Exception {
        // The saved paths are only reachable through the page's private savedImagePaths field.
        Field field = BatchResultActivity.class.getDeclaredField("savedImagePaths");
        field.setAccessible(true);
        View home = page.findViewById(R.id.e1);
        // The page counts as done once R.id.e1 becomes visible. That takes at most 400 rounds of
        // 100 ms looper time plus 50 ms real sleep, about 20 s of wall time.
        for (int i = 0; i < 400 && home.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, home.getVisibility());
        List<String> paths = (List<String>) field.get(page);
        // Each returned path must be an existing regular file; an empty list passes, as
        // saveWithoutCardReportsIt needs.
        for (String path : paths) {
            assertTrue(path, new File(path).isFile());
        }
        return paths;
    }

    /** The phone's card is mounted with room to spare. */
    private static void storageReady() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Robolectric reports block count, free and available blocks of 100000 each for the root
        // path, so a free-space check finds room.
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
    }

    private static void assertColour(int expected, int actual) {
        String message = String.format("expected %08x, was %08x", expected, actual);
        // Each RGB channel may differ by up to 39 and alpha is ignored. A JPEG red decoded as ff
        // fe 02 00 differs by 1, 2 and 0 and passes.
        assertTrue(message, Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Both events share down time t; the up comes 50 ms of event time later, short enough to
        // count as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private BatchEditActivity open(ArrayList<String> paths) throws Exception {
        // The editor reads its photos from the EXTRA_KEY_LIST_PATHS string-list extra.
        Intent intent = new Intent(app, BatchEditActivity.class).putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", paths);
        BatchEditActivity editor = start(BatchEditActivity.class, intent);
        idle(editor);
        return editor;
    }

    /**
     * Runs the main looper until every card the list shows has its photo decoded and set, its view
     * shown again by the loader's main-thread callback (bounded).
     */
    private static void idle(BatchEditActivity editor) throws InterruptedException {
        RecyclerView cards = editor.findViewById(R.id.so);
        waitFor(() -> {
            for (int i = 0; i < cards.getChildCount(); i++) {
                // getChildAdapterPosition maps each laid-out card to its index in the photo path
                // list, so the check follows scrolling.
                String path = GlItemUtils.getPhotoPaths().get(cards.getChildAdapterPosition(cards.getChildAt(i)));
                // A card is ready only when its photo is in the memory cache and its R.id.k8 view
                // is visible again.
                if (BatchPhotosManager.getInstance().getBitmapFromMemCache(path) == null
                        || cards.getChildAt(i).findViewById(R.id.k8).getVisibility() != View.VISIBLE) {
                    return false;
                }
            }
            // At least one child must be laid out, so an empty list before the first layout does
            // not count as ready.
            return cards.getChildCount() > 0;
        });
    }

    /** Runs the main looper until the condition holds (bounded), then past the click throttle. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // Up to 100 tries of 50 ms real sleep, about 5 s, each followed by a looper pass to run
        // the loader's posted callbacks.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
        // After the condition holds, 600 ms of looper time passes before the next click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static Bitmap draw(View view) {
        // Needs a laid-out view: createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // Recorded before setup runs create, start and resume, so tearDown reaches it even if
        // setup throws.
        started.add(controller);
        return controller.setup().get();
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        // getDeclaredField finds only fields declared on that exact class, not inherited ones.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
