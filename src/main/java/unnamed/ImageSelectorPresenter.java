/*
 * Presenter behind the image selector screen: it launches the camera and Google Photos pickers,
 * turns their activity results into selected paths, and keeps an ImagePathAdapter and the view's
 * done button and count in step with the selected list. Results flow through handleActivityResult,
 * which routes by request code (5 pick, 4 camera, 11 Google Photos) to a per-source handler and
 * then to postProcessActivityResult. In subscribe mode one path is sent back as the activity
 * result, in edit mode the photo goes straight to ImageEditActivity, otherwise paths are added to
 * the view.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DiffUtil;

import com.jalralin.collagemaker.activity.BaseActivity;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.adapter.ImagePathAdapter;
import com.jalralin.collagemaker.activity.gallery.ui.GalleryMultiSelectGroupView;
import com.jalralin.collagemaker.appdata.AppBundleHelper;
import com.jalralin.collagemaker.appdata.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

public class ImageSelectorPresenter extends BaseSelectorPresenter<SelectorView> {
    public ImageSelectorPresenter() {
    }

    @Override
    public String getLogTag() {
        return "ImageSelectorPresenter";
    }

    public void onSelectStateChanged(boolean isSelVisible) {
        // nothing to do for the image selector
    }

    public void onReset() {
        // nothing to do for the image selector
    }

    /**
     * Returns a file Uri for the temp JPEG so the caller can pass it back into
     * handleActivityResult; it is null when activity is null, no camera app resolves, or the temp
     * file can't be created. The camera is launched only once the file exists.
     */
    public Uri takePhoto(BaseActivity activity, int requestCode) {
        if (activity == null) {
            return null;
        }
        EventLogger.log("CameraUtils:takePhoto-Activity");
        File photoFile = null;
        Uri photoUri = null;
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            try {
                photoFile = CommonUtils.createCameraTempFile(activity, ".jpg");
            } catch (Exception e) {
                Logger.error("CameraUtils", "take photo create file failed!", e);
                e.printStackTrace();
            }

            // Continue only if the temp File was successfully created
            if (photoFile != null) {
                // Above Android M the camera gets a FileProvider content Uri, since from Android N
                // on handing a file Uri to another app raises FileUriExposedException; older
                // versions get the plain file Uri.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    photoUri = FileProvider.getUriForFile(activity, CommonUtils.getPackageName2() + CommonUtils.fileProviderSuffix, photoFile);
                    Logger.info("CameraUtils", "getUriForFile uri=" + photoUri);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    takePictureIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    takePictureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                } else {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    takePictureIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    takePictureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                }
                // the take-photo request code is always used, whatever requestCode says
                activity.startActivityForResult(takePictureIntent, 4);
            }
        }

        // The returned Uri is rebuilt from the file path, not the FileProvider Uri placed in the
        // intent.
        if (photoFile != null)
            return MediaPathUtils.uriFromPath(photoFile.getAbsolutePath());
        else
            return null;
    }

    /**
     * Compares two path lists where item identity and content are both plain string equality; a
     * null list counts as empty.
     */
    private class ListDiffCallback extends DiffUtil.Callback {
        private List<String> files;
        private List<String> newFiles;

        ListDiffCallback(List<String> files, List<String> newFiles) {
            super();
            this.files = files;
            this.newFiles = newFiles;
        }

        @Override
        public int getOldListSize() {
            return files != null ? files.size() : 0;
        }

        @Override
        public int getNewListSize() {
            return newFiles != null ? newFiles.size() : 0;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return TextUtils.equals(files.get(oldItemPosition), newFiles.get(newItemPosition));
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return TextUtils.equals(files.get(oldItemPosition), newFiles.get(newItemPosition));
        }
    }

    /**
     * Updates the adapter after one removal: size is old count minus new count, and the list is
     * swapped and notified only when it is positive. Example: old 5, new 4 and deletePath at index
     * 2 give a removal at 2 and a change over 1 item from 2. The view is then scrolled to the last
     * item and its done state and count refreshed; false is returned only for a null adapter.
     */
    public boolean applyDeleteDiff(ImagePathAdapter adapter, List<String> newFiles, String deletePath) {
        if (adapter == null) {
            Logger.info(getLogTag(), "processDeleteEndDiff failed: adapter == null");
            return false;
        }
        List<String> oldItems = adapter.getItems();
        int size = (oldItems != null ? oldItems.size() : 0)
                - (newFiles != null ? newFiles.size() : 0);
        if (newFiles != null && oldItems != null && size > 0) {
            // Looked up in the old list before setItems replaces it; if the path is absent the
            // list is still swapped but nothing is notified.
            final int startPosition = oldItems.lastIndexOf(deletePath);
            adapter.setItems(newFiles);
            if (startPosition >= 0) {
                adapter.notifyItemRemoved(startPosition);
                adapter.notifyItemRangeChanged(startPosition, size);
            }
        }
        if (newFiles != null && newFiles.size() > 0) {
            view.setCurrentPosition(newFiles.size() - 1);
        }
        boolean isDoneEnable = newFiles != null && newFiles.size() > 0;
        view.setDoneEnabled(isDoneEnable);
        view.setSelectedCount(newFiles != null && newFiles.size() > 0 ? newFiles.size() : 0);
        return true;
    }

    /**
     * Same-size lists get no adapter notification. With old 3 and new 5, size is -2. An insertion
     * of 2 items is notified at index 3, and a change over 2 items starting there.
     */
    public boolean applyCalculateDiff(ImagePathAdapter adapter, List<String> newFiles, int lastDeletePosition, boolean needScroll) {
        if (adapter == null) {
            Logger.info(getLogTag(), "processCalculateDiff failed: adapter == null || newItems == null");
            return false;
        }
        List<String> oldItems = adapter.getItems();

        int size = (oldItems != null ? oldItems.size() : 0)
                - (newFiles != null ? newFiles.size() : 0);
        // Removal branch: one item is notified removed at lastDeletePosition and size items
        // changed from there, e.g. old 5, new 4 and position 1 give a removal at 1 and a change
        // over 1.
        if (newFiles != null && size > 0) {
            adapter.setItems(newFiles);
            adapter.notifyItemRemoved(lastDeletePosition);
            adapter.notifyItemRangeChanged(lastDeletePosition, size);
        }
        if (newFiles != null && size < 0) {
            // Since size is negative, start is the old list size, where the added paths begin.
            int start = newFiles.size() + size;
            adapter.setItems(newFiles);
            adapter.notifyItemRangeInserted(start, Math.abs(size));
            adapter.notifyItemRangeChanged(start, Math.abs(size));
        }
        // With no new list, getNewListSize reports 0, so the computed diff dispatches every old
        // item as removed.
        if (newFiles == null) {
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ListDiffCallback(adapter.getItems(), newFiles), true);
            adapter.setItems(newFiles);
            diffResult.dispatchUpdatesTo(adapter);
        }
        // Scrolling here is up to the caller, unlike the delete path, which always scrolls to the
        // last item.
        if (needScroll && newFiles != null && newFiles.size() > 0) {
            view.setCurrentPosition(newFiles.size() - 1);
        }

        boolean isDoneEnable = newFiles != null && newFiles.size() > 0;
        view.setDoneEnabled(isDoneEnable);
        view.setSelectedCount(newFiles != null && newFiles.size() > 0 ? newFiles.size() : 0);
        return true;
    }

    /**
     * Launches Google Photos' picker with request code 11 when it is installed and the selection
     * still has room; the limit is 10 in the limited version and 18 otherwise. If no resolved
     * picker belongs to Google Photos, nothing is started.
     */
    public void openGooglePhotos(BaseActivity activity, int existedSize, boolean currentImageItemHosted) {
        if (activity == null) {
            Logger.info(getLogTag(), "openGooglePhotos failed: activity = null");
            return;
        }

        Analytics.logEvent(context, "Click_Selector", "openGooglePhotos");

        if (!DensityUtils.isAppInstalled(context, "com.google.android.apps.photos")) {
            Logger.info(getLogTag(), "Google Photos not installed!");
        } else {
            int enabledSelectSize = AppConfig.isLimitedVersion() ? 10 : 18;

            // if >= maximum
            if (existedSize >= enabledSelectSize) {
                CommonUtils.showToastForDuration(activity.getResources().getString(R.string.cg, String.valueOf(enabledSelectSize)), Toast.LENGTH_SHORT);
                return;
            }

            Intent imgPickerIntent = new Intent();
            imgPickerIntent.setAction(Intent.ACTION_PICK);
            // Multiple picks are allowed only for a hosted item with at least two free slots:
            // limit 18 with 17 already selected leaves 1, so the picker is single-select.
            if (currentImageItemHosted && enabledSelectSize - existedSize > 1) {
                imgPickerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            } else {
                imgPickerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            }
            imgPickerIntent.setType("image/*");

            // to judge has  google photos gallery，then invoke
            PackageManager pm = context.getPackageManager();
            // Setting the component pins the intent to Google Photos' own pick activity; the loop
            // stops at the first match.
            List<ResolveInfo> resInfos = pm.queryIntentActivities(imgPickerIntent, 0);
            for (int i = 0; i < resInfos.size(); i++) {
                // pick out google gallery pkg name
                ResolveInfo resInfo = resInfos.get(i);
                if (resInfo != null) {
                    String packageName = resInfos.get(i).activityInfo.packageName;
                    if ("com.google.android.apps.photos".equals(packageName)) {
                        ComponentName componentName = new ComponentName(packageName, resInfos.get(i).activityInfo.name);
                        imgPickerIntent.setComponent(componentName);
                        activity.startActivityForResult(imgPickerIntent, 11);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns null for a null activity or intent and in single-select mode. Otherwise it tries the
     * group view's current selection, then the saved instance state, then the intent's
     * EXTRA_KEY_LIST_PATHS; the first list that is non-empty after dropping missing files wins,
     * and its source has already pushed it to view.setCheckedPaths.
     */
    public List<String> restoreCheckedPaths(BaseActivity activity, GalleryMultiSelectGroupView groupView, Bundle savedInstanceState) {
        if (activity == null || activity.getIntent() == null) {
            return null;
        }
        // mode 1 is the single-select gallery
        boolean enabledSingleSelect = AppConfig.isEditMode() || (AppConfig.isMultiSelectRestricted() &&
                groupView.getGalleryMode() == 1);

        boolean enabledMultipleSelect = !enabledSingleSelect;
        Logger.info(getLogTag(), "enabledMultipleSelect=" + enabledMultipleSelect);
        List<String> checkPaths = null;
        if (!enabledMultipleSelect) {
            Logger.info(getLogTag(), "Single select gallery, return null");
        } else {
            checkPaths = processBackDeleteCheckPaths(groupView);
            if (checkPaths != null && checkPaths.size() > 0)
                return checkPaths;
            LogBuilder.log("back delete check failed: checkPaths:", checkPaths, getLogTag());

            List<String> instancePaths = processInstanceRestorePaths(savedInstanceState);
            if (instancePaths != null && instancePaths.size() > 0)
                return instancePaths;
            Logger.info(getLogTag(), "Instance restore paths failed: instancePaths:" + instancePaths);

            List<String> intentPaths = processIntentRestorePaths(activity);
            if (intentPaths != null && intentPaths.size() > 0)
                return intentPaths;
            Logger.info(getLogTag(), "Intent restore paths failed: intentPaths:" + intentPaths);

            Logger.info(getLogTag(), "All restore paths process failed!");
        }
        return null;
    }

    /**
     * Keeps only the group view's selected paths whose files exist; an empty result becomes null
     * so the caller falls through to the next source.
     */
    private List<String> processBackDeleteCheckPaths(GalleryMultiSelectGroupView groupView) {
        List<String> checkedPaths = null;
        if (groupView == null) {
            Logger.info(getLogTag(), "processBackDeleteCheckPaths failed: groupView = null");
        } else {
            checkedPaths = groupView.getSelectedPaths();
            checkedPaths = MediaPathUtils.filterExistingPaths(checkedPaths);
            if (checkedPaths == null || checkedPaths.size() <= 0) {
                Logger.info(getLogTag(), "processBackDeleteCheckPaths failed: checkPaths = null");
                checkedPaths = null;
            } else {
                view.setCheckedPaths(checkedPaths);
            }
        }
        return checkedPaths;
    }

    /**
     * Same filtering as the group-view source, over the paths AppBundleHelper restores from the
     * saved bundle.
     */
    private List<String> processInstanceRestorePaths(Bundle savedInstanceState) {
        List<String> filePaths = null;
        if (savedInstanceState == null) {
            Logger.info(getLogTag(), "processInstanceRestorePaths failed: savedInstanceState = null");
        } else {
            filePaths = AppBundleHelper.restoreFilePaths(savedInstanceState);
            filePaths = MediaPathUtils.filterExistingPaths(filePaths);
            if (filePaths == null || filePaths.size() <= 0) {
                Logger.info(getLogTag(), "processInstanceRestorePaths failed: filePaths == null || filePaths.size() <= 0");
                filePaths = null;
            } else {
                view.setCheckedPaths(filePaths);
            }
        }
        return filePaths;
    }

    /**
     * Reads the launch intent's path list, the same key returnPathWithCount writes when it opens
     * the editor.
     */
    private List<String> processIntentRestorePaths(BaseActivity activity) {
        List<String> paths = null;
        Intent intent = activity.getIntent();
        if (intent == null) {
            Logger.info(getLogTag(), "processIntentRestorePaths failed: intent = null");
        } else if (!intent.hasExtra("EXTRA_KEY_LIST_PATHS")) {
            Logger.info(getLogTag(), "processIntentRestorePaths failed: hasExtraKey = false");
        } else {
            paths = intent.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS");
            paths = MediaPathUtils.filterExistingPaths(paths);
            if (paths == null || paths.size() <= 0) {
                Logger.info(getLogTag(), "processIntentRestorePaths failed: paths == null || paths.size() <= 0");
                paths = null;
            } else {
                view.setCheckedPaths(paths);
            }
        }
        return paths;
    }

    /**
     * Returns false when nothing is processed: a null activity, a non-OK result, or missing data
     * for anything but the camera. Otherwise it routes by request code and always ends in
     * postProcessActivityResult, returning true even if the handler produced nothing; an unknown
     * request code passes filePath through unchanged.
     */
    public boolean handleActivityResult(BaseActivity activity, int requestCode, int resultCode, Intent data, Uri filePath, boolean isForSubscribe) {
        Logger.info(getLogTag(), "processActivityResult start");
        EventLogger.log("ImageSelector:onActivityResult:" + requestCode + ", resultCode=" + resultCode + ", Intent=" + data + ", uri=" + filePath);
        if (activity == null) {
            Logger.info(getLogTag(), "processActivityResult failed: activity == null");
            return false;
        }

        ArrayList<Uri> paths = null;
        // A non-OK result, or missing data from any source but the camera (request 4, which writes
        // into its EXTRA_OUTPUT file and may return no data), deletes the file filePath names and
        // returns false; only the second case shows a toast.
        if (resultCode != Activity.RESULT_OK) {
            // when cancel camera, to delete
            MediaPathUtils.deleteFile(MediaPathUtils.getPathFromUri(filePath));
            Logger.info(getLogTag(), "processActivityResult failed: resultCode != Activity.RESULT_OK");
            return false;
        } else if (data == null && requestCode != 4) {
            // when cancel camera, to delete
            MediaPathUtils.deleteFile(MediaPathUtils.getPathFromUri(filePath));
            CommonUtils.showToastForDuration(activity.getString(R.string.ia), Toast.LENGTH_SHORT);
            return false;
        }
        // A pick or camera result replaces filePath with the handler's Uri; Google Photos fills
        // paths instead and leaves filePath as passed in.
        switch (requestCode) {
            case 5: // select photo
                filePath = processGeneralSelectPhoto(activity, requestCode, data);
                break;

            case 4: // take photo
                filePath = processTakePhotoResult(activity, requestCode, filePath, isForSubscribe);
                break;

            case 11: // Google Photos
                paths = processGooglePhotosSelect(activity, requestCode, data, isForSubscribe);
                break;

            default:
                break;
        }
        postProcessActivityResult(activity, filePath, paths, isForSubscribe);
        return true;
    }

    /**
     * Returns the picked Uri after granting the app's package read permission on it; if the grant
     * throws, the Uri is swapped for MediaPathUtils.resolveGooglePhotoUri's result. It is null for
     * a wrong request code, null data or no Uri.
     */
    @Nullable
    private Uri processGeneralSelectPhoto(BaseActivity activity, int requestCode, Intent data) {
        if (requestCode != 5) {
            Logger.info(getLogTag(), "processGeneralSelectPhoto failed: requestCode != MessageDef.SELECT_PHOTO_REQUEST_CODE");
            return null;
        }
        if (data == null) {
            Logger.info(getLogTag(), "processGeneralSelectPhoto failed: data == null");
            return null;
        }
        Uri uri = data.getData();
        if (uri != null) {
            try {
                activity.grantUriPermission("photogridmaker.photocollagemaker.photogrid", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception e) {
                e.printStackTrace();
                uri = MediaPathUtils.resolveGooglePhotoUri(uri);
            }
            return uri;
        } else {
            Logger.info(getLogTag(), "processGeneralSelectPhoto failed: uri == null");
            return null;
        }
    }

    /**
     * Grants read permission on the camera output, then rebuilds filePath from the absolute path
     * of the File that com.bumptech.glide.load.f.a returns and passes that path to
     * BackgroundApplier.apply.
     */
    @Nullable
    private Uri processTakePhotoResult(BaseActivity activity, int requestCode, Uri filePath, boolean isForSubscribe) {
        if (requestCode != 4) {
            Logger.info(getLogTag(), "processTakePhotoResult failed: requestCode != MessageDef.TAKE_PHOTO_REQUEST_CODE");
            return null;
        } else if (filePath == null) {
            Logger.info(getLogTag(), "processTakePhotoResult failed: uri == null");
            return null;
        } else {
            try {
                activity.grantUriPermission("photogridmaker.photocollagemaker.photogrid", filePath,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);

                Logger.info(getLogTag(), "Take photo filePath=" + filePath);
                File photoFile = com.bumptech.glide.load.f.a(activity, filePath);
                filePath = MediaPathUtils.uriFromPath(photoFile.getAbsolutePath());
                BackgroundApplier.apply(CommonUtils.getAppContext(), photoFile.getAbsolutePath());
                // In subscribe mode the path is sent back as the result at once; in edit mode the
                // editor opens and the selector finishes; otherwise the caller adds the path to
                // the view.
                if (isForSubscribe) {
                    String bundle = photoFile.getAbsolutePath();
                    returnSelectedPath(activity, bundle);
                } else {
                    if (AppConfig.isEditMode()) {
                        returnPathWithCount(activity, MediaPathUtils.getPathFromUri(filePath), 1);
                    }
                }
            } catch (Exception e) {
                // On any failure the file is deleted and null returned, which
                // postProcessActivityResult reports with a toast because the camera route never
                // fills a paths list.
                e.printStackTrace();
                // when exception, to delete
                MediaPathUtils.deleteFile(MediaPathUtils.getPathFromUri(filePath));
                filePath = null;
            }
        }
        return filePath;
    }

    /**
     * Copies picked cloud images, up to the free slots, into local files and returns their Uris;
     * each copy goes back as the result in subscribe mode, opens the editor in edit mode, or is
     * added to the view. Returns an empty list when the result has no ClipData and null when the
     * selection is already full.
     */
    @Nullable
    private ArrayList<Uri> processGooglePhotosSelect(BaseActivity activity, int requestCode, Intent data, boolean isForSubscribe) {
        if (requestCode != 11) {
            Logger.info(getLogTag(), "processGooglePhotosSelect failed: requestCode != MessageDef.GOOGLE_PHOTOS_REQUEST_CODE");
            return null;
        }
        if (data == null) {
            Logger.info(getLogTag(), "processGooglePhotosSelect failed: data == null");
            return null;
        }

        if (activity.getIntent() == null) {
            return null;
        }

        boolean enabledSingleSelect = AppConfig.isEditMode();
        Logger.info(getLogTag(), "enabledSingleSelect=" + enabledSingleSelect);

        ArrayList<Uri> paths = new ArrayList<>();
        int existedSize = view.getSelectedCount();
        Logger.info(getLogTag(), "return from googlephotos, selected photo size = " + existedSize);
        int enabledSelectSize = AppConfig.isLimitedVersion() ? 10 : 18;

        ClipData clipData = data.getClipData();
        if (clipData == null) {
            return paths;
        }

        int clipCount = clipData.getItemCount();
        // Free slots cap the count: limit 18, 15 already selected and 5 picked give min(5, 3) = 3,
        // so only the first 3 clip items are used.
        int enableSize = Math.min(clipCount, enabledSelectSize - existedSize);
        if (enableSize > 0) {
            for (int i = 0; i < enableSize; i++) {
                ClipData.Item item = clipData.getItemAt(i);
                Uri uri = item.getUri();
                if (uri != null) {
                    try {
                        activity.grantUriPermission("photogridmaker.photocollagemaker.photogrid", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } catch (Exception e) {
                        e.printStackTrace();
                        uri = MediaPathUtils.resolveGooglePhotoUri(uri);
                    }
                    String filePath = CommonUtils.copyCloudImageToFile(context, uri);
                    // Items whose copy yields no path are skipped and left out of the returned
                    // list.
                    if (!TextUtils.isEmpty(filePath)) {
                        if (isForSubscribe) {
                            returnSelectedPath(activity, filePath);
                        } else {
                            if (enabledSingleSelect) {
                                returnPathWithCount(activity, filePath, 1);
                            } else {
                                view.addPath(filePath);
                            }
                        }
                        paths.add(MediaPathUtils.uriFromPath(filePath));
                    }
                }
            }
            return paths;
        }

        // no room left for more pictures
        return null;
    }

    /**
     * A non-null Uri goes back as the result in subscribe mode or is turned into a path and added
     * to the view; with no Uri a toast appears only when paths is null, so an empty Google Photos
     * list stays silent.
     */
    private void postProcessActivityResult(BaseActivity activity, Uri filePath, ArrayList<Uri> paths, boolean isForSubscribe) {
        if (filePath != null && isForSubscribe) {
            String filePathForShare = MediaPathUtils.getPathFromUri(filePath);
            returnSelectedPath(activity, filePathForShare);
        } else {
            boolean pathsAvailable = paths != null;
            if (filePath != null) {
                String selectedPhotoPath = MediaPathUtils.getPathFromUri(filePath);
                view.addPath(selectedPhotoPath);
            } else if (!pathsAvailable) {
                Logger.info(getLogTag(), "postProcessActivityResult failed: uri == null");
                CommonUtils.showToastForDuration(context.getResources().getString(R.string.ia), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Edit mode takes the picked photo straight into the editor; count is how many photos were
     * picked, always 1 here.
     */
    private void returnPathWithCount(Activity activity, String filePath, int count) {
        // The single path travels under EXTRA_KEY_LIST_PATHS, the key processIntentRestorePaths
        // reads, and finishing takes the selector off the back stack.
        ArrayList<String> paths = new ArrayList<>();
        paths.add(filePath);
        Intent intent = new Intent(activity, ImageEditActivity.class);
        intent.putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", paths);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Sends one existing file path back under EXTRA_KEY_FILE_PATH with RESULT_OK, clears the
     * callbacks and finishes with the R.anim.aa exit animation; a missing file only shows a long
     * toast and the activity stays open.
     */
    private void returnSelectedPath(Activity activity, String filePath) {
        if (!MediaPathUtils.fileExists(filePath)) {
            CommonUtils.showToastForDuration(activity.getString(R.string.ia), Toast.LENGTH_LONG);
        } else {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_KEY_FILE_PATH", filePath);
            activity.setResult(Activity.RESULT_OK, intent);
            AppConfig2.get().clearCallbacks();
            activity.finish();
            activity.overridePendingTransition(0, R.anim.aa);
        }
    }

    /**
     * The gallery loader callbacks are cleared before filtering, so they are cleared even when this
     * returns false. Success finishes with result code 4097 and the surviving paths under ADD_PATHS.
     */
    public boolean returnPathsToFree(Activity activity, ArrayList<String> filePaths) {
        if (activity == null || filePaths == null) {
            Logger.info(getLogTag(), "return2Free failed, activity == null || filePaths == null");
            return false;
        } else {
            AppConfig2.get().clearCallbacks();
            filePaths = MediaPathUtils.filterExistingPaths(filePaths);
            if (filePaths == null || filePaths.size() <= 0) {
                CommonUtils.showToastForDuration(activity.getString(R.string.ia), Toast.LENGTH_LONG);
                return false;
            } else {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("ADD_PATHS", filePaths);
                activity.setResult(4097, intent);
                activity.finish();
                activity.overridePendingTransition(0, R.anim.aa);
                return true;
            }
        }
    }
}
