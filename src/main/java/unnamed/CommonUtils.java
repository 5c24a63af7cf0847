/*
 * Static helpers shared across the app. They build paths under the configured save directory, read
 * version-gated preference flags, share a file through ACTION_SEND, launch an external app or
 * prompt for it, show toasts, prepare and probe the save directory, copy a content Uri to a local
 * file, and compose a feedback email with device details and log attachments. Most paths start
 * from AppPreferences.getSaveDir, so that directory is the main shared state; canWriteSaveDir
 * creates and test-writes it before createImageFile and createCameraTempFile place files there.
 * The share methods all build their stream the same way: a FileProvider content Uri with a read
 * grant when SDK_INT is above 23, otherwise a file Uri. One cached Toast in the toast field is
 * reused by showToastAtOffset.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.jalralin.collagemaker.activity.widget.ToastMaker;
import com.jalralin.collagemaker.appdata.AppConfig;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.FileProvider;
import com.crashlytics.android.Crashlytics;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import photogridmaker.photocollagemaker.photogrid.R;

/**
 * 生成文件地址，发送邮件等工具
 */
public class CommonUtils {

    public static String tempSuffix = ".temp";
    /**
     * Appended to the package name to form the authority passed to FileProvider.getUriForFile in
     * every share method and in sendFeedbackEmail, so changing it changes all of those Uris at
     * once.
     */
    public static String fileProviderSuffix =  ".fileprovider"; // FileProvider
    /**
     * Created lazily by showToastAtOffset from the application context on first use; later calls
     * only change its text, duration and gravity, so one Toast object serves every message.
     */
    private static Toast toast = null;

    /**
     * Joins the parts with "/" and creates nothing; e.g. save dir "/sdcard/X", parentDir "a" and
     * fileName "b.jpg" give "/sdcard/X/a/b.jpg".
     */
    public static String getFilePath(Context context, String parentDir, String fileName) {
        return AppPreferences.getSaveDir(context) + "/" + parentDir + "/" + fileName;
    }

    /**
     * Returns the application singleton, for callers that have no Activity at hand.
     */
    public static Context getAppContext() {
        return CollageMakerApplication.getInstance();
    }

    // getPackageName
    public static String getPackageName2() {
        // Read from the application instance rather than from a caller's context, so the
        // FileProvider authority is the same whichever activity shares.
        return CollageMakerApplication.getInstance().getPackageName();
    }


    // 是否新用户（升级到当前版本）
    public static boolean isNewUser(Context cxt) {
        // True only when the stored NewUserVersion equals the current version code; when the key
        // was never written, the default -1 does not match a version code, so the answer is false.
        int newUserVersion = AppPreferences.getPreferences(cxt).getInt("NewUserVersion", -1);
        int currVersion = DensityUtils.getVersionCode(cxt);
        return newUserVersion == currVersion;
    }

    // 是否要显示转圈的动画
    public static boolean isAnimCircleOutdated(Context cxt) {
        // A missing key reads as -1, which is below any version code, so a fresh install counts as
        // outdated; e.g. stored 12 with current 13 gives true, and stored 13 with current 13 gives
        // false.
        int animCircleVersion = AppPreferences.getPreferences(cxt).getInt("ShowAnimCircleVersion", -1);
        int currVersion = DensityUtils.getVersionCode(cxt);
        return animCircleVersion < currVersion;
    }

    /**
     * 获取尺寸通过Id
     */
    public static int getDimenPixelSize(int id) {
        // Uses the application's resources, so an unknown id throws Resources.NotFoundException
        // here.
        return CollageMakerApplication.getInstance().getResources().getDimensionPixelSize(id);
    }

    /**
     * 获取字符串的资源文件
     */
    public static String getResString(int id) {
        return CollageMakerApplication.getInstance().getResources().getString(id);
    }


    public static String getLogFilePath(Context context) {
        // The hidden .log entry under the save directory; it is passed to
        // MediaPathUtils.runInBackground before it is returned, and sendFeedbackEmail treats it as
        // the folder that holds photogridmaker0.log and photogridmaker1.log.
        String fileName = AppPreferences.getSaveDir(context) + "/.log";
        MediaPathUtils.runInBackground(fileName);
        return fileName;
    }

    // 设备信息
    public static String getDeviceInfo(Context context) {
        // One comma-separated line of key:value pairs. Space is whatever f.e returns for the save
        // directory, the time zone name uses daylight=false and style 0 (TimeZone.SHORT), and time
        // is epoch milliseconds at the moment of the call.
        return "AppVer:" + DensityUtils.getVersionName(context) + ",OS:" + Build.VERSION.RELEASE + ",Model:"
                + Build.MODEL + ",TimeZone:" + TimeZone.getDefault().getDisplayName(false, 0)
                + ",Space:" + com.bumptech.glide.load.f.e(AppPreferences.getSaveDir(context))
                + ",ID:" + AppPreferences.getDeviceId(context)
                + ",time:" + System.currentTimeMillis();
    }


    /**
     * 图片分享到其他APP
     */
    public static void shareFileDirect(Activity activity, String path, String mimeType) {
        // An implicit ACTION_SEND with no target package, so the system picks the receiver by
        // type; the two custom extras added below carry a self-share flag and the raw path
        // alongside the stream.
        Intent intent = new Intent(Intent.ACTION_SEND);
        File file = new File(path);
        Logger.debug("File Selector", "包名" + activity.getApplicationContext().getPackageName());
        if (Build.VERSION.SDK_INT > 23) {
            try {
                Uri uri = FileProvider.getUriForFile(activity, getPackageName2() + fileProviderSuffix, file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, mimeType);
                intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
            } catch (IllegalArgumentException e) {
                Logger.error("File Selector", "The selected file can't be shared: " + file.toString(), e);
            }
        } else {
            // Before API 24 a plain file Uri is sent with setType; setFlags below replaces every
            // flag rather than adding one.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            intent.setType(mimeType);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        }
        // Added on both branches here, unlike shareFileToSelf, which adds them only on the
        // FileProvider branch.
        intent.putExtra("EXTRA_KEY_SHARE_SELF", true);
        intent.putExtra("EXTRA_KEY_IMAGE_FILE_PATH", path);
        try {
            activity.startActivity(intent);
            // Set only after startActivity returns without ActivityNotFoundException, so a failed
            // launch leaves the flag unchanged.
            AppConfig.isSharing = true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * 图片分享到APP
     */
    public static void shareFileToSelf(Activity activity, String path, String mimeType) {
        // Same intent as shareFileDirect, but started for a result with request code 4, so the
        // calling activity's onActivityResult sees the return.
        Intent intent = new Intent(Intent.ACTION_SEND);
        File file = new File(path);
        if (Build.VERSION.SDK_INT > 23) {
            try {
                Uri uri = FileProvider.getUriForFile(activity, getPackageName2() + fileProviderSuffix, file);
                Logger.debug("File Selector", "The selected file shared: " + uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, mimeType);
                intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                intent.putExtra("EXTRA_KEY_SHARE_SELF", true);
                intent.putExtra("EXTRA_KEY_IMAGE_FILE_PATH", path);
            } catch (IllegalArgumentException e) {
                Logger.error("File Selector", "The selected file can't be shared: " + file.toString(), e);
            }
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            intent.setType(mimeType);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        }
        try {
            activity.startActivityForResult(intent, 4);
            AppConfig.isSharing = true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享到Instagram
     */
    public static void shareToInstagram(Activity activity, String path, String mimeType) {
        // Delegates with a fixed package name; for that name shareToApp wraps the intent in a
        // chooser and uses request code 5.
        shareToApp(activity, "com.instagram.android", path, mimeType);
    }

    /**
     * 开启Instagram
     */
    public static void openInstagram(Activity activity) {
        // When installed, the package's launch intent is started. getLaunchIntentForPackage can
        // return null, and any exception from starting it is caught and logged.
        if (DensityUtils.isAppInstalled(activity, "com.instagram.android")) {
            try {
                Intent intent = activity.getPackageManager()
                        .getLaunchIntentForPackage("com.instagram.android");
                activity.startActivity(intent);
            } catch (Exception e) {
                Logger.debug("AppUtils", "openInstagram failed : " + e);
                e.printStackTrace();
            }
        } else {
            // Otherwise a title-less dialog is inflated from layout ev; its o5 text is blanked and
            // its es view is set GONE, so only ew and dd remain actionable, unlike the fallback
            // dialog in shareToApp.
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.ev);
            // A transparent window background lets only the layout's own drawing show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            String appName = "Instagram";
            String title = String.format(activity.getString(R.string.b9), appName);
            String message = "";
            String tip = String.format(activity.getString(R.string.b7), appName.toUpperCase());
            TextView txtTitle = dialog.findViewById(R.id.o6);
            TextView txtContent = dialog.findViewById(R.id.o5);
            TextView btnGotIt = dialog.findViewById(R.id.ew);
            TextView btnCancel = dialog.findViewById(R.id.dd);
            TextView btnTry = dialog.findViewById(R.id.es);
            ViewUtils.setUppercaseText(btnCancel, activity);
            txtTitle.setText(title);
            txtContent.setText(message);
            btnGotIt.setText(tip);
            btnTry.setVisibility(View.GONE);
            dialog.show();

            // Dismisses first, then passes the same package name to DensityUtils.openApp.
            btnGotIt.setOnClickListener(v -> {
                dialog.dismiss();
                DensityUtils.openApp(activity, "com.instagram.android");
            });

            btnCancel.setOnClickListener(v -> dialog.dismiss());
        }
    }


    /**
     * Posts to the UI thread so worker threads can call it, and uses the application context for
     * the toast. The catch covers only the posting; an exception thrown later inside the Runnable
     * is not caught here.
     */
    public static void showToastOnUiThread(final Activity activity, final String text) {
        try {
            activity.runOnUiThread(() -> ToastMaker.makeText(activity.getApplicationContext(),
                    text, Toast.LENGTH_LONG).show());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 在顶部按偏移显示Toast
    public static void showToastAtTop(final Activity activity, final String text, final int xOffset,
                                      final int yOffset) {
        try {
            // A fresh Toast is built for each call. The Runnable carries its own try because the
            // outer one cannot catch what the Runnable throws when it runs later from the message
            // queue.
            activity.runOnUiThread(() -> {
                try {
                    Toast toastExt = ToastMaker.makeText(activity.getApplicationContext(),
                            text, Toast.LENGTH_SHORT);
                    // Gravity.TOP with the given pixel offsets, measured from the top edge.
                    toastExt.setGravity(Gravity.TOP, xOffset, yOffset);
                    toastExt.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 返回SubscribeProFragment的名称
     */
    public static Class getSubscribeProFragmentClass() {
        return SubscribeProFragment.class;
    }


    /**
     * 分享到社交APP
     */
    public static void shareToApp(Activity activity, String packageName, String path, String mimeType) {
        // Tries a direct share to packageName. If the app is missing or the launch fails, and path
        // is non-empty, it shows a dialog that can open the app or share through any receiver. The
        // share flag records first whether the direct intent was built, then whether its launch
        // succeeded.
        boolean share = false;
        boolean isInstagram = TextUtils.equals(packageName, "com.instagram.android");
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Both conditions must hold; a null or empty path skips the direct share and also the
        // fallback below, so nothing happens at all.
        if (DensityUtils.isAppInstalled(activity, packageName) && !TextUtils.isEmpty(path)) {
            // setPackage limits resolution to that one app, so a launch it cannot handle ends in
            // ActivityNotFoundException instead of reaching another app.
            intent.setPackage(packageName);

            File file = new File(path);
            if (Build.VERSION.SDK_INT > 23) {
                try {
                    Uri uri = FileProvider.getUriForFile(activity, getPackageName2() + fileProviderSuffix, file);
                    Logger.debug("File Selector", "The selected file shared: " + uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, mimeType);
                    intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                } catch (IllegalArgumentException e) {
                    Logger.error("File Selector", "The selected file can't be shared: " + file.toString(),
                            e);
                }
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                intent.setType(mimeType);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            }


            // For the fixed package, five folders are created under its directory in external
            // storage before launching: files/videos, files/covers, files/music,
            // files/rendered_videos and caches. Each is made only if absent, and the mkdirs
            // results are not checked.
            if (isInstagram) {
                String dir = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/Android/data/com.instagram.android";
                File videoFiles = new File(dir + "/files/videos");
                if (!videoFiles.exists()) videoFiles.mkdirs();
                File coverFiles = new File(dir + "/files/covers");
                if (!coverFiles.exists()) coverFiles.mkdirs();
                File musicFiles = new File(dir + "/files/music");
                if (!musicFiles.exists()) musicFiles.mkdirs();
                File renderFiles = new File(dir + "/files/rendered_videos");
                if (!renderFiles.exists()) renderFiles.mkdirs();
                File cacheFiles = new File(dir + "/caches");
                if (!cacheFiles.exists()) cacheFiles.mkdirs();
            }

            share = true;
        }

        if (share) {
            try {
                // The fixed package gets a chooser titled from string mm and request code 5; every
                // other package gets the bare intent and request code 4. On success the launching
                // activity is kept in AppConfig.shareActivity.
                activity.startActivityForResult(isInstagram ? Intent.createChooser(intent, activity.getString(R.string.mm))
                        : intent, isInstagram ? 5 : 4);
                AppConfig.isSharing = true;
                AppConfig.shareActivity = activity;
            } catch (ActivityNotFoundException e) {
                // Clearing share here sends control to the fallback dialog below.
                share = false;
            }
        }

        if (!share && !TextUtils.isEmpty(path)) {
            // The fallback intent has no package, so the system may offer any receiver. It is
            // built before the dialog and captured as finalIntent for the es click listener.
            File file = new File(path);
            Intent intentShare = new Intent(Intent.ACTION_SEND);
            if (Build.VERSION.SDK_INT > 23) {
                try {
                    Uri uri = FileProvider.getUriForFile(activity, getPackageName2() + fileProviderSuffix, file);
                    intentShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intentShare.setDataAndType(uri, mimeType);
                    intentShare.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                } catch (IllegalArgumentException e) {
                    Logger.debug("File Selector", "The selected file can't be shared: " + file.toString());
                }
            } else {
                intentShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                intentShare.setType(mimeType);
                intentShare.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            }

            final Intent finalIntent = intentShare;
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.ev);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Six known package names map to display names for the dialog strings; any other
            // package leaves appName empty, so the formatted title, message and tip get an empty
            // name.
            String appName = "";
            if (packageName.equals("com.instagram.android")) {
                appName = "Instagram";
            } else if (packageName.equals("com.facebook.katana")) {
                appName = "Facebook";
            } else if (packageName.equals("com.twitter.android")) {
                appName = "Twitter";
            } else if (packageName.equals("com.whatsapp")) {
                appName = "Whatsapp";
            } else if (packageName.equals("com.facebook.orca")) {
                appName = "Messenger";
            } else if (packageName.equals("com.google.android.youtube")) {
                appName = "YouTube";
            }

            String title = String.format(activity.getString(R.string.b9), appName);
            String message = String.format(activity.getString(R.string.b6), appName);
            String tip = String.format(activity.getString(R.string.b7), appName.toUpperCase());
            TextView txtTitle = dialog.findViewById(R.id.o6);
            TextView txtContent = dialog.findViewById(R.id.o5);
            TextView btnGotIt = dialog.findViewById(R.id.ew);
            TextView btnCancel = dialog.findViewById(R.id.dd);
            ViewUtils.setUppercaseText(btnCancel, activity);
            txtTitle.setText(title);
            txtContent.setText(message);
            btnGotIt.setText(tip);
            dialog.show();

            // 打开目标应用
            dialog.findViewById(R.id.ew).setOnClickListener(v -> {
                // Dismisses, then opens the target package through DensityUtils.openApp.
                dialog.dismiss();
                DensityUtils.openApp(activity, packageName);
            });

            // 用其他应用分享
            dialog.findViewById(R.id.es).setOnClickListener(v -> {
                try {
                    // Started without a request code, so AppConfig.isSharing and shareActivity are
                    // not touched on this path; the dialog is dismissed whether or not a receiver
                    // was found.
                    activity.startActivity(finalIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            });
            dialog.findViewById(R.id.dd)// 取消
                    .setOnClickListener(v -> dialog.dismiss());
        }
    }

    public static void showErrorCode(final Activity activity, final int errorCode) {
        // The text is formatted from string lb and the app name in m7 before posting, so only the
        // toast and code mapping run on the UI thread.
        String appName = activity.getResources().getString(R.string.m7);
        final String message = String.format(activity.getString(R.string.lb), appName);
        try {
            activity.runOnUiThread(() -> {
                // Checks the message's last character: after "!", "," or "." the code follows a
                // space, otherwise it follows ", ". E.g. "Failed." with code 257 gives "Failed.
                // ErrorCode 257", and "Failed" gives "Failed, ErrorCode 257".
                if ("!,.".contains(message.substring(message.length() - 1))) {
                    ToastMaker.makeText(activity.getApplicationContext(),
                            message + " ErrorCode " + errorCode, Toast.LENGTH_LONG).show();
                } else {
                    ToastMaker.makeText(activity.getApplicationContext(),
                            message + ", ErrorCode " + errorCode, Toast.LENGTH_LONG).show();
                }

                // Values not listed in the switch keep ERROR_UNKNOWN; the listed ones fall into 0
                // to 3, 256 to 262 and 768 to 773.
                String errorCodeName = "ERROR_UNKNOWN";
                switch (errorCode) {
                    case 0:
                        errorCodeName = "ERROR_OK";
                        break;
                    case 1:
                        errorCodeName = "ERROR_SD_NOT_MOUNTED";
                        break;
                    case 2:
                        errorCodeName = "ERROR_SD_CREATE_SAVE_FOLDER_FAILED";
                        break;
                    case 3:
                        errorCodeName = "ERROR_SD_CREATE_SAVE_FOLDER_FAILED_EXCEPTION";
                        break;
                    case 256:
                        errorCodeName = "ERROR_SAVE_IMAGE_SD_NOT_MOUNTED";
                        break;
                    case 257:
                        errorCodeName = "ERROR_SAVE_IMAGE_NO_ENOUGH_SPACE";
                        break;
                    case 258:
                        errorCodeName = "ERROR_SAVE_IMAGE_FILE_NOT_FOUND";
                        break;
                    case 259:
                        errorCodeName = "ERROR_SAVE_IMAGE_IO_EXCEPTION";
                        break;
                    case 260:
                        errorCodeName = "ERROR_SAVE_IMAGE_OTHER_EXCEPTION";
                        break;
                    case 261:
                        errorCodeName = "ERROR_SAVE_IMAGE_OOM";
                        break;
                    case 262:
                        errorCodeName = "ERROR_SAVE_IMAGE_APPLY_FILTER_FAILED";
                        break;
                    case 768:
                        errorCodeName = "ERROR_LOAD_IMAGE_FILE_NOT_FOUND";
                        break;
                    case 769:
                        errorCodeName = "ERROR_LOAD_IMAGE_IO_EXCEPTION";
                        break;
                    case 770:
                        errorCodeName = "ERROR_LOAD_IMAGE_NPE";
                        break;
                    case 771:
                        errorCodeName = "ERROR_LOAD_IMAGE_FILE_SECURITY_EXCEPTION";
                        break;
                    case 772:
                        errorCodeName = "ERROR_LOAD_IMAGE_INVALID_IMAGE_SIZE";
                        break;
                    case 773:
                        errorCodeName = "ERROR_LOAD_IMAGE_FAILED_NO_EXCEPTION";
                        break;
                }
                String error = errorCodeName + "_" + errorCode;
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the save directory if missing, then proves it is writable by creating and deleting a
     * hidden .test.tmp file. Failures show a toast through showErrorCode: 2 when mkdirs returns
     * false, 3 when creating throws, and 4 when the probe fails.
     */
    public static boolean canWriteSaveDir(Activity activity) {
        boolean success = false;
        String saveDir = AppPreferences.getSaveDir(activity);
        try {
            File file = new File(saveDir);
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    showErrorCode(activity, 2);
                    return false;
                }
            }
        } catch (Exception e) {
            showErrorCode(activity, 3);
            e.printStackTrace();
            return false;
        }

        File file = new File(saveDir, ".test.tmp");
        try {
            // createNewFile returns false when the file already exists, so exists() decides
            // success, not the return value; a probe left from an earlier run still counts as
            // writable and is removed.
            file.createNewFile();
            if (file.exists()) {
                file.delete();
                success = true;
            }
        } catch (Exception e) {
            // Removes a probe file that may exist after a throw, so none is left behind.
            if (file.exists()) {
                file.delete();
            }
            e.printStackTrace();
        }

        if (!success) {
            showErrorCode(activity, 4);
            return false;
        }

        return true;
    }

    public static void showToast(final String tip) {
        Context context = CollageMakerApplication.getInstance();
        // Sits 60dp above the bottom edge, converted to pixels for the current density.
        int dy = DensityUtils.dpToPx(context, 60.0f);
        showToastAtOffset(tip, Toast.LENGTH_SHORT, dy);
    }

    public static void showToastForDuration(final String tip, int duration) {
        Context context = CollageMakerApplication.getInstance();
        int dy = DensityUtils.dpToPx(context, 60.0f);
        showToastAtOffset(tip, duration, dy);
    }

    /**
     * No thread switch happens here, unlike showToastOnUiThread. The first call creates the Toast
     * with its tip and duration, and setText and setDuration then apply the current values on
     * every call, including the first.
     */
    public static void showToastAtOffset(final String tip, int duration, int yOffset) {
        try {
            if (toast == null) {
                toast = ToastMaker.makeText(CollageMakerApplication.getInstance(), tip, duration);
            }
            toast.setText(tip);
            toast.setDuration(duration);
            // BOTTOM | CENTER with yOffset lifts the toast by that many pixels from the bottom
            // edge.
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, yOffset);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteCloudCache(final Context context) {
        // Runs on TaskExecutor so the listing and deletes stay off the calling thread. Only plain
        // files directly inside .clound are removed; subfolders and the folder itself stay.
        // listFiles returns null for a missing folder, which counts as nothing to delete.
        TaskExecutor.execute(() -> {
            try {
                String fileName = AppPreferences.getSaveDir(context) + "/.clound";
                File dir = new File(fileName);
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file.isFile()) {
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public static String copyCloudImageToFile(Context context, Uri uriPath) {
        // Tries MediaPathUtils.getRealPathFromUri first. Only when that yields null is the content
        // copied into .clound under the save directory, the folder that deleteCloudCache empties.
        String newPath = MediaPathUtils.getRealPathFromUri(context, uriPath);
        if (newPath == null) {
            String fileName = AppPreferences.getSaveDir(context) + "/.clound";
            MediaPathUtils.runInBackground(fileName);
            // Millisecond resolution in the yyyyMMdd_HHmmss.SSS pattern keeps names from calls in
            // the same second apart.
            fileName += "/photoGridMaker_" + new SimpleDateFormat("yyyyMMdd_HHmmss.SSS").format(new Date())
                    + ".cloud";
            Logger.debug("AppUtils", "copyCloudImageToFile : " + fileName);

            File destFile = new File(fileName);
            boolean copySuccess = false;
            BufferedInputStream in = null;
            BufferedOutputStream out = null;
            FileOutputStream fileOutputStream = null;
            try {
                in = new BufferedInputStream(context.getContentResolver().openInputStream(uriPath));
                fileOutputStream = new FileOutputStream(destFile);
                out = new BufferedOutputStream(fileOutputStream);
                // Copies in 4096-byte chunks until read returns -1; a read may fill less than the
                // buffer, so only len bytes are written each pass.
                byte[] buffer = new byte[4096];
                int len;
                while (-1 != (len = in.read(buffer))) {
                    out.write(buffer, 0, len);
                }
                // The flush comes before success is marked, so an error writing buffered bytes is
                // still caught, and newPath changes only after the whole copy is done.
                out.flush();
                copySuccess = true;
                newPath = fileName;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // Each stream is closed in its own try, so one failing close does not skip the
                // others.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // On failure the destination file is not removed here; the null return tells the
            // caller that no usable path exists.
            if (!copySuccess) {
                newPath = null;
            }
        }
        return newPath;
    }

    /**
     * 发送邮件
     *
     * @param appName       是内容
     */
    public static void sendFeedbackEmail(final Activity activity, final String appName, String title) {
        // Does nothing without an activity.
        if (activity == null) return;
        // These defaults stay when the package lookup throws NameNotFoundException.
        String versionName = "unknown";
        int versionCode = 0;
        try {
            versionName = "v" + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        StringBuilder basicInfo = new StringBuilder();
        // A non-empty appName opens the body, followed by blank lines, and the device block comes
        // after it.
        if (appName != null && !appName.equals("")) {
            basicInfo.append(appName);
            basicInfo.append("\n\n\n\n\n");
        }

        basicInfo.append("Photo Grid Maker ").append(versionName).append("_" + versionCode + "\n\n");
        basicInfo.append("Model:").append(Build.MODEL);
        basicInfo.append("GPUModel:").append(AppPreferences.getGpuModel(activity));
        basicInfo.append(",OS:v").append(Build.VERSION.RELEASE);
        basicInfo.append(",CPU:").append(Build.CPU_ABI);
        basicInfo.append(",ScreenSize:").append(activity.getResources().getDisplayMetrics().widthPixels).append("x").append(activity.getResources().getDisplayMetrics().heightPixels);
        basicInfo.append(",Screen density:").append(activity.getResources().getDisplayMetrics().densityDpi);
        // These sizes come from the private helpers below, in megabytes; each falls back to 100
        // when its query fails, so a reading of 100M can mean a failed query.
        basicInfo.append(",Total Internal Space:").append(getTotalInternalDiskSize() + "M");
        basicInfo.append(",Total External Space:").append(getTotalExternalDiskSize() + "M");
        basicInfo.append(",Free Internal Space:").append(getFreeInternalDiskSize() + "M");
        basicInfo.append(",Free External Space:").append(getFreeExternalDiskSize() + "M");
        basicInfo.append(",Free Space For Saving:").append((com.bumptech.glide.load.f.e(AppPreferences.getSaveDir(activity))) / 1024f / 1024f + "M");
        // Runtime totalMemory and freeMemory describe this process's Java heap, not device RAM;
        // both are divided by 1024 twice to give megabytes.
        basicInfo.append(",Total Memory:").append((Runtime.getRuntime().totalMemory()) / 1024f / 1024f);
        basicInfo.append(",Free Memory:").append((Runtime.getRuntime().freeMemory()) / 1024f / 1024f + "M");
        basicInfo.append(",").append(TimeZone.getDefault().getDisplayName(false, 0));

        // ACTION_SEND_MULTIPLE with a generic binary type, so the log attachments can go as an
        // EXTRA_STREAM list.
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("application/octet-stream");
        // 发送的目的地址
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        // 主题
        title = title + " " + versionName;
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // 发送内容
        intent.putExtra(Intent.EXTRA_TEXT, basicInfo.toString());

        // 附加log文件
        String tag = activity.getClass().getSimpleName();
        Logger.debug(tag, "BasicInfo=" + basicInfo.toString());
        // Logger.flush is called after the info is logged and before the log files are checked and
        // attached.
        Logger.flush();
        ArrayList<Uri> uris = new ArrayList<>();

        String logFilePath = getLogFilePath(activity);

        // Only these two names under getLogFilePath are checked; each one that exists is added as
        // a FileProvider content Uri.
        File file0 = new File(logFilePath + "/photogridmaker0.log");
        if (file0.exists()) {
            Uri fileUri0 = FileProvider.getUriForFile(activity, activity.getPackageName() + fileProviderSuffix, file0);
            uris.add(fileUri0);
        }

        File file1 = new File(logFilePath + "/photogridmaker1.log");
        if (file1.exists()) {
            Uri fileUri1 = FileProvider.getUriForFile(activity, activity.getPackageName() + fileProviderSuffix, file1);
            uris.add(fileUri1);
        }

        // With no log file present, the intent is sent without EXTRA_STREAM.
        if (!uris.isEmpty()) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }

        //打开指定的邮箱
        if (DensityUtils.isAppInstalled(activity, "com.google.android.gm")) {
            // When the mail package is installed the intent is pinned to it, so the chooser lists
            // only that app.
            intent.setPackage("com.google.android.gm");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The subject, which already ends with versionName, also serves as the chooser title.
        activity.startActivity(Intent.createChooser(intent, title));
    }

    // 内部存储总大小(M)，失败时为100
    private static float getTotalInternalDiskSize() {
        // Total size is blockCount times the f.b value kept in blockSize, brought to megabytes.
        // E.g. 1,000,000 blocks with blockSize 4096 give 4,096,000,000 bytes, /1024L gives
        // 4,000,000, and /1024.0F gives 3906.25. getBlockCountLong exists only from API 18; on
        // older systems its failure falls back to the int getBlockCount.
        float size;
        try {
            StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
            long blockSize = com.bumptech.glide.load.f.b(fs);
            long blockCount;
            try {
                blockCount = fs.getBlockCountLong();
            } catch (Throwable t) {
                t.printStackTrace();
                blockCount = fs.getBlockCount();
            }
            size = blockCount * blockSize / 1024L / 1024.0F;
            // !(size > 0) also catches NaN, besides zero and negatives, and turns each of them
            // into 100.
            if (!(size > 0.0F)) {
                size = 100.0F;
            }
        } catch (VerifyError e) {
            e.printStackTrace();
            size = 100.0F;
        } catch (Exception e) {
            e.printStackTrace();
            size = 100.0F;
        } catch (Error e) {
            e.printStackTrace();
            size = 100.0F;
        }
        return size;
    }

    // 外部存储总大小(M)，失败时为100
    private static float getTotalExternalDiskSize() {
        float size;
        try {
            // Same computation as the internal total, on the primary external storage path; StatFs
            // throws IllegalArgumentException for a path it cannot stat, which lands in the
            // Exception catch.
            StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long blockSize = com.bumptech.glide.load.f.b(fs);
            long blockCount;
            try {
                blockCount = fs.getBlockCountLong();
            } catch (Throwable t) {
                t.printStackTrace();
                blockCount = fs.getBlockCount();
            }
            size = blockCount * blockSize / 1024L / 1024.0F;
            if (!(size > 0.0F)) {
                size = 100.0F;
            }
        } catch (VerifyError e) {
            e.printStackTrace();
            size = 100.0F;
        } catch (Exception e) {
            e.printStackTrace();
            size = 100.0F;
        } catch (Error e) {
            e.printStackTrace();
            size = 100.0F;
        }
        return size;
    }

    // 内部存储剩余大小(M)，失败时为100
    private static float getFreeInternalDiskSize() {
        float size;
        try {
            StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
            long blockSize = com.bumptech.glide.load.f.b(fs);
            // The f.a value times blockSize is divided by 1024.0F twice, so both divisions are
            // floating point; the other size helpers truncate with a long division first.
            size = com.bumptech.glide.load.f.a(fs) * blockSize / 1024.0F / 1024.0F;
            if (!(size > 0.0F)) {
                size = 100.0F;
            }
        } catch (VerifyError e) {
            e.printStackTrace();
            size = 100.0F;
        } catch (Exception e) {
            e.printStackTrace();
            size = 100.0F;
        } catch (Error e) {
            e.printStackTrace();
            size = 100.0F;
        }
        return size;
    }

    // 外部存储剩余大小(M)，失败时为100
    private static float getFreeExternalDiskSize() {
        float size;
        try {
            StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long blockSize = com.bumptech.glide.load.f.b(fs);
            // Here the first division is by 1024L, so bytes below a whole kilobyte are dropped
            // before the float division; e.g. 1500 bytes give 1, then about 0.00098.
            size = com.bumptech.glide.load.f.a(fs) * blockSize / 1024L / 1024.0F;
            if (!(size > 0.0F)) {
                size = 100.0F;
            }
        } catch (VerifyError e) {
            e.printStackTrace();
            size = 100.0F;
        } catch (Exception e) {
            e.printStackTrace();
            size = 100.0F;
        } catch (Error e) {
            e.printStackTrace();
            size = 100.0F;
        }
        return size;
    }

    /**
     * 获取应用文件夹的位置
     */
    public static String getAppFolderPath() {
        // A fixed folder name at the external storage root. A plain file of that name is deleted
        // so a directory can take its place, and mkdirs gets one more try if the first fails and
        // the path is still no directory. The path is returned whether or not the folder now
        // exists.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Photo Grid Maker";
        File file = new File(path);
        if (file.exists() && !file.isDirectory()) {
            file.delete();
        }
        if (!file.exists()) {
            if (!file.mkdirs()) {
                if (!file.isDirectory()) {
                    if (file.mkdirs()) {
                    }
                }
            }
        }
        return path;
    }

    /**
     * 生成图片文件
     */
    public static File createImageFile(Activity activity, String extension) throws IOException {

        // The timestamp has second resolution; File.createTempFile adds a random part between
        // prefix and suffix, so two calls in the same second still get distinct files, ending in
        // ".org" plus the extension.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "photoGridMaker_" + timeStamp + "_";
        File fileFolder = null;

        fileFolder = new File(AppPreferences.getSaveDir(activity));

        // Creates and probes the folder and toasts on failure; if the folder is still unusable,
        // createTempFile throws the IOException this method declares.
        canWriteSaveDir(activity);

        File file = File.createTempFile(imageFileName, ".org" + extension, fileFolder);
        Logger.debug("AppUtils", "createNewFile:" + file.getAbsolutePath());
        return file;
    }

    // 生成文件(Camera)
    public static File createCameraTempFile(Activity activity, String extension) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The leading dot gives a hidden name in the save directory, and the extension is used
        // without the ".org" part that createImageFile adds.
        String imageFileName = ".Temp_" +
                timeStamp + "_";
        String f = AppPreferences.getSaveDir(activity);
        canWriteSaveDir(activity);
        File file = File.createTempFile(imageFileName, extension, new File(f));
        Logger.debug("AppUtils", "createCameraTempFile:" + file.getAbsolutePath());
        return file;
    }


    public static void reportCrash(final Throwable e) {
        try {
            // Records e as a non-fatal report. Any Throwable from the reporter is caught, so this
            // method never throws to its caller.
            Crashlytics.logException(e);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public static boolean isEnabled() {
        // Always true; no state is read.
        return true;
    }

}
