package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.appdata.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Loads the device's media from MediaStore on a background thread, grouped by folder path, and
 * hands the groups to the registered gallery views on the main thread. "/Recent" holds every item,
 * newest first; each folder starts with the camera cell. The last result is kept, so a view
 * registered later gets it at once.
 */
public class AppConfig2 {
    private static final AppConfig2 INSTANCE = new AppConfig2();

    private final List<CallbackHolder.GroupListener> mCallbacks = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TreeMap<String, List<MediaItem>> mGroups;
    private String mPendingFolder;

    public static AppConfig2 get() {
        return INSTANCE;
    }

    /** A folder picked before the gallery view was (re)created, to be shown once it loads. */
    public static boolean hasPendingFolder() {
        return INSTANCE.mPendingFolder != null;
    }

    public static String getPendingFolder() {
        return INSTANCE.mPendingFolder;
    }

    public void addCallback(CallbackHolder.GroupListener callback) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
        if (mGroups != null) {
            callback.onMediaLoaded(mGroups);
        }
    }

    /** Detaches every gallery view (the editor leaves the gallery). */
    public void clearCallbacks() {
        mCallbacks.clear();
    }

    /** Starts a load of the media of the given MIME type ("image/*"). */
    public void load(final String mimeType) {
        final Context context = CollageMakerApplication.getInstance();
        new Thread(() -> {
            final TreeMap<String, List<MediaItem>> groups = query(context, mimeType);
            mHandler.post(() -> {
                mGroups = groups;
                for (CallbackHolder.GroupListener callback : new ArrayList<>(mCallbacks)) {
                    callback.onMediaLoaded(groups);
                }
            });
        }).start();
    }

    private static TreeMap<String, List<MediaItem>> query(Context context, String mimeType) {
        TreeMap<String, List<MediaItem>> groups = new TreeMap<>();
        List<MediaItem> recent = new ArrayList<>();
        recent.add(MediaItem.CAMERA);
        groups.put("/Recent", recent);
        // Listed as a folder that opens the Google Photos picker
        if (DensityUtils.isAppInstalled(context, "com.google.android.apps.photos")) {
            groups.put("/Google Photos", new ArrayList<>());
        }
        String selection = mimeType.endsWith("/*") ? MediaStore.MediaColumns.MIME_TYPE + " LIKE ?"
                : MediaStore.MediaColumns.MIME_TYPE + " = ?";
        String arg = mimeType.endsWith("/*") ? mimeType.substring(0, mimeType.length() - 1) + "%" : mimeType;
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.MediaColumns.DATA}, selection, new String[]{arg},
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                MediaItem item = new MediaItem(path);
                recent.add(item);
                String folder = new File(path).getParent();
                List<MediaItem> list = groups.get(folder);
                if (list == null) {
                    list = new ArrayList<>();
                    list.add(MediaItem.CAMERA);
                    groups.put(folder, list);
                }
                list.add(item);
            }
        } catch (RuntimeException e) {
            // No media provider or no permission: the groups stay empty.
        }
        return groups;
    }
}
