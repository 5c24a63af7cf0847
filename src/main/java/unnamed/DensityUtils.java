/*
 * Static helpers that read screen metrics, configuration and package data from a Context, convert
 * dp to pixels, check whether a uri decodes as an image, parse printed float arrays, launch apps
 * or their store pages and turn Serializable objects into Base64 text. The class keeps no state,
 * and each call reads the Context afresh. Lookups that fail return 0, null, an empty string or
 * false instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.Locale;

/** Screen sizes, dp conversion, app/package info and small parsing helpers. */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, cast to 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    private static int dimen(Context context, String name) {
        // The dimen is looked up in the framework's own resources; an id of 0 means the platform
        // has no such dimen, and then 0 px is returned.
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getNavBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Large or extra-large screen layout. */
    public static boolean isTablet(Context context) {
        // The masked size values are ordered small, normal, large, xlarge, so >= LARGE accepts
        // both large and xlarge, while undefined (0) fails.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static String getLanguage(Context context) {
        // Takes the first locale of the configuration's preference list.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.getLanguage();
    }

    /** For sorting: negative, zero or positive as a is less than, equal to or greater than b. */
    public static int compare(long a, long b) {
        return Long.compare(a, b);
    }

    /** 0 when the uri opens as an image; 1 when it cannot be opened; 2 when it is not an image. */
    public static int validateUri(Context context, Uri uri) {
        // A null uri counts as unopenable, code 1.
        if (uri == null) return 1;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read to get the bounds; no pixels are allocated.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) return 1;
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return 1;
        }
        // The sizes stay non-positive when the stream opened but did not decode as an image, which
        // gives 2.
        return options.outWidth > 0 && options.outHeight > 0 ? 0 : 2;
    }

    public static String getStackTraceString(Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /** Logs where it was called from. */
    public static void logStackTrace() {
        Log.d("DensityUtils", getStackTraceString(new Throwable()));
    }

    /** Parses "[1.0, 2.0, ...]" (Arrays.toString of a float[]) back into the array; null if empty. */
    public static float[] parseFloatArray(String s) {
        if (s == null) return null;
        // Brackets are stripped before splitting: "[1.0, 2.5]" becomes "1.0, 2.5", then {1.0f,
        // 2.5f}. A part that is not a number throws NumberFormatException.
        String body = s.replace("[", "").replace("]", "").trim();
        if (body.isEmpty()) return null;
        String[] parts = body.split(",");
        float[] values = new float[parts.length];
        for (int i = 0; i < parts.length; i++) values[i] = Float.parseFloat(parts[i].trim());
        return values;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Null here makes the version getters return 0 or an empty string.
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /** False for a debuggable build. */
    public static boolean isReleaseMode(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // When the package is not installed or has no launcher activity, there is no intent and
        // nothing is started.
        if (intent == null) return;
        // NEW_TASK lets a non-activity Context start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the store page of the package: the market app, else the web page. */
    public static void openAppStore(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Reached when no app handles the market scheme; the same intent, with its flags kept,
            // is retried with the web URL.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            try {
                context.startActivity(intent);
            } catch (Exception ignored) {
                // No app can open it.
            }
        }
    }

    /** The id of a drawable of the app by name; 0 when there is none. */
    public static int getResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static Uri getResourceUri(Context context, int resId) {
        return Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
    }

    public static String getResourcePath(Context context, int resId) {
        return getResourceUri(context, resId).toString();
    }

    /** The object written with Java serialization, as Base64 text (for preferences). */
    public static String serialize(Serializable object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The try block closes the object stream, flushing its buffered bytes into the array
        // before toByteArray reads it; reading earlier could give truncated data.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        }
        // NO_WRAP keeps the text on one line with no newlines.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }
}
