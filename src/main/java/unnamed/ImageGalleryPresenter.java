/*
 * Presenter that puts chosen images into collage grid cells, either by replacing the selected cell
 * or by filling empty cells in turn. It also launches Google Photos or the camera and turns their
 * results into file paths or a URI for the view. takePhoto returns the URI of its temporary file,
 * and the caller passes that URI back into handleActivityResult. Request code 4 marks camera
 * results and 11 marks Google Photos results. The selected cell index is saved under
 * "mPreviousSelectedIndex", and onCreate reselects the cell at selectedIndex, which stays -1
 * unless onRestoreInstanceState has already run.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.BaseActivity;
import com.jalralin.collagemaker.appdata.AppConfig;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import photogridmaker.photocollagemaker.photogrid.R;

public class ImageGalleryPresenter extends BasePresenter2<ListCallback> implements ItemReplacer.Callback {

  /**
   * Used as the log tag and returned by getTag.
   */
  private String TAG = "ImageGalleryPresenter";

  /**
   * Index to reselect after recreation; -1 means nothing is selected, and onRestoreInstanceState fills it
   * from the saved bundle.
   */
  private int selectedIndex = -1;

  /**
   * Built when the presenter is created, using the inherited context and this presenter as the
   * replacer's callback.
   */
  private ItemReplacer replacer = ItemReplacer.create(context, this);

  /**
   * When true, takePhoto skips the 18-photo limit.
   */
  private boolean unlimited;

  public ImageGalleryPresenter(boolean unlimited) {
    super();
    this.unlimited = unlimited;
  }

  @Override
  public boolean onCreate(Intent intent, Bundle args, Bundle savedInstanceState) {
    super.onCreate(intent, args, savedInstanceState);

    GridImageItem item = ItemUtils.getGridImageAt(selectedIndex);
    // instanceof is false for null, so when there is no image at the index the selection and the
    // view are left as they are.
    if (item instanceof GridImageItem) {
      GridImageItem correctImageItem = (GridImageItem) item;
      ItemUtils.setSelectedItem(correctImageItem);
      view.invalidateItems();
    }
    return true;
  }

  @Override
  public boolean isAdjusting() {
    return false;
  }

  @Override
  public String getTag() {
    return TAG;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    Logger.debug(TAG, "onSaveInstanceState");
    GridContainerItem gridContainerItem = ItemUtils.getCollageItem();
    // This local hides the field; -1 is saved when there is no grid container.
    int selectedIndex = -1;
    if (gridContainerItem instanceof GridContainerItem) {
      selectedIndex = ((GridContainerItem) gridContainerItem).getSelectedIndex();
    }
    outState.putInt("mPreviousSelectedIndex", selectedIndex);
  }

  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState) {
    Logger.debug(getTag(), "onRestoreInstanceState");
    // The default of 0 applies only when the key is absent; onSaveInstanceState always writes the key,
    // possibly as -1.
    selectedIndex =
        savedInstanceState.getInt("mPreviousSelectedIndex", 0);
  }

  /**
   * Returns false when no image cell is selected; otherwise returns the replacer's result for that
   * cell.
   */
  public boolean replaceSelectedImage(String filePath) {
    GridImageItem selectedItem = ItemUtils.getCollageSelectedImage();
    if (!(selectedItem instanceof GridImageItem)) {
      Logger.debug(TAG, "processReplaceItem failed: selectedItem not a ImageItem");
      return false;
    }
    GridImageItem gridImageItem = (GridImageItem) selectedItem;
    return replacer.replace(gridImageItem, filePath);
  }

  public boolean fillEmptyImage(String filePath) {
    GridImageItem currentGridItem;
    GridImageItem selectedItem = ItemUtils.getCollageSelectedImage();
    if (!(selectedItem instanceof GridImageItem)) {
      Logger.debug(TAG, "processReplaceItem failed: selectedItem not a ImageItem");
      return false;
    }
    currentGridItem = (GridImageItem) selectedItem;
    // The cell selected on entry is still the one replaced; the view is only told that selection
    // moved on to the next empty cell.
    if (itemManager.selectNextEmpty(currentGridItem)) view.onNextItemSelected();
    return replacer.replace(currentGridItem, filePath);
  }


  /**
   * Marks the start of a replace on the view; onSelectionChanged marks its end.
   */
  public void resetSelection() {
    view.onReplaceStarted();
    view.invalidateItems();
  }

  /**
   * ok does not change the outcome: the view is told the replace finished and is redrawn either
   * way.
   */
  public void onSelectionChanged(boolean ok) {
    view.onReplaceFinished();
    view.invalidateItems();
  }

  public void openGooglePhotos(Fragment fragment, int startIndex, boolean unLimitPhotos) {
    if (fragment == null || !fragment.isAdded()) {
      Logger.debug(TAG, "openGooglePhotos failed: activity = null");
      return;
    }
    Analytics.logEvent(context, "Click_Selector", "openGooglePhotos:Fragment");

    // Nothing is launched when Google Photos is not installed.
    boolean exists = DensityUtils.isAppInstalled(context, "com.google.android.apps.photos");
    if (!exists) {
      Logger.debug(TAG, "Google Photos not installed!");
      return;
    }

    // 18 is the photo limit; at or past it a toast shows the limit and nothing is launched.
    if (startIndex >= 18) {
      CommonUtils.showToastForDuration(fragment.getResources()
          .getString(R.string.cg, String.valueOf(18)), Toast.LENGTH_SHORT);
      return;
    }

    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_PICK);
    // Multiple selection needs more than one free slot: startIndex 16 leaves 2 and allows it,
    // while 17 leaves 1 and asks for a single photo.
    if (unLimitPhotos && 18 - startIndex > 1) {
      intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
    } else {
      intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
    }
    intent.setType("image/*");
    final List<ResolveInfo> resolveInfoList =
        context.getPackageManager().queryIntentActivities(intent, 0);

    // Only the Google Photos activity among the pick handlers is started; if none matches, the
    // method returns without launching anything.
    for (int i = 0; i < resolveInfoList.size(); i++) {
      ResolveInfo info = resolveInfoList.get(i);
      if (info != null) {
        String name = info.activityInfo.packageName;
        if ("com.google.android.apps.photos".equals(name)) {
          intent.setComponent(new ComponentName(name, info.activityInfo.name));
          // Request code 11 routes the result to the Google Photos branch of handleActivityResult.
          fragment.startActivityForResult(intent, 11);
          return;
        }
      }
    }
  }

  /**
   * imageUri is the camera temp-file URI returned by takePhoto; a cancelled or failed result
   * deletes that file.
   */
  public void handleActivityResult(AppCompatActivity activity, int requestCode, int resultCode,
                                   Intent data,
                                   Uri imageUri) {
    Logger.debug(TAG, "processActivityResult start");
    EventLogger.log("ImageSelector:onActivityResult:" + requestCode
               + ", resultCode=" + resultCode
               + ", Intent=" + data + ", uri=" + imageUri);

    if (activity == null) {
      Logger.debug(TAG, "processActivityResult failed: activity == null");
      return;
    }

    if (resultCode != Activity.RESULT_OK) {
      MediaPathUtils.deleteFile(MediaPathUtils.getPathFromUri(imageUri));
      Logger.debug(TAG, "processActivityResult failed: resultCode != Activity.RESULT_OK");
      return;
    }

    // A camera result may arrive with null data because the photo is written to the EXTRA_OUTPUT
    // location; every other request needs data.
    if (data == null && requestCode != 4) {
      MediaPathUtils.deleteFile(MediaPathUtils.getPathFromUri(imageUri));
      CommonUtils.showToastForDuration(activity.getString(R.string.ia), Toast.LENGTH_SHORT);
      return;
    }
    ArrayList<String> cloudList = new ArrayList<>();
    if (requestCode == 4) {
      if (requestCode != 4) {
        Logger.debug(TAG,
            "processTakePhotoResult failed: requestCode != MessageDef.TAKE_PHOTO_REQUEST_CODE");
        imageUri = null;
      } else if (imageUri != null) {
        try {
          activity.grantUriPermission("photogridmaker.photocollagemaker.photogrid",
              imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
          Logger.debug(TAG, "Take photo filePath=" + imageUri);
          File file = f.a(activity, imageUri);
          String filePath = file.getAbsolutePath();
          imageUri = MediaPathUtils.uriFromPath(filePath);
        } catch (Exception e) {
          e.printStackTrace();
          MediaPathUtils.deleteFile(MediaPathUtils.getPathFromUri(imageUri));
          imageUri = null;
        }
      } else {
        Logger.debug(TAG, "processTakePhotoResult failed: uri == null");
        imageUri = null;
      }
    } else if (requestCode == 11 && data != null && activity.getIntent() != null) {
      int selectedSize = ItemUtils.getGridItemCount();
      Logger.debug(TAG, "return from googlephotos, selected photo size = " + selectedSize);
      ClipData clipData = data.getClipData();
      if (clipData != null) {
        // In template mode the cap is the grid item count; otherwise it is the free slots under
        // 18. With 5 items and 20 picked photos, 13 are taken.
        int remains = selectedSize;
        if (!AppConfig.isTemplateMode()) {
          remains = 18 - selectedSize;
        }
        int length = Math.min(clipData.getItemCount(), remains);
        // length is zero or less when the grid already holds 18 or more items, and then nothing is
        // copied.
        if (length > 0) {
          for (int i = 0; i < length; i++) {
            ClipData.Item dataItem = clipData.getItemAt(i);
            Uri tempUri = dataItem.getUri();
            if (tempUri != null) {
              try {
                activity.grantUriPermission("photogridmaker.photocollagemaker.photogrid",
                    tempUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
              } catch (Exception e) {
                e.printStackTrace();
                // If granting permission throws, the URI is passed through resolveGooglePhotoUri
                // and copying is still attempted.
                tempUri = MediaPathUtils.resolveGooglePhotoUri(tempUri);
              }
              String filePath = CommonUtils.copyCloudImageToFile(context, tempUri);
              // Photos whose copy gives no file path are skipped, so cloudList may hold fewer
              // paths than length.
              if (TextUtils.isEmpty(filePath)) {
                continue;
              }
              cloudList.add(filePath);
            }
          }
        }
      }
    }

    // Copied cloud images take precedence; otherwise the camera image's path is passed to
    // view.setTitle.
    if (cloudList.size() > 0) {
      ((ListCallback) view).setItems(cloudList);
    } else if (imageUri != null) {
      String path = MediaPathUtils.getPathFromUri(imageUri);
      view.setTitle(path);
    }
  }

  /**
   * Returns a URI for the camera temp file only when the capture intent was started. It returns
   * null when the fragment is detached, the activity is not an AppCompatActivity, the limit is
   * reached, no camera app resolves or the file cannot be created.
   */
  public Uri takePhoto(Fragment fragment, int startIndex) {
    Uri result = null;

    if (fragment == null || fragment.getActivity() == null) {
      Logger.debug(TAG, "processStartUpCamera failed: fragment == null || fragment.getActivity() == null");
      return null;
    }

    if (!(fragment.getActivity() instanceof AppCompatActivity)) {
      Logger.debug(TAG, "processStartUpCamera failed: activity not a AppCompatActivity instance");
      return null;
    }

    Activity activity = (BaseActivity) fragment.getActivity();
    if (!unlimited && startIndex >= 18) {
      CommonUtils.showToastForDuration(activity.getString(R.string.cg, String.valueOf(18)), Toast.LENGTH_SHORT);
      return null;
    }

    File tempFile = null;
    if (fragment.getActivity() == null) {
      Logger.debug("CameraUtils", "takePhoto failed, fragment == null || fragment.getActivity() == null");
    } else {
      EventLogger.log("CameraUtils:takePhoto-Fragment");

      Activity cameraActivity = fragment.getActivity();
      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      // A null resolution means no app handles image capture, so tempFile stays null and the
      // method returns null.
      if (intent.resolveActivity(cameraActivity.getPackageManager()) != null) {
        try {
          tempFile = CommonUtils.createCameraTempFile(cameraActivity, ".jpg");
        } catch (Exception e) {
          Logger.error("CameraUtils", "take photo create file failed!", e);
          e.printStackTrace();
          tempFile = null;
        }
        if (tempFile != null) {
          Uri fileUri;
          // Above API 23 a FileProvider content URI is passed, because newer Android versions
          // reject file URIs handed to other apps. The authority is the package name plus the
          // provider suffix.
          if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            String fileProvider =
                    CommonUtils.getPackageName2()+ CommonUtils.fileProviderSuffix;
            fileUri = FileProvider.getUriForFile(cameraActivity, fileProvider, tempFile);
            Logger.debug("CameraUtils", "getUriForFile uri=" + fileUri);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
          } else {
            fileUri = Uri.fromFile(tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
          }
          // Request code 4 routes the result to the camera branch of handleActivityResult.
          fragment.startActivityForResult(intent, 4);
        }
      }
    }

    if (tempFile != null) {
      // The returned URI is built from the file path, not the FileProvider URI given to the
      // camera.
      result = MediaPathUtils.uriFromPath(tempFile.getAbsolutePath());
    }
    return result;
  }

  @SuppressLint("CheckResult")
  public void fillEmptyImages(final ArrayList<String> filePaths) {
    if (itemManager == null) {
      Logger.debug(TAG, "processReplaceItem failed: mGridContainerItem == null");
      return;
    }
    // Tells the view a replace has started; onSelectionChanged ends it when the background work
    // emits or fails.
    resetSelection();

    // Runs on the io scheduler and delivers to the main thread. It emits true after the loop,
    // false when no image cell is selected, or an error when an image cannot be initialised; each
    // of these ends in onSelectionChanged.
    Observable.<Boolean>create(emitter -> {
      // Each path fills the currently selected cell and then moves the selection to the next empty
      // cell. The loop stops once none remains, so with three paths and two reachable empty cells
      // the third path is dropped.
      for (String filePath : filePaths) {
        GridImageItem currentGridItem;
        GridImageItem selectedItem = ItemUtils.getCollageSelectedImage();

        if (!(selectedItem instanceof GridImageItem)) {
          Logger.debug(TAG, "processReplaceItem failed: selectedItem not a ImageItem");
          emitter.onNext(false);
          return;
        }
        currentGridItem = (GridImageItem) selectedItem;
        currentGridItem.updateItem();
        currentGridItem.setImageUri(MediaPathUtils.uriFromPath(filePath));
        boolean initResult = false;
        try {
            itemManager.replaceFilePath(filePath, currentGridItem.getIndex());
            initResult = currentGridItem.initImage();
            Logger.debug(TAG, "replace item init result: " + initResult);
        } catch (OutOfMemoryError oom) {
            currentGridItem.updateItem();
            System.gc();

            Logger.debug(TAG, DensityUtils.getStackTraceString(oom));
            if (!initResult) {
              initResult = currentGridItem.initImage();
            }
            Logger.debug(TAG, "occur OOM but again load, initResult:" + initResult);
        }

        // The background is refreshed only after an image loads successfully.
        if (initResult) {
          itemManager.refreshBackground();
        }

        // A failed load stops the remaining paths; cells filled before it keep their new images.
        if (!initResult) {
          emitter.onError(new Exception("replace item init failed"));
          return;
        }
        boolean hasNextEmpty = itemManager.selectNextEmpty(currentGridItem);
        if (!hasNextEmpty) {
          break;
        }
      }
      emitter.onNext(true);
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
      .subscribe(replacedItem -> onSelectionChanged(replacedItem),
         throwableError -> onSelectionChanged(false), () -> {
      });
  }
}
