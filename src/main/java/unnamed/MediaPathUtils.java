/*
 * Static helpers that turn media Uris and strings into readable local file paths, plus small file
 * chores. getRealPathFromUri is the main path. It strips Google Photos wrappers with
 * extractGooglePhotoPath, then returns plain file paths as they are. Document and content Uris are
 * resolved through external storage volumes, the downloads and media providers, or a _data column
 * query through queryDataColumn. The result is kept only if fileExists confirms it. Other helpers
 * filter path lists, delete files or trees, build time-stamped names and hand work to
 * TaskExecutor.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import com.jalralin.baseutils.utils.thumbnail.MediaUris;
import com.jalralin.collagemaker.store.CloudStoreManager;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class MediaPathUtils {
    /**
     * Removes, in place, every path whose file is missing or whose string is empty, then returns
     * the same list; null input gives null.
     */
    public static <L extends List<String>> L filterExistingPaths(L imagePaths) {
        if (imagePaths == null) {
            return null;
        } else {
            Iterator<String> iterator = imagePaths.iterator();

            while (iterator.hasNext()) {
                String path = iterator.next();
                if (!fileExists(path)) {
                    iterator.remove();
                }
            }

            Logger.debug("PathUtils", "checkImagePaths size:" + imagePaths.size());
            return imagePaths;
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String generateFileName(String prefix, String ext) {
        StringBuilder sb = new StringBuilder(prefix);
        // The stamp runs to milliseconds, and ext is appended as given. For example, prefix "IMG_"
        // and ext ".jpg" give IMG_ plus an 8-digit date, "_", a 9-digit time and ".jpg".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmssSSS");
        sb.append(sdf.format(new Date()));
        sb.append(ext);
        return sb.toString();
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        } else {
            try {
                File file = new File(path);
                // A file that is already gone counts as deleted, so true means the path no longer
                // names a file.
                return !file.exists() || file.delete();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    public static boolean isExistingUriFile(Uri uri) {
        if (uri != null && !TextUtils.isEmpty(uri.toString()) && isLocalPath(uri.toString())) {
            String path = getPathFromUri(uri);
            if (fileExists(path)) {
                return true;
            }
        }

        return false;
    }

    private static String queryDataColumn(Context context, Uri contentUri, String selection, String[] selectionArgs) {
        String path = null;
        String column = "_data";
        String[] projection = new String[]{column};
        Cursor cursor = null;

        try {
            // Reads the _data column of the first row. Any exception while querying or reading
            // leaves the result null.
            cursor = context.getContentResolver().query(contentUri, projection, selection, selectionArgs, (String) null);
            if (cursor != null) {
                cursor.moveToFirst();
                int index_column = cursor.getColumnIndex(column);
                path = cursor.getString(index_column);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Closing happens whether or not the read succeeded.
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return path;
    }

    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        } else {
            // Returns the text after the last '/'. For example, "/a/b/c.jpg" gives "c.jpg", and a
            // path ending in '/' gives "".
            return path.contains("/") ? path.substring(path.lastIndexOf("/") + 1) : path;
        }
    }

    public static boolean endsWithDigit(String s) {
        // Tests only the last character: "[0-9]*" matches a one-character string exactly when it
        // is a digit. For example, "img3" gives true and "img" gives false.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(s.charAt(s.length() - 1) + "").matches();
    }

    /** Whether the store's filter list holds a pack of this name. */
    public static boolean isInFilterList(String packageName) {
        for (StoreItem item : CloudStoreManager.getInstance().getFilterList()) {
            if (item.name.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean fileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        } else {
            File file = new File(path);
            return file.exists();
        }
    }

    public static boolean isLocalPath(String path) {
        return path != null && (path.startsWith("file://") || path.startsWith("/"));
    }

    public static boolean isLocalFilePath(String path) {
        return path != null && (path.startsWith("file://") || path.startsWith("/"));
    }

    public static boolean isFontFile(String path) {
        if (path == null) {
            return false;
        } else {
            String lower = path.toLowerCase();
            // Lower-cases first, so .TTF and .OTF also match.
            return lower.endsWith(".ttf") || lower.endsWith(".otf");
        }
    }

    public static void runInBackground(String path) {
        FileTask task = new FileTask(path);
        TaskExecutor.execute(task);
    }

    public static boolean isGooglePhotoUri(Uri uri) {
        String uriString = uri.toString();
        return uriString.startsWith("content://com.google.android.apps.photos.contentprovider") && uri.decode(uriString).lastIndexOf("/content://media") < 0;
    }

    public static Uri uriFromPath(String path) {
        // Strings that start with android.resource are parsed as Uris; anything else is treated as
        // a file path.
        return path.startsWith("android.resource") ? Uri.parse(path) : Uri.fromFile(new File(path));
    }

    /**
     * Shared URIs as local photos: each becomes what CommonUtils.copyCloudImageToFile gives (a
     * file's own path, or a copy of the content); one that cannot be read stays as it is.
     */
    public static ArrayList<String> copyToLocalPaths(Context context, List<String> uris) {
        ArrayList<String> paths = new ArrayList<>();
        for (String uri : uris) {
            String path = CommonUtils.copyCloudImageToFile(context, Uri.parse(uri));
            paths.add(path != null ? path : uri);
        }
        return paths;
    }

    public static String getPathFromUri(Uri uri) {
        return uri != null ? (uri.toString().startsWith("/") ? uri.toString() : Uri.decode(uri.getEncodedPath())) : "";
    }

    public static Uri resolveGooglePhotoUri(Uri uri) {
        if (uri.toString().startsWith("content://com.google.android.apps.photos.contentprovider")) {
            if (!isGooglePhotoUri(uri)) {
                uri = Uri.parse(extractGooglePhotoPath(uri.toString()));
            } else {
                uri = null;
            }
        }

        return uri;
    }

    public static String extractGooglePhotoPath(String cloudPath) {
        if (cloudPath.startsWith("content://com.google.android.apps.photos.contentprovider")) {
            String newPath = Uri.decode(cloudPath);
            int startIndex = newPath.lastIndexOf("content://media");
            if (startIndex < 0 || startIndex > newPath.length()) {
                startIndex = newPath.lastIndexOf("file:///");
            }

            if (startIndex >= 0 && startIndex < newPath.length()) {
                newPath = newPath.substring(startIndex);
                startIndex = -1;
                String[] paramArr = new String[]{"/ACTUAL", "/NO_TRANSFORM", "/ORIGINAL"};

                for (int i = 0; i < paramArr.length; ++i) {
                    startIndex = newPath.lastIndexOf(paramArr[i]);
                    if (startIndex > 0 && startIndex < newPath.length()) {
                        break;
                    }
                }

                // cloudPath is replaced only when a marker was found; otherwise the input string
                // is returned as it came.
                if (startIndex != -1) {
                    cloudPath = newPath.substring(0, startIndex);
                }
            }
        }

        return cloudPath;
    }

    /**
     * Works depth first: the children go first, so each directory is empty by the time its own
     * delete runs at the end.
     */
    public static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();

            for (File child : children) {
                deleteRecursively(child);
            }
        } else {
            file.delete();
        }

        file.delete();
    }

    public static String getRealPathFromUri(Context context, Uri uri) {
        // Unwraps Google Photos Uris first, so the checks below see the inner media or file Uri.
        uri = Uri.parse(extractGooglePhotoPath(uri.toString()));
        String path = null;
        if (isLocalFilePath(uri.toString())) {
            return getPathFromUri(uri);
        } else if (isGooglePhotoUri(uri)) {
            // A Google Photos Uri with no inner media Uri has no local path.
            return null;
        } else if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            String docId;
            String[] split;
            String type;
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                docId = DocumentsContract.getDocumentId(uri);
                // Document ids look like "primary:DCIM/a.jpg". The part before ':' names the
                // volume, and the part after is the path within it.
                split = docId.split(":");
                type = split[0];
                String fileName = split[1];
                if ("primary".equalsIgnoreCase(type)) {
                    path = Environment.getExternalStorageDirectory() + "/" + fileName;
                } else {
                    // look for the file on the other mounted volumes
                    File storageDir = new File("/storage");
                    File[] files = storageDir.listFiles();
                    if (files != null) {
                        int i = 0;

                        while (true) {
                            if (i >= files.length) {
                                break;
                            }

                            // The first volume under /storage that holds the relative path wins;
                            // if none does, path stays null.
                            File f = new File(files[i].getAbsolutePath(), fileName);
                            if (f.exists()) {
                                path = files[i].getAbsolutePath() + "/" + fileName;
                                break;
                            }

                            ++i;
                        }
                    }
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                docId = DocumentsContract.getDocumentId(uri);
                // A document id that is not numeric makes Long.valueOf throw; path then stays null.
                try {
                    // The numeric id is appended to the public downloads content Uri, and the
                    // row's _data column is read.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId).longValue());
                    path = queryDataColumn(context, contentUri, (String) null, (String[]) null);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                docId = DocumentsContract.getDocumentId(uri);
                split = docId.split(":");
                String selection = "_id=?";
                // Ids look like "image:42"; the part after ':' becomes the _id selection argument
                // against MediaUris.IMAGES_URI.
                String[] selectionArgs = new String[]{split[1]};
                path = queryDataColumn(context, MediaUris.IMAGES_URI, selection, selectionArgs);
            } else {
                try {
                    // For other document providers the document id itself is taken as the path,
                    // and it survives only if it names an existing file.
                    path = DocumentsContract.getDocumentId(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                // For plain content Uris, reads _data from the first row, and only when that
                // column is present.
                Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, (String) null, (String[]) null, (String) null);
                if (cursor != null) {
                    int index;
                    if (cursor.moveToFirst() && (index = cursor.getColumnIndex("_data")) >= 0 && index < cursor.getColumnCount()) {
                        path = cursor.getString(index);
                    }

                    cursor.close();
                }
            } catch (Exception e) {
                // path stays null
            }
        }

        // Results from the document and content branches are kept only when they name an existing
        // file; null, empty or missing paths give null.
        return !fileExists(path) ? null : path;
    }

    public static void scanFilesAsync(Context context, String filePath, FilenameFilter filter, boolean flag) {
        ScanFilesTask task = new ScanFilesTask(context, filePath, filter, flag);
        TaskExecutor.execute(task);
    }
}
