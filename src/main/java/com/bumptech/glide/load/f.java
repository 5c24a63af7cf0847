package com.bumptech.glide.load;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.CollageRequestManager;
import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.ErrInfoCodeFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.UnLockStickerFragment;
import com.jalralin.collagemaker.appdata.AppPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import unnamed.CloudStoreSticker;
import unnamed.DensityUtils;
import unnamed.ImageSize;
import unnamed.StickerDisplayInfo;
import unnamed.StoragePaths;
import unnamed.StoreItem;
import unnamed.StoreStickerItem;

/**
 * The app's static helpers: fragments by class-name tag, bitmaps, purchase prefs, storage, geometry
 * and Glide requests.
 */
public final class f {
    private static final String SKU_PREFIX = "photogridmaker.photocollagemaker.photogrid.";
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private static final Random RANDOM = new Random();

    private f() {
    }

    // ---- fragments, tagged with their class name ----

    /** The fragment of this class shown in the activity, or null. */
    public static Fragment a(AppCompatActivity activity, Class<?> cls) {
        if (activity == null || cls == null) return null;
        return activity.getSupportFragmentManager().findFragmentByTag(cls.getName());
    }

    public static boolean b(AppCompatActivity activity, Class<?> cls) {
        return a(activity, cls) != null;
    }

    /** Removes the fragment of this class: pops its back-stack entry, else removes it. */
    public static void c(AppCompatActivity activity, Class<?> cls) {
        if (activity == null || cls == null) return;
        FragmentManager fm = activity.getSupportFragmentManager();
        try {
            if (fm.popBackStackImmediate(cls.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE)) return;
        } catch (IllegalStateException e) {
            fm.popBackStack(cls.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        Fragment fragment = fm.findFragmentByTag(cls.getName());
        if (fragment != null) fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    /** Adds a new fragment of this class to the container; the back stack entry is named by the class. */
    public static Fragment a(AppCompatActivity activity, Class<?> cls, android.os.Bundle args, int containerId,
                             boolean addToBackStack, boolean animate) {
        if (activity == null || cls == null) return null;
        Fragment fragment;
        try {
            fragment = (Fragment) cls.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (args != null) fragment.setArguments(args);
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        if (animate) {
            ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                    android.R.anim.fade_in, android.R.anim.fade_out);
        }
        ft.add(containerId, fragment, cls.getName());
        if (addToBackStack) ft.addToBackStack(cls.getName());
        ft.commitAllowingStateLoss();
        return fragment;
    }

    public static Fragment a(AppCompatActivity activity, Class<?> cls, android.os.Bundle args, int containerId,
                             boolean addToBackStack) {
        return a(activity, cls, args, containerId, addToBackStack, false);
    }

    /** Shows the fragment over the whole content, first popping the top one when removeCurrent. */
    public static Fragment a(AppCompatActivity activity, Class<?> cls, android.os.Bundle args, boolean removeCurrent,
                             boolean addToBackStack, boolean animate) {
        if (activity == null) return null;
        if (removeCurrent) b(activity);
        return a(activity, cls, args, android.R.id.content, addToBackStack, animate);
    }

    /** Shows or hides a child fragment of this class if it is there. */
    public static void a(FragmentManager fm, Class<?> cls, boolean show) {
        Fragment fragment = fm.findFragmentByTag(cls.getName());
        if (fragment == null) return;
        FragmentTransaction ft = fm.beginTransaction();
        if (show) ft.show(fragment);
        else ft.hide(fragment);
        ft.commitAllowingStateLoss();
    }

    public static boolean a(FragmentManager fm, Class<?> cls) {
        Fragment fragment = fm.findFragmentByTag(cls.getName());
        return fragment != null && fragment.isVisible();
    }

    /** Removes the child fragment of this class if it is there. */
    public static void b(FragmentManager fm, Class<?> cls) {
        Fragment fragment = fm.findFragmentByTag(cls.getName());
        if (fragment != null) {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /** Puts the child fragment into the container, tagged with its class name. */
    public static void a(FragmentManager fm, Fragment fragment, Class<?> cls, int containerId, boolean addToBackStack) {
        FragmentTransaction ft = fm.beginTransaction().replace(containerId, fragment, cls.getName());
        if (addToBackStack) ft.addToBackStack(cls.getName());
        ft.commitAllowingStateLoss();
    }

    public static void a(FragmentManager fm, Fragment fragment, Class<?> cls, int containerId) {
        a(fm, fragment, cls, containerId, false);
    }

    /** Number of fragments on the back stack; 0 means none is shown over the screen. */
    public static int a(AppCompatActivity activity) {
        return activity == null ? 0 : activity.getSupportFragmentManager().getBackStackEntryCount();
    }

    public static void b(AppCompatActivity activity) {
        if (activity == null) return;
        try {
            activity.getSupportFragmentManager().popBackStackImmediate();
        } catch (IllegalStateException e) {
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    /** Asks for storage access with the app's own dialog. */
    public static AllowStorageAccessFragment c(AppCompatActivity activity) {
        if (activity == null || activity.isFinishing()) return null;
        AllowStorageAccessFragment fragment = new AllowStorageAccessFragment();
        fragment.show(activity.getSupportFragmentManager(), AllowStorageAccessFragment.class.getName());
        return fragment;
    }

    /** Opens the system page of this app, where permissions can be granted. */
    public static void d(Activity activity) {
        if (activity == null) return;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Shows the error message with its code in ErrInfoCodeFragment; every caller passes no listener. */
    public static void a(Activity activity, String msg, int code, DialogInterface.OnClickListener listener) {
        if (!(activity instanceof AppCompatActivity) || activity.isFinishing()) return;
        android.os.Bundle args = new android.os.Bundle();
        args.putString("Key.Err.Msg", msg);
        args.putInt("Key.Err.Code", code);
        ErrInfoCodeFragment fragment = new ErrInfoCodeFragment();
        fragment.setArguments(args);
        fragment.show(((AppCompatActivity) activity).getSupportFragmentManager(), ErrInfoCodeFragment.class.getName());
    }

    public static void a(Activity activity, String msg, int code) {
        a(activity, msg, code, null);
    }

    // ---- store items ----

    /** Opens the unlock dialog (rewarded video or Pro) for a locked store item. */
    public static void a(AppCompatActivity activity, StoreItem item, String from) {
        if (activity == null || item == null) return;
        Fragment fragment = a(activity, UnLockStickerFragment.class, null, android.R.id.content, true, true);
        if (fragment instanceof UnLockStickerFragment) {
            activity.getSupportFragmentManager().executePendingTransactions();
            ((UnLockStickerFragment) fragment).showUnlockDialog(item, from);
        }
    }

    /** The item's texts in the current language, else English, else any language; null if none. */
    public static StickerDisplayInfo a(StoreItem item) {
        if (item == null || item.detail == null) return null;
        Map<String, StickerDisplayInfo> infos = item.detail.displayInfos;
        StickerDisplayInfo info = infos.get(DensityUtils.getLanguage(CollageMakerApplication.getInstance()));
        if (info == null) info = infos.get("en");
        if (info == null && !infos.isEmpty()) info = infos.values().iterator().next();
        return info;
    }

    /** The sticker pack's tab icon: the .icon file in its folder. */
    public static String a(CloudStoreSticker item) {
        return StoragePaths.getStickerPath(item.name) + "/.icon" + (item.noExtension ? "" : ".png");
    }

    /** The path of the font file of a store font. */
    public static String a(StoreStickerItem item) {
        return StoragePaths.getFontPath(item.name) + "/" + item.getFontFileName();
    }

    // ---- Glide ----

    public static CollageRequestManager j(Context context) {
        return (CollageRequestManager) Glide.with(context);
    }

    public static CollageRequestManager a(Fragment fragment) {
        return (CollageRequestManager) Glide.with(fragment);
    }

    // ---- purchases, pro and ads (the app prefs) ----

    public static SharedPreferences c(Context context) {
        return AppPreferences.getPreferences(context);
    }

    public static void a(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        c(CollageMakerApplication.getInstance()).registerOnSharedPreferenceChangeListener(listener);
    }

    public static void b(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        c(CollageMakerApplication.getInstance()).unregisterOnSharedPreferenceChangeListener(listener);
    }

    /** Pro: the subscription, the pro product or the permanent VIP was bought. */
    public static boolean g(Context context) {
        SharedPreferences sp = c(context);
        return sp.getBoolean("SubscribePro", false) || sp.getBoolean(SKU_PREFIX + "pro", false)
                || sp.getBoolean(SKU_PREFIX + "vip.permanent", false);
    }

    public static boolean f(Context context) {
        return c(context).getBoolean(SKU_PREFIX + "removeads", false);
    }

    // Builds the drag / pinch / rotate detector of the item views.
    public static unnamed.MultiTouchDetector a(Context context, unnamed.MultiTouchListener listener,
            unnamed.GestureBase.BaseGestureListener gestureListener) {
        return new unnamed.MultiTouchDetector(listener, gestureListener);
    }

    public static boolean a(Context context) {
        return !g(context) && !f(context);
    }

    /**
     * Whether the item (or pro palette) stored under this key is locked. The lock is kept under the
     * item's name, so a product id is read under the name it maps to (i).
     */
    public static boolean a(Context context, String key) {
        String itemKey = i(key);
        return key != null && c(context).getBoolean(itemKey != null ? itemKey : key, false);
    }

    public static void a(Context context, String key, boolean value) {
        c(context).edit().putBoolean(key, value).apply();
    }

    /** Stores when the item was unlocked; the unlock timer reads key + "Time". */
    public static void a(Context context, String key, long time) {
        c(context).edit().putLong(key + "Time", time).apply();
    }

    public static String a(Context context, String sku, String defaultPrice) {
        return c(context).getString(sku + "Price", defaultPrice);
    }

    public static void b(Context context, String sku, String price) {
        c(context).edit().putString(sku + "Price", price).apply();
    }

    /** The pref key of a pack product: the sku without the app prefix, or null for other skus. */
    public static String i(String sku) {
        if (sku == null || !sku.startsWith(SKU_PREFIX)) return null;
        return sku.substring(SKU_PREFIX.length());
    }

    // ---- device, network, storage ----

    public static boolean i() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Views use a hardware layer except on low-RAM devices. */
    public static boolean i(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am == null || !am.isLowRamDevice();
    }

    /** Total memory of the device in MB. */
    public static long e(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return 0;
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem / (1024 * 1024);
    }

    public static long a(StatFs fs) {
        return fs.getAvailableBlocksLong();
    }

    public static long b(StatFs fs) {
        return fs.getBlockSizeLong();
    }

    /** Free space in MB at this folder (or its nearest existing parent); -1 if unknown. */
    public static long e(String dir) {
        File file = dir == null ? null : new File(dir);
        while (file != null && !file.exists()) file = file.getParentFile();
        if (file == null) return -1;
        try {
            StatFs fs = new StatFs(file.getPath());
            return a(fs) * b(fs) / (1024 * 1024);
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    public static boolean a(String dir, long minMb) {
        return e(dir) >= minMb;
    }

    /** Gallery modes that pick many photos (grid, multi-fit, free). */
    public static boolean b(int galleryMode) {
        return galleryMode == 2 || galleryMode == 16 || galleryMode == 32;
    }

    public static boolean e(int galleryMode) {
        return !b(galleryMode);
    }

    public static void k(String tag) {
        Log.w(tag, "OutOfMemory, gc");
        System.gc();
    }

    public static String a(Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    // ---- bitmaps ----

    public static boolean b(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    public static boolean a(BitmapDrawable drawable) {
        return drawable != null && b(drawable.getBitmap());
    }

    public static void d(Bitmap bitmap) {
        if (b(bitmap)) bitmap.recycle();
    }

    public static Bitmap.Config a(Bitmap bitmap) {
        return bitmap == null || bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig();
    }

    /** A new bitmap, or null when memory runs out. */
    public static Bitmap a(int width, int height, Bitmap.Config config) {
        if (width <= 0 || height <= 0) return null;
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            k("createBitmap");
            return null;
        }
    }

    /** A one-pixel bitmap of this colour, stretched by whoever draws it. */
    public static Bitmap a(int color) {
        Bitmap bitmap = a(1, 1, Bitmap.Config.ARGB_8888);
        if (bitmap != null) bitmap.eraseColor(color);
        return bitmap;
    }

    public static Bitmap a(Resources res, int resId) {
        try {
            return BitmapFactory.decodeResource(res, resId);
        } catch (OutOfMemoryError e) {
            k("decodeResource");
            return null;
        }
    }

    public static Bitmap a(Bitmap src, Matrix matrix) {
        if (!b(src)) return null;
        try {
            return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            k("transformBitmap");
            return null;
        }
    }

    /** The bitmap turned by this angle; the same bitmap when the angle is a whole turn. */
    public static Bitmap a(Bitmap src, int angle) {
        if (angle % 360 == 0) return src;
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return a(src, matrix);
    }

    /** inSampleSize (a power of two) that brings width x height within reqWidth x reqHeight. */
    public static int b(int reqWidth, int reqHeight, int width, int height) {
        int sample = 1;
        if (reqWidth <= 0 || reqHeight <= 0) return sample;
        while (width / sample > reqWidth || height / sample > reqHeight) sample *= 2;
        return sample;
    }

    public static int a(int reqWidth, int reqHeight, int width, int height) {
        return b(reqWidth, reqHeight, width, height);
    }

    private static InputStream open(Context context, Uri uri) throws IOException {
        String s = uri.toString();
        if (s.startsWith(ASSET_PREFIX)) return context.getAssets().open(s.substring(ASSET_PREFIX.length()));
        return context.getContentResolver().openInputStream(uri);
    }

    public static Bitmap b(Context context, Uri uri, BitmapFactory.Options options) {
        if (uri == null) return null;
        try (InputStream in = open(context, uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Decodes, doubling inSampleSize after each out-of-memory, at most tries times. */
    public static Bitmap a(Context context, Uri uri, BitmapFactory.Options options, int tries) {
        for (int i = 0; i < tries; i++) {
            try {
                return b(context, uri, options);
            } catch (OutOfMemoryError e) {
                k("decodeUri");
                options.inSampleSize = Math.max(1, options.inSampleSize) * 2;
            }
        }
        return null;
    }

    /** Decodes the image at about width x height (sampled down, never up). */
    public static Bitmap a(Context context, int width, int height, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        b(context, uri, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        options.inJustDecodeBounds = false;
        options.inSampleSize = b(width, height, options.outWidth, options.outHeight);
        return a(context, uri, options, 2);
    }

    /** Size of the image at this path as shown: width and height swap for a 90/270 EXIF rotation. */
    public static ImageSize h(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        return f(path) % 180 == 0 ? new ImageSize(options.outWidth, options.outHeight)
                : new ImageSize(options.outHeight, options.outWidth);
    }

    /** Width over height; 1 when the size is unknown. */
    public static float a(ImageSize size) {
        return size == null || size.getHeight() == 0 ? 1f : size.ratio();
    }

    /** Decodes an asset (path inside assets), doubling inSampleSize after each out-of-memory. */
    public static Bitmap a(Context context, String assetPath, BitmapFactory.Options options, int tries) {
        return a(context, Uri.parse(ASSET_PREFIX + assetPath), options, tries);
    }

    /** The EXIF rotation in degrees of the image at this path. */
    public static int f(String path) {
        try {
            return new ExifInterface(path).getRotationDegrees();
        } catch (Exception e) {
            return 0;
        }
    }

    public static int a(Context context, Uri uri) {
        try (InputStream in = open(context, uri)) {
            return in == null ? 0 : new ExifInterface(in).getRotationDegrees();
        } catch (Exception e) {
            return 0;
        }
    }

    /** The photo behind a camera uri as a file; non-file uris are copied into the app's pictures. */
    public static File a(Activity activity, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) return new File(uri.getPath());
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = activity.getFilesDir();
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = open(activity, uri); OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        } catch (IOException e) {
            file.delete();
            throw e;
        }
        return file;
    }

    /**
     * The bitmap drawn through the matrix (which already holds the rotation, so degree is only
     * informative) and blurred by the level (0-4, scaled by radiusScale).
     */
    public static Bitmap a(Bitmap src, int blurLevel, int degree, Matrix matrix, float radiusScale, boolean recycle) {
        Bitmap out = a(src, matrix);
        if (recycle && out != src) d(src);
        if (out == null || blurLevel < 0) return out;
        int radius = Math.max(1, Math.round((blurLevel + 1) * 5 * radiusScale));
        if (!out.isMutable()) {
            Bitmap copy = out.copy(Bitmap.Config.ARGB_8888, true);
            if (out != src) d(out);
            out = copy;
            if (out == null) return null;
        }
        boxBlur(out, radius);
        return out;
    }

    /** Two-pass box blur (horizontal then vertical) in place. */
    private static void boxBlur(Bitmap bitmap, int r) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        blurPass(px, tmp, w, h, r, 1, w);
        blurPass(tmp, px, h, w, r, w, 1);
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
    }

    /** Averages each line of len pixels (step apart) over a window of 2r+1 (running sums); lines are stride apart. */
    private static void blurPass(int[] in, int[] out, int len, int lines, int r, int step, int stride) {
        int[] sum = new int[4];
        for (int line = 0; line < lines; line++) {
            int base = line * stride;
            java.util.Arrays.fill(sum, 0);
            int lo = 0, hi = -1;
            for (int i = 0; i < len; i++) {
                while (hi < Math.min(len - 1, i + r)) add(sum, in[base + ++hi * step], 1);
                while (lo < i - r) add(sum, in[base + lo++ * step], -1);
                int n = hi - lo + 1;
                out[base + i * step] = (sum[0] / n) << 24 | (sum[1] / n) << 16 | (sum[2] / n) << 8 | (sum[3] / n);
            }
        }
    }

    private static void add(int[] sum, int c, int sign) {
        sum[0] += sign * (c >>> 24);
        sum[1] += sign * ((c >> 16) & 0xff);
        sum[2] += sign * ((c >> 8) & 0xff);
        sum[3] += sign * (c & 0xff);
    }

    // ---- files ----

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
    }

    public static String a(InputStream in, String charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toString(charset);
    }

    /** The file's text, or null when it cannot be read. */
    public static String a(File file, String charset) {
        try (InputStream in = new FileInputStream(file)) {
            return a(in, charset);
        } catch (IOException e) {
            return null;
        }
    }

    /** Unzips into the folder; false if anything fails. */
    public static boolean a(File zipFile, File dir) {
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile))) {
            String root = dir.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                // Entries must stay inside the folder.
                if (!out.getCanonicalPath().startsWith(root)) return false;
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        copy(zin, os);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** A font's name: its file name without the extension. */
    public static String g(String fileName) {
        if (fileName == null) return null;
        String name = new File(fileName).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The material (pack) a used file belongs to: its folder name, or the value itself. */
    public static String j(String path) {
        if (path == null) return null;
        File parent = new File(path).getParentFile();
        return parent == null ? path : parent.getName();
    }

    // ---- geometry ----

    public static int a(int min, int max) {
        return max <= min ? min : min + RANDOM.nextInt(max - min + 1);
    }

    public static float a(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    public static float a(PointF v) {
        return (float) Math.hypot(v.x, v.y);
    }

    /** Distance from (px, py) to the line through (x1, y1) and (x2, y2). */
    public static double a(float x1, float y1, float x2, float y2, float px, float py) {
        double len = Math.hypot(x2 - x1, y2 - y1);
        if (len == 0) return Math.hypot(px - x1, py - y1);
        return Math.abs((x2 - x1) * (y1 - py) - (x1 - px) * (y2 - y1)) / len;
    }

    /** Angle in degrees of the line from p2 to p1. */
    public static float a(PointF p1, PointF p2) {
        return (float) Math.toDegrees(Math.atan2(p1.y - p2.y, p1.x - p2.x));
    }

    /** Angle in degrees of the point around the centre. */
    public static float b(PointF point, PointF center) {
        return (float) Math.toDegrees(Math.atan2(point.y - center.y, point.x - center.x));
    }

    /** Angle in degrees between the first two pointers. */
    public static float a(MotionEvent event) {
        if (event.getPointerCount() < 2) return 0;
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    /** Distance between the first two pointers. */
    public static float b(MotionEvent event) {
        if (event.getPointerCount() < 2) return 0;
        return a(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }

    /** The scale a matrix applies (length of its transformed unit x vector). */
    public static float a(Matrix matrix) {
        float[] v = new float[9];
        matrix.getValues(v);
        return (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
    }
}
