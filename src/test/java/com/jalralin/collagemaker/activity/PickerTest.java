/*
 * Robolectric tests for the photo picker and the share entry screens, run against a media store
 * that `MediaStoreProvider` backs with an in-memory SQLite table. `setUp` must run first in each
 * test: it grants storage permissions, registers the provider, points external storage at the
 * public folders' parent and empties FileProvider's root cache. Picker tests then fill the store,
 * open `ImageSelectorActivity` through `openPicker`, tap cells or feed `onActivityResult`, and
 * check the toast, the result or the next started intent. Share tests follow `toEditor` from the
 * entry through `DummyActivity` and `MainActivity` to the editor. Each test sets `AppConfig` mode
 * itself because that mode is static and shared across the process.
 */
package com.jalralin.collagemaker.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.TestPhotos;
import com.jalralin.collagemaker.appdata.AppConfig;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.MediaItem;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItem;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemManager;
import com.jalralin.collagemaker.photoproc.glitems.BatchPhotosManager;
import com.jalralin.collagemaker.photoproc.glitems.GlItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoGridManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import photogridmaker.photocollagemaker.photogrid.R;
import unnamed.FolderAdapter;

import static com.jalralin.collagemaker.TestLooper.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * NATIVE graphics mode makes Robolectric use real native graphics, so the test JPEGs decode into
 * bitmaps with actual pixels and sizes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickerTest {

    /**
     * The device's media store as the picker's loader (AppConfig2) queries it: one "files" table
     * that image rows are inserted into, queried with the caller's columns, selection and order.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Built in onCreate; each `setupContentProvider` call creates a new provider, so every
         * test starts with an empty table.
         */
        private SQLiteDatabase mDb;

        @Override
        public boolean onCreate() {
            // A null path opens a database that exists only in memory.
            mDb = SQLiteDatabase.create(null);
            // The column names are the values of the MediaStore constants that `fillMediaStore`
            // writes (DATA, MIME_TYPE, DATE_MODIFIED); the integer primary key makes each insert
            // return a new row id.
            mDb.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT,"
                    + " date_modified INTEGER)");
            // Returning true reports that the provider loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI is ignored, so every MediaStore URI reads the one table; a null projection
            // returns all columns, and no grouping is applied.
            return mDb.query("files", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The row id from SQLite is appended to the caller's URI, so the first insert into
            // EXTERNAL_CONTENT_URI returns that URI ending in /1.
            return ContentUris.withAppendedId(uri, mDb.insert("files", null, values));
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported for any URI.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes are ignored and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates are ignored and report zero rows.
            return 0;
        }
    }

    /**
     * Set in setUp; every helper and test reads it after that.
     */
    private Application mApp;

    @Before
    public void setUp() {
        // Robolectric's application object for the current test.
        mApp = RuntimeEnvironment.getApplication();
        // Granted up front so the code under test finds both storage permissions already held.
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registered under MediaStore.AUTHORITY, so resolver calls on any MediaStore URI reach
        // MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // As on a phone, the public folders lie in external storage (Robolectric puts them apart)
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        // FileProvider keeps its roots per authority for the process: a new test has new folders
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Photos of the given colours put into the media store; the list is newest first. */
    private List<String> fillMediaStore(int... colors) {
        // These are files only; the loop below is what makes them visible to the picker's query.
        List<String> paths = TestPhotos.paths(mApp, colors);
        for (int i = 0; i < paths.size(); i++) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, paths.get(i));
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            // Later photos get larger times, so the last colour passed is the newest: RED, BLUE
            // gives 1000 and 1001.
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, 1000 + i);
            // Goes through the resolver to MediaStoreProvider.insert.
            mApp.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // Reversing matches the newest-first order the grid is asserted to show: RED, BLUE returns
        // [BLUE path, RED path].
        Collections.reverse(paths);
        return paths;
    }

    /**
     * Opens the picker and waits (bounded) until its grid lists these photos: the loader keeps
     * the last load, so a new picker first shows what an earlier one loaded.
     */
    private ImageSelectorActivity openPicker(Intent intent, List<String> photos) throws InterruptedException {
        // setup() runs create, start, resume and makes the activity visible, which sets the
        // picker's loading going.
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, intent).setup().get();
        GridView grid = picker.findViewById(R.id.gallery_grid);
        // The loop runs at most 250 rounds of 20 ms (about 5 seconds). It stops as soon as the
        // grid matches. Sleeping gives the loader's background thread time to run, and idling
        // delivers its posted results on the main looper.
        for (int i = 0; i < 250 && !photos.equals(gridPaths(grid)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // If the wait timed out, this fails and shows both lists.
        assertEquals(photos, gridPaths(grid));
        return picker;
    }

    /** The photos of the grid, past its camera cell. */
    private static List<String> gridPaths(GridView grid) {
        List<String> paths = new ArrayList<>();
        // Starts at index 1 because position 0 is the camera cell; an adapter holding only that
        // cell yields an empty list.
        for (int i = 1; i < grid.getAdapter().getCount(); i++) {
            // Each photo cell's adapter item is a MediaItem.
            paths.add(((MediaItem) grid.getAdapter().getItem(i)).getPath());
        }
        return paths;
    }

    /** Taps the photo at this position; -1 is the camera cell before the photos. */
    private static void tapCell(Activity picker, int position) {
        GridView grid = picker.findViewById(R.id.gallery_grid);
        // Photo index 0 becomes grid position 1, and -1 becomes position 0, the camera cell. The
        // view is null and the id equals the position.
        grid.performItemClick(null, position + 1, position + 1);
    }

    /** The picker's "next" button: the top bar's OK. */
    private static View findDone(View view, String text) {
        // Depth-first, pre-order search that returns the first TextView whose text matches;
        // contentEquals also matches styled CharSequence text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findDone(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // Null when nothing in this subtree matches.
        return null;
    }

    private static void tapDone(Activity picker) {
        // The label comes from the platform OK string, so it follows the locale; if no view
        // matches, this throws and the test fails.
        findDone(picker.getWindow().getDecorView(), picker.getString(android.R.string.ok)).performClick();
    }

    /** Grid mode: two photos picked from the media store go to the Grid editor with their paths. */
    @Test
    public void gridPickOpensEditorWithPaths() throws Exception {
        List<String> photos = fillMediaStore(Color.RED, Color.BLUE);
        // Set before opening the picker because the mode is static and decides where the picks go
        // next.
        AppConfig.setMode(AppConfig.MODE_GRID);
        ImageSelectorActivity picker = openPicker(new Intent(mApp, ImageSelectorActivity.class), photos);

        // Tapping positions 0 then 1 picks in grid order, newest first, which is why the extra
        // below equals `photos`.
        tapCell(picker, 0);
        tapCell(picker, 1);
        tapDone(picker);

        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(photos, next.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS"));
        // The picker finishes once it has started the editor.
        assertTrue(picker.isFinishing());
    }

    /** At 18 picks a further tap shows the limit toast and is not picked. */
    @Test
    public void fullPickerShowsLimitToast() throws Exception {
        // 19 photos, one more than the 18-photo limit.
        int[] colors = new int[19];
        Arrays.fill(colors, Color.GREEN);
        List<String> photos = fillMediaStore(colors);
        AppConfig.setMode(AppConfig.MODE_GRID);
        ImageSelectorActivity picker = openPicker(new Intent(mApp, ImageSelectorActivity.class), photos);

        for (int i = 0; i < 18; i++) {
            tapCell(picker, i);
        }
        // ShadowToast is reset for each test, so null means none of the first 18 taps raised a
        // toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        // Position 18 is the 19th photo, one past the limit.
        tapCell(picker, 18);
        assertEquals("You can select up to 18 photos", ShadowToast.getTextOfLatestToast());

        tapDone(picker);
        Intent next = shadowOf(picker).getNextStartedActivity();
        // The refused tap added nothing, so exactly 18 paths are passed on.
        assertEquals(18, next.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS").size());
    }

    /** The custom sticker pick (request 15) is single: one tap returns that photo's path. */
    @Test
    public void stickerPickReturnsOnePath() throws Exception {
        List<String> photos = fillMediaStore(Color.RED, Color.BLUE);
        AppConfig.setMode(AppConfig.MODE_GRID);
        // The CUSTOM_STICKER extra switches the picker to a single pick that returns a result.
        ImageSelectorActivity picker = openPicker(
                new Intent(mApp, ImageSelectorActivity.class).putExtra("CUSTOM_STICKER", true), photos);

        // Position 1 is photos.get(1): for RED, BLUE that is the red photo, the older one.
        tapCell(picker, 1);

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(photos.get(1), shadowOf(picker).getResultIntent().getStringExtra("EXTRA_KEY_FILE_PATH"));
        // The photo path goes back as a result, and no editor is started.
        assertNull(shadowOf(picker).getNextStartedActivity());
    }

    /**
     * Results coming back to the picker: the system picker's photo (request 5) joins the picks,
     * a result without data shows the error toast, and the camera cell's capture (request 4), when
     * cancelled, deletes its temp file.
     */
    @Test
    public void pickerResults() throws Exception {
        List<String> photos = fillMediaStore(Color.RED, Color.BLUE);
        AppConfig.setMode(AppConfig.MODE_GRID);
        ImageSelectorActivity picker = openPicker(new Intent(mApp, ImageSelectorActivity.class), photos);

        // Request 5 with a file URI adds photos.get(1) to the picks.
        picker.onActivityResult(5, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photos.get(1)))));
        // The same request with null data adds nothing and raises the error toast.
        picker.onActivityResult(5, Activity.RESULT_OK, null);
        assertEquals("Photos not found", ShadowToast.getTextOfLatestToast());

        // Registering an activity for ACTION_IMAGE_CAPTURE lets the capture intent resolve when
        // the camera cell is tapped.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(mApp.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // -1 maps to grid position 0, the camera cell.
        tapCell(picker, -1);
        ShadowActivity.IntentForResult capture = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(4, capture.requestCode);
        // The picker has made exactly one ".Temp_" file in the save directory before the capture
        // returns.
        File[] temps = new File(AppPreferences.getSaveDir(picker)).listFiles((dir, name) -> name.startsWith(".Temp_"));
        assertEquals(1, temps.length);
        // receiveResult sends the cancellation back through onActivityResult with request code 4.
        shadowOf(picker).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertFalse(temps[0].exists());

        tapDone(picker);
        Intent next = shadowOf(picker).getNextStartedActivity();
        // Only the photo from request 5 remains; the null-data result and the cancelled capture
        // added nothing.
        assertEquals(Collections.singletonList(photos.get(1)), next.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS"));
    }

    /**
     * With Google Photos installed the folder list has its entry: a tap opens its picker (request
     * 11) and the grid stays on the open folder.
     */
    @Test
    public void googlePhotosFolderOpensItsPicker() throws Exception {
        // Installing the package and resolving an image ACTION_PICK to its activity are what add
        // the extra folder entry.
        PackageInfo photosApp = new PackageInfo();
        photosApp.packageName = "com.google.android.apps.photos";
        shadowOf(mApp.getPackageManager()).installPackage(photosApp);
        ResolveInfo pick = new ResolveInfo();
        pick.activityInfo = new ActivityInfo();
        pick.activityInfo.packageName = photosApp.packageName;
        pick.activityInfo.name = "com.google.android.apps.photos.Picker";
        shadowOf(mApp.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK).setType("image/*"), pick);
        List<String> photos = fillMediaStore(Color.RED);
        AppConfig.setMode(AppConfig.MODE_GRID);
        ImageSelectorActivity picker = openPicker(new Intent(mApp, ImageSelectorActivity.class), photos);
        FolderAdapter folders = (FolderAdapter) ((ListView) picker.findViewById(R.id.j7)).getAdapter();
        // Folders load asynchronously, so this waits until entry 0 of the ListView j7 has that
        // path.
        waitFor(() -> "/Google Photos".equals(folders.getPath(0)));

        ((ListView) picker.findViewById(R.id.j7)).performItemClick(null, 0, 0);

        ShadowActivity.IntentForResult started = shadowOf(picker).getNextStartedActivityForResult();
        // Request code 11, aimed at the installed app's picker activity.
        assertEquals(11, started.requestCode);
        assertEquals(pick.activityInfo.name, started.intent.getComponent().getClassName());
        // The grid still lists the photos from the folder that was already open.
        assertEquals(photos, gridPaths(picker.findViewById(R.id.gallery_grid)));
    }

    /** The photo picked in Google Photos (request 11) joins the picks as a local copy. */
    @Test
    public void googlePhotosPickJoinsPicks() throws Exception {
        List<String> photos = fillMediaStore(Color.RED);
        AppConfig.setMode(AppConfig.MODE_GRID);
        ImageSelectorActivity picker = openPicker(new Intent(mApp, ImageSelectorActivity.class), photos);
        // A separate JPEG whose bytes the content URI will serve.
        File cloudPhoto = new File(TestPhotos.jpeg(mApp, "cloud", 40, 30, Color.BLUE));
        Uri cloud = Uri.parse("content://com.google.android.apps.photos.contentprovider/-1/1/mediakey/ORIGINAL/NONE/1");
        // The shadow resolver returns this stream when the picker opens the URI.
        shadowOf(mApp.getContentResolver()).registerInputStream(cloud, new FileInputStream(cloudPhoto));

        Intent result = new Intent();
        // The URI arrives in ClipData, not in setData.
        result.setClipData(ClipData.newRawUri(null, cloud));
        picker.onActivityResult(11, Activity.RESULT_OK, result);
        tapDone(picker);

        List<String> picked = shadowOf(picker).getNextStartedActivity().getStringArrayListExtra("EXTRA_KEY_LIST_PATHS");
        assertEquals(1, picked.size());
        // Identical bytes show the pick was copied to a local file, and that file's path is what
        // gets passed on.
        assertArrayEquals(Files.readAllBytes(cloudPhoto.toPath()), Files.readAllBytes(new File(picked.get(0)).toPath()));
    }

    /** A copy of the photo in the files dir, which the app's FileProvider serves. */
    private Uri contentUri(String photo) throws IOException {
        // Files.copy fails if the target already exists, so each photo name can be served only
        // once per test.
        File served = new File(mApp.getFilesDir(), "shared" + new File(photo).getName());
        Files.copy(new File(photo).toPath(), served.toPath());
        // The authority must match the app's FileProvider; because setUp cleared the cache, the
        // roots resolve against this test's folders.
        return FileProvider.getUriForFile(mApp, "photogridmaker.photocollagemaker.photogrid.fileprovider", served);
    }

    /** Follows a share entry's forward through DummyActivity and the home screen: the editor's intent. */
    private static Intent toEditor(Activity entry) {
        // The share entry forwards to DummyActivity and finishes.
        Intent toDummy = shadowOf(entry).getNextStartedActivity();
        assertEquals(DummyActivity.class.getName(), toDummy.getComponent().getClassName());
        assertTrue(entry.isFinishing());

        DummyActivity dummy = Robolectric.buildActivity(DummyActivity.class, toDummy).setup().get();
        // DummyActivity starts the home screen, which is built from that intent.
        Intent toHome = shadowOf(dummy).getNextStartedActivity();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, toHome).setup().get();
        // Idling runs the home screen's posted work, which starts the editor.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Two photos shared to Grid (a file and a content URI, plus a missing file that is dropped)
     * pass through DummyActivity and the home screen to the Grid editor, which shows both.
     */
    @Test
    public void shareToGridReachesEditor() throws IOException {
        // These photos stay out of the media store; they are shared only by URI.
        List<String> photos = TestPhotos.paths(mApp, Color.RED, Color.BLUE);
        Uri fileUri = Uri.fromFile(new File(photos.get(0)));
        Uri contentUri = contentUri(photos.get(1));
        // The missing file sits between the two valid URIs.
        ArrayList<Uri> shared = new ArrayList<>(Arrays.asList(fileUri,
                Uri.fromFile(new File(mApp.getCacheDir(), "missing.jpg")), contentUri));
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                .setClass(mApp, ShareEntryGridActivity.class)
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, shared);

        Intent toEditor = toEditor(Robolectric.buildActivity(ShareEntryGridActivity.class, share).setup().get());
        assertEquals(ImageEditActivity.class.getName(), toEditor.getComponent().getClassName());
        // The editor gets URI strings, not file paths, in share order, with the missing file
        // dropped.
        assertEquals(Arrays.asList(fileUri.toString(), contentUri.toString()),
                toEditor.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS"));
        // The share entry also set the static mode to Grid.
        assertEquals(AppConfig.MODE_GRID, AppConfig.getMode());

        Robolectric.buildActivity(ImageEditActivity.class, toEditor).setup();
        // The grid loads asynchronously; counts are only checked after loading ends.
        waitFor(() -> !PhotoGridManager.getInstance(mApp).isLoading());
        assertEquals(2, ItemUtils.getGridItemCount());
        assertTrue(ItemUtils.isCollageAllItemsValid());
    }

    /** Three content URIs shared to Multi Fit give three cards, each showing its photo. */
    @Test
    public void shareToMultiFitShowsThreeCards() throws IOException {
        ArrayList<Uri> shared = new ArrayList<>();
        for (String photo : TestPhotos.paths(mApp, Color.RED, Color.GREEN, Color.BLUE)) {
            // Every card's photo is served through the FileProvider.
            shared.add(contentUri(photo));
        }
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                .setClass(mApp, ShareEntryMultiFitActivity.class)
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, shared);

        Intent toEditor = toEditor(Robolectric.buildActivity(ShareEntryMultiFitActivity.class, share).setup().get());
        BatchEditActivity editor = Robolectric.buildActivity(BatchEditActivity.class, toEditor).setup().get();

        // R.id.so is the card RecyclerView; its adapter must hold one card per shared URI.
        RecyclerView cards = editor.findViewById(R.id.so);
        assertEquals(3, cards.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            String path = GlItemUtils.getPhotoPaths().get(i);
            // Scrolling brings card i into view, so it is bound and its bitmap loads; the wait
            // ends when the memory cache holds that path's bitmap.
            cards.scrollToPosition(i);
            waitFor(() -> BatchPhotosManager.getInstance().getBitmapFromMemCache(path) != null);
        }
    }

    /** One photo (ACTION_SEND), then three (a file and two content URIs) shared to Free are placed. */
    @Test
    public void shareToFreePlacesPhotos() throws Exception {
        List<String> photos = TestPhotos.paths(mApp, Color.RED, Color.GREEN, Color.BLUE);
        Intent one = new Intent(Intent.ACTION_SEND).setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, contentUri(photos.get(0)));
        Intent three = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(
                        Uri.fromFile(new File(photos.get(0))), contentUri(photos.get(1)), contentUri(photos.get(2)))));
        // The expected number of free items: 1 for the single share, then 3.
        int count = 1;
        for (Intent share : Arrays.asList(one, three)) {
            // The free editor's items are app-wide: a new share starts as a new process would
            ReflectionHelpers.setStaticField(FreeItemManager.class, "instance", null);
            // ItemHolder's instance is reset as well, so items from the previous share cannot be
            // counted again.
            ReflectionHelpers.setStaticField(ItemHolder.class, "mItemHolder", null);
            Intent toEditor = toEditor(Robolectric.buildActivity(ShareEntryFreeActivity.class,
                    share.setClass(mApp, ShareEntryFreeActivity.class)).setup().get());
            ImageFreeActivity editor = Robolectric.buildActivity(ImageFreeActivity.class, toEditor).setup().get();
            // Placement is asynchronous; counts are read only after the editor stops being busy.
            waitFor(() -> !editor.isBusy());

            assertFalse(editor.isFinishing());
            assertEquals(count, ItemUtils.getFreeItems().size());
            for (FreeItem item : ItemUtils.getFreeItems()) {
                // Each placed item has a thumbnail, so its photo was decoded.
                assertNotNull(item.getThumbnailBitmap());
            }
            // The second share carries three URIs.
            count = 3;
        }
    }

    /** A share whose URIs are all unusable (missing file, not an image) closes without going on. */
    @Test
    public void shareWithoutValidUriCloses() throws IOException {
        // A .jpg name over text content, so the name looks right but the file is not an image.
        File text = new File(mApp.getCacheDir(), "note.jpg");
        try (FileWriter writer = new FileWriter(text)) {
            writer.write("not a photo");
        }
        ArrayList<Uri> shared = new ArrayList<>(Arrays.asList(
                Uri.fromFile(new File(mApp.getCacheDir(), "missing.jpg")), Uri.fromFile(text)));
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                .setClass(mApp, ShareEntryGridActivity.class)
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, shared);

        ShareEntryGridActivity entry = Robolectric.buildActivity(ShareEntryGridActivity.class, share).setup().get();
        // With no usable URI, the entry finishes without starting any activity.
        assertTrue(entry.isFinishing());
        assertNull(shadowOf(entry).getNextStartedActivity());
    }
}
