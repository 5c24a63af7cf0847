/*
 * Runs the photo picker shown over the collage editor. The gallery view reports picks, camera
 * shots and folder changes through listener callbacks, and the fragment passes the chosen paths to
 * its presenter. In template mode each pick fills the next empty cell or replaces the selected
 * one. Otherwise each change to the selection rebuilds the whole collage with a default layout for
 * the new photo count. Callbacks such as setTotalCount, setProgress, onLoaded and onReady update
 * the editor views, and a pending camera Uri is held from onCameraRequested to onActivityResult
 * and kept across state saves along with the template name, template JSON and single-image flag.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.gallery.ui.GalleryMultiSelectGroupView;
import com.jalralin.collagemaker.appdata.AppBundleHelper;
import com.jalralin.collagemaker.appdata.AppConfig;
import com.jalralin.collagemaker.appdata.LayoutUtils;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.NavigationAction;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoGridManager;
import com.jalralin.collagemaker.store.CloudStoreManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.Analytics;
import unnamed.BackgroundApplier;
import unnamed.DelayedTaskRunner;
import unnamed.DensityUtils;
import unnamed.GalleryListener;
import unnamed.ImageGalleryPresenter;
import unnamed.ListCallback;
import unnamed.Logger;
import unnamed.MediaPathUtils;
import unnamed.CommonUtils;
import unnamed.StoreTemplateItem;
import unnamed.ViewUtils;

public class ImageGalleryFragment extends BaseAttachFragment<ListCallback, ImageGalleryPresenter>
    implements ListCallback, GalleryListener, PhotoGridManager.LoadCallback {

  /**
   * Taken from the activity first and from saved state second, then saved again in
   * onSaveInstanceState under "mTemplateName".
   */
  private String templateName;
  /**
   * Looked up by name in the cloud store or rebuilt from saved JSON; its photoCount caps the
   * selection and decides whether Google Photos allows more than one pick.
   */
  private StoreTemplateItem templateInfo;

  TextView mBtnSelectedFolder;
  AppCompatImageView mSignMoreLessView;
  GalleryMultiSelectGroupView mGalleryGroupView;
  /**
   * Set when a camera shot is requested, handed to the presenter with the result and then cleared;
   * kept across recreation under "IMAGE_PATH_FROM_CAMERA".
   */
  private Uri pendingCameraUri;

  /**
   * True in template mode when no cell was selected on entry and an empty cell could be selected;
   * picks then fill empty cells instead of replacing the selected cell.
   */
  private boolean isSingleMode;
  /**
   * Cleared once the selection reaches two photos, so the single-image settings are copied to the
   * collage settings only once.
   */
  private boolean isSingle;

  /**
   * Falls back to 6 when there are no arguments or no key; callers test the value as a whole (8)
   * and as bit flags (2).
   */
  private int getGalleryMode() {
    final Bundle arguments = getArguments();
    return arguments == null ? 6 : arguments.getInt("Key.Gallery.Mode", 6);
  }

  /**
   * This switches the info view between a fixed height above the gallery (shown) and a weighted
   * fill (hidden). It does nothing until both mContentView and mEditLayoutView exist.
   */
  protected void setBottomPanelVisible(final boolean visible) {

    if (mContentView == null || mEditLayoutView == null) {
      return;
    }
    final LinearLayout.LayoutParams layoutParams =
        (LinearLayout.LayoutParams) mContentView.getLayoutParams();
    // Width is the screen width less 50dp. Height is the gallery content height less 25dp, and
    // both branches use that height.
    final int editViewWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 50.0f);
    final int editViewHeight =
        mGalleryGroupView.getContentHeight(context) - DensityUtils.dpToPx(context, 25.f);
    if (visible) {
      // Screen height minus (gallery content height + 50dp); for example a 1920px screen with
      // 1200px content at density 2 gives 1920 - (1200 + 100) = 620px.
      layoutParams.height = DensityUtils.getScreenHeight(context) - findBackgroundView();
      layoutParams.weight = 0;
      Logger.debug("ImageGalleryFragment", "layoutParams.height: " + layoutParams.height);
      mEditLayoutView.setBounds(new Rect(0, 0, editViewWidth, editViewHeight));
    } else {
      layoutParams.height = 0;
      layoutParams.weight = 1;
      layoutParams.gravity = Gravity.CENTER;
      mEditLayoutView.setBounds(new Rect(0, 0, 0, editViewHeight));
    }
    mContentView.setLayoutParams(layoutParams);
  }

  @Override
  public int getSelectedItemIndex() {
    GridContainerItem gridContainerItem = ItemUtils.getCollageItem();
    if (gridContainerItem instanceof GridContainerItem) {
      return gridContainerItem.getSelectedIndex();
    }
    return -1;
  }

  @Override
  public void onImagesSelected(ArrayList<String> selectedPaths, String selectedPath) {
    // The path is marked on the collage container first, then the whole list goes to
    // processSelectedImages, whose template or collage branch decides what the pick does.
    mGridContainerItem.markItemForRemoval(selectedPath);
    processSelectedImages(selectedPaths, selectedPath);
  }

  @Override
  protected Rect createDisplayRect(int viewWidth, int viewHeight) {
    // For example, a 1800px view at density 2 with a 150px selected bar leaves 1800 - 100 - 150 =
    // 1550px.
    int height = viewHeight - DensityUtils.dpToPx(context, 50) - GalleryMultiSelectGroupView
        .getSelectedBarHeight(context);
    return new Rect(0, 0, viewWidth, height);
  }

  @Override
  public void setItems(final ArrayList<String> items) {
    // New items are appended to the gallery's current selection, and the merged list is written
    // back before it is used.
    ArrayList<String> list = mGalleryGroupView.getSelectedPaths();
    if (f.b(getGalleryMode())) {
      list.addAll(items);
      mGalleryGroupView.setSelectedPaths(list);
      // In template mode only single mode fills cells with the new items; outside template mode
      // the whole merged selection is rebuilt.
      if (AppConfig.isTemplateMode()) {
        if (isSingleMode) {
          presenter.fillEmptyImages(items);
        }
      } else {
        processSelectedImages(mGalleryGroupView.getSelectedPaths(), null);
      }
    }
    if (f.e(getGalleryMode())) {
      // This branch reads the first item, so it expects a non-empty list.
      mGalleryGroupView.setSingleSelection(items.get(0));
    }
  }

  @Override
  public void onPathChosen(final String path) {
    presenter.replaceSelectedImage(path);
  }

  @Override
  public void setTotalCount(final int size) {
    // onLoaded makes these three views visible again.
    ViewUtils.setVisibilityIfChanged(mItemView, View.GONE);
    ViewUtils.setVisibilityIfChanged(mBackgroundView, View.GONE);
    ViewUtils.setVisibilityIfChanged(mDoodleView, View.GONE);
    resetEditLayout();
    ((ImageEditActivity) activity).setSinglePhotoMode(size == 1);
    // The add button stays enabled below 18 photos, the same cap used for the selection outside
    // template mode.
    setAddButtonEnabled(size < 18);
  }

  @Override
  public void onFolderChanged(final String path) {
    if (TextUtils.isEmpty(path) || mGalleryGroupView == null) {
      return;
    }
    // The Google Photos entry opens that picker instead of listing a folder. Multiple picks need
    // gallery-mode bit value 2, and in template mode they also need a template asking for more
    // than one photo; a null templateInfo leaves it false.
    if (path.equalsIgnoreCase("/Google Photos")) {
      boolean enable = false;
      if (AppConfig.isTemplateMode()) {
        if (templateInfo != null && templateInfo.photoCount > 1) {
          enable = (getGalleryMode() & 2) == 2;
        }
      } else {
        enable = (getGalleryMode() & 2) == 2;
      }
      presenter.openGooglePhotos(this, mGalleryGroupView.getSelectedCount(), enable);
    } else {
      // Other folders use their file name as the button label, except Recent, which shows a string
      // resource.
      final String fileName = MediaPathUtils.getFileName(path);
      mBtnSelectedFolder.setText(fileName);
      if (fileName.equalsIgnoreCase("Recent")) {
        mBtnSelectedFolder.setText(R.string.ju);
      }
    }
  }

  @Override
  public void onFolderRemoved(final String folderName) {
  }

  @Override
  public void onCameraRequested(final int requestCode) {
    // The presenter returns the Uri the shot is written to; onActivityResult needs it again.
    pendingCameraUri = presenter.takePhoto(this, mGalleryGroupView.getSelectedCount());
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    presenter.handleActivityResult(activity, requestCode, resultCode, data, pendingCameraUri);
    // Cleared after use so that a later result cannot reuse the same Uri.
    pendingCameraUri = null;
  }

  public void onClickBtnCancel(View view) {
    f.c(activity, ImageGalleryFragment.class);
  }

  /**
   * Apply and cancel both call f.c with this class; apply only adds a navigation event in template
   * mode.
   */
  public void onClickBtnApply(View view) {
    if (AppConfig.isTemplateMode()) {
      Analytics.logNavigation(context, NavigationAction.NEXT);
    }
    f.c(activity, ImageGalleryFragment.class);
  }

  public void onClickBtnFolder(View view) {
    mGalleryGroupView.toggleFolders();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // In template mode the template is looked up in the cloud store by name, and only if that
    // fails is it rebuilt from the JSON saved in onSaveInstanceState. A JSON error leaves
    // templateInfo null, which onViewCreated reports.
    if (AppConfig.isTemplateMode()) {
      templateName = ((ImageEditActivity) activity).getAutoShowName();
      if (templateName == null && savedInstanceState != null) {
        templateName = savedInstanceState.getString("mTemplateName");
      }
      templateInfo = CloudStoreManager.getInstance().findTemplateItem(templateName);
      if (templateInfo == null && savedInstanceState != null) {
        String frameBeanJson = savedInstanceState.getString("mFrameBean");
        StoreTemplateItem itemTemp;
        try {
          itemTemp = frameBeanJson == null ? null : StoreTemplateItem.fromJson(new JSONObject(frameBeanJson));
        } catch (JSONException e) {
          e.printStackTrace();
          itemTemp = null;
        }
        templateInfo = itemTemp;
      }
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // The tools menu is refreshed only in template mode with a collage present.
    if (AppConfig.isTemplateMode() && mGridContainerItem != null) {
      mToolsMenuLayout.refreshStatus();
    }

    // Undoes what onViewCreated set up: the gallery is released, the info panel collapsed, the
    // borders hidden and item selection cleared.
    mGalleryGroupView.release();
    setBottomPanelVisible(false);
    hideItemBorder();
    ItemUtils.clearSelection();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Gallery pause, reload and stop follow the fragment's pause, resume and stop.
    mGalleryGroupView.pause();
  }

  @Override
  public void onResume() {
    super.onResume();
    mGalleryGroupView.reload();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Template name and JSON are written only when present; onCreate reads them back under the
    // same keys, and onViewStateRestored reads "mIsSingle".
    if (outState != null) {
      if (templateName != null) {
        outState.putString("mTemplateName", templateName);
      }
      if (templateInfo != null) {
        outState.putString("mFrameBean", templateInfo.json);
      }
      outState.putBoolean("mIsSingle", isSingle);
    }
    // Saved as a string, empty when no shot is pending; onViewStateRestored reads it back through
    // AppBundleHelper.
    outState.putString("IMAGE_PATH_FROM_CAMERA",
        pendingCameraUri != null ? pendingCameraUri.toString() : "");
  }

  @Override
  public void onStop() {
    super.onStop();
    mGalleryGroupView.stop();
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The right side runs only when the current cell is unselected. If an empty cell can then be
    // selected, single mode fills cells in order; otherwise the current cell is marked selected so
    // that picks replace it.
    if (mGridContainerItem != null && AppConfig.isTemplateMode()) {
      GraphicsItem graphicsItem = mGridContainerItem.getSelectedItem();
      isSingleMode = !graphicsItem.selected && mGridContainerItem.selectNextEmpty((GridImageItem) null);
      if (!isSingleMode) {
        graphicsItem.selected = true;
      }
      ItemUtils.setSelectedItem(mGridContainerItem);
      invalidateItems();
    }
    if (!AppConfig.isTemplateMode()) {
      showItemBorder();
    }

    // Snapshot of the single-item state, overwritten from saved state in onViewStateRestored when
    // one exists.
    isSingle = ItemUtils.isCollageSingleItem();
    ViewUtils.setHeavyTypeface(context, mBtnSelectedFolder);
    mGalleryGroupView.setInitialPosition(0);
    mGalleryGroupView.setListener(this);
    mGalleryGroupView.setEditMode(true);
    mGalleryGroupView.setGalleryMode(getGalleryMode());
    mEditLayoutView.reset();

    // Template mode caps the selection at the template's photo count; without template data no cap
    // is set and the missing state is reported.
    if (AppConfig.isTemplateMode()) {
      if (templateInfo != null) {
        mGalleryGroupView.setMaxSelectCount(templateInfo.photoCount);
      } else {
        CommonUtils.reportCrash(new IllegalStateException("mFrameBean == null"));
      }
    } else {
      // Replacing a cell (mode 8) takes one photo: a tap chooses it at once
      mGalleryGroupView.setMaxSelectCount(getGalleryMode() == 8 ? 1 : 18);
    }
    setBottomPanelVisible(true);
    // The edit layout refresh is posted 100 ms later, after the panel resize above.
    DelayedTaskRunner.postDelayed(() -> this.mEditLayoutView.refresh(15), 100);
  }

  @Override
  public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    final GridContainerItem item = mGridContainerItem;
    if (item != null) {
      // Re-checks the collage's photos in the gallery so the shown selection matches the collage
      // after recreation.
      mGalleryGroupView.setSelectedPaths(item.getFilePaths());
    }
    // Restores the pending camera Uri from the bundle, so a result that arrives after recreation
    // can still use it.
    pendingCameraUri = AppBundleHelper.getImageUri(savedInstanceState);

    if (savedInstanceState != null) {
      isSingle = savedInstanceState.getBoolean("mIsSingle");
    }
  }

  /**
   * Returns the gallery content height plus 50dp; setBottomPanelVisible subtracts this from the
   * screen height.
   */
  protected int findBackgroundView() {
    final int padding = DensityUtils.dpToPx(context, 50.0f);
    return mGalleryGroupView.getContentHeight(context) + padding;
  }

  /**
   * Marks the selected image's file path as the gallery's single selection; does nothing unless
   * that image is a GridImageItem.
   */
  public void isImageEditActivity() {
    ImageItem item = ItemUtils.getCollageSelectedImage();
    if (item instanceof GridImageItem) {
      GridImageItem gridImageItem = (GridImageItem) item;
      final String path =
          MediaPathUtils.getPathFromUri(gridImageItem.getImageUri());
      mGalleryGroupView.setSingleSelection(path);
    }
  }

  @Override
  public void updateSignIcon(boolean sign) {
    final AppCompatImageView imageView = mSignMoreLessView;
    final int resId = sign ? R.drawable.fj : R.drawable.fh;
    if (imageView != null) {
      imageView.setImageResource(resId);
    }
  }

  @Override
  public void onLoaded(boolean ready) {
    // Reverses setTotalCount: the three views are shown, the edit layout state is reset and the
    // items are redrawn.
    ViewUtils.setVisibilityIfChanged(mItemView, View.VISIBLE);
    ViewUtils.setVisibilityIfChanged(mBackgroundView, View.VISIBLE);
    ViewUtils.setVisibilityIfChanged(mDoodleView, View.VISIBLE);
    resetEditLayoutState();
    invalidateItems();
  }

  @Override
  public void onReady(boolean ready) {
    ((ImageEditActivity) activity).setSinglePhotoMode(ready);
    hideItemBorder();
  }

  @Override
  protected String getFragmentTag() {
    return "ImageGalleryFragment";
  }

  @Override
  public boolean shouldShowBackButton() {
    return true;
  }

  @Override
  protected ImageGalleryPresenter createPresenter() {
    return new ImageGalleryPresenter(f.e(getGalleryMode()));
  }

  @Override
  protected int getLayoutId() {
    return R.layout.cj;
  }

  @Override
  public void setTitle(String title) {
    // The argument is used as a photo path, and empty values are ignored. In multi mode it is
    // added when fewer than 18 are selected and the collage is rebuilt with it; it is then
    // recorded in recents, applied through BackgroundApplier, the Recent folder is chosen and the
    // gallery reloads.
    if (TextUtils.isEmpty(title)) return;

    ArrayList<String> list = mGalleryGroupView.getSelectedPaths();
    // At 18 selected the path is not added, yet it still goes to recents and the folder switch
    // below.
    if (f.b(getGalleryMode()) &&
        list.size() < 18) {
      list.add(title);

      mGalleryGroupView.markSelected(title);
      mGalleryGroupView.setSelectedPaths(list);
      processSelectedImages(mGalleryGroupView.getSelectedPaths(), title);
    }
    if (f.e(getGalleryMode())) {
      mGalleryGroupView.setSingleSelection(title);
    }
    mGalleryGroupView.insertRecentPath(title);
    BackgroundApplier.apply(activity, title);
    AppPreferences.setSelectedFolder(context, "/Recent");
    mGalleryGroupView.reload();
  }

  @Override
  public void setProgress(int progress) {
    setEditLayoutState(progress);
  }

  /** The selection moved on to the next empty cell. */
  @Override
  public void onNextItemSelected() {
    invalidateItems();
  }

  /** The selected cell loses its border while its photo is replaced. */
  @Override
  public void onReplaceStarted() {
    hideItemBorder();
  }

  @Override
  public void onReplaceFinished() {
    showItemBorder();
  }

  @Override
  public void processSelectedImages(ArrayList<String> selectedPaths, String selectedPath) {
    // Template mode uses only the single path, filling the next empty cell or replacing the
    // selected one; the list and edit readiness are ignored.
    if (AppConfig.isTemplateMode()) {
      if (isSingleMode) {
        presenter.fillEmptyImage(selectedPath);
      } else {
        presenter.replaceSelectedImage(selectedPath);
      }
      return;
    }

    // Outside template mode nothing happens until the editor is ready or while the list is empty.
    if (!isEditReady()) {
      return;
    }
    if (selectedPaths == null || selectedPaths.size() <= 0) {
      return;
    }

    Logger.debug("TesterLog-Collage", "本次拼图选图，张数：" + selectedPaths.size());

    // Switching from a single image to a collage: carry the single-image settings over
    if (isSingle && selectedPaths.size() == 2) {
      isSingle = false;
      // Copies settings from the single-image side (true) to the collage side (false): position
      // mode, background mode and, by that mode, the pattern Uri (16, 32) or the colour (1).
      AppPreferences.setPositionMode(context, AppPreferences.getPositionMode(context, true), false);
      final int currentPos = AppPreferences.getBackgroundMode(context, true);
      AppPreferences.setBackgroundMode(context, currentPos, false);
      switch (currentPos) {
        case 16:
        case 32:
          AppPreferences
              .setPatternUri(context, AppPreferences.getPatternUri(context, true), false);
          break;
        case 1:
          AppPreferences
              .setBackgroundColor(context, AppPreferences.getBackgroundColor(context, true), false);
          break;
      }
    }
    // Resets to template index 0 and stores the default layout for this photo count; for example
    // three paths store LayoutUtils.getDefaultLayoutIndex(3) under count 3.
    mGridContainerItem.setTemplateIndex(0);
    AppPreferences.setLayoutId(context, selectedPaths.size(),
        LayoutUtils.getDefaultLayoutIndex(selectedPaths.size()));
    // A copy is passed, so changes to rect do not alter mMaxDisplaySize.
    final Rect rect = new Rect(mMaxDisplaySize);
    presenter
        .initCollage(selectedPaths, rect, null, null, true, ((ImageEditActivity) activity).getImageLoader());
    // Selection is cleared after the rebuild so that no old item stays selected.
    ItemUtils.clearSelection();
  }
}
