/*
 * Fragment that edits the free-layout background in one of three modes chosen by the BG_MODE
 * argument: a colour list (mode 1), a pattern list (8, 16 or 32), or blur (2) with a level seek
 * bar, a thumbnail strip and an optional gallery image. Edits go to BackgroundManager's current
 * item and are reported to the BackgroundPresenter, while the thumbnail strip is rebuilt from
 * ItemUtils.getFreeItems() whenever the item or selection changes. When the chosen background
 * needs unlocking and the user has changed something, confirm and back show an unlock prompt
 * instead of leaving. The confirm path ends in a guarded remove animation that runs at most once.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.adapter.ColorAdapter;
import com.jalralin.collagemaker.activity.adapter.ThumbnailAdapter2;
import com.jalralin.collagemaker.activity.adapter.PatternAdapter;
import com.jalralin.collagemaker.activity.adapter.SpacingItemDecoration2;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.freeitem.BackgroundManager;
import com.jalralin.collagemaker.photoproc.freeitem.FreeBackgroundItem;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.store.CloudStoreManager;

import java.util.ArrayList;
import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.CommonUtils;
import unnamed.BackgroundApplier;
import unnamed.BackgroundChangedEvent;
import unnamed.BackgroundPresenter;
import unnamed.BackgroundView2;
import unnamed.DensityUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventLogger;
import unnamed.Analytics;
import unnamed.LogBuilder;
import unnamed.Logger;
import unnamed.MediaPathUtils;
import unnamed.StoreItem;
import unnamed.ViewUtils;

public class FreeBackgroundFragment
    extends FreeBaseFragment<BackgroundView2, BackgroundPresenter>
    implements BackgroundView2, View.OnClickListener,
    SeekBar.OnSeekBarChangeListener,
    SharedPreferences.OnSharedPreferenceChangeListener {

  /**
   * Blur level control; its range is fixed to 0..4 in onViewCreated.
   */
  SeekBar mBlurLeverSeekBar;

  RecyclerView mThumbnailRv;

  LinearLayout filterSelected;

  RelativeLayout colorBarView;

  RecyclerView mColorSelectorRv;

  TextView mTitle;
  // 1 = color, 2 = blur, 8 / 16 / 32 = pattern
  int mode = 2;

  ColorAdapter colorAdapter;
  PatternAdapter backgroundAdapter;
  ThumbnailAdapter2 thumbnailAdapter;
  String bgId;
  private String bgLetter;

  StoreItem currentBg;

  private LinearLayoutManager layoutManager;

  private SpacingItemDecoration2 spaceDecoration;

  /**
   * Set only when bgInfo was found, so bgInfo is non-null wherever this flag is true and its
   * fileCount is read.
   */
  private boolean unlockRequired;
  private StoreItem bgInfo;
  private int centreX;
  private int centreY;
  /**
   * Saved and restored under the "mChanged" key; together with unlockRequired it decides whether
   * confirm or back shows the unlock prompt.
   */
  boolean changed;
  private View lockView;
  private View lockIconView;
  /**
   * Latched to true by startBlurTask and not cleared anywhere in this class.
   */
  private boolean applying = false;
  ArrayList<Bitmap> thumbnails;
  List<FreeItem> freeItems;
  /**
   * Gallery or blur image currently shown in the strip; when set, free-item thumbnails shift one
   * slot further right (see refreshThumbnails).
   */
  Uri customUri;

  /**
   * Adapter position of the highlighted thumbnail, or -1 before the first refresh.
   */
  private int selectedIndex = -1;

  @Override
  protected BackgroundPresenter createPresenter() {
    // bgId has to be assigned before the presenter is created, which is why onViewCreated reads
    // the arguments before calling super.
    return new BackgroundPresenter((ImageFreeActivity) getActivity(), bgId);
  }

  private void showColorBar() {
    ViewUtils.setVisibleOrGone(colorBarView, true);
    ViewUtils.setVisibleOrGone(filterSelected, false);
  }

  /**
   * Makes freeItem the selected item and the current background's source, redraws the background,
   * notifies the presenter and then resyncs the thumbnail highlight.
   */
  void applyFreeItem(FreeItem freeItem) {
    ItemHolder.getInstance().selectItem(freeItem);
    BackgroundManager.getInstance().getCurrentItem().setFreeItem(freeItem);
    BackgroundManager.getInstance().getCurrentItem().refreshBackground();

    presenter.onBackgroundChanged();
    onFreeItemSelected(freeItem);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    Analytics.logEvent(context, "BG编辑页显示");
    // Missing arguments keep the defaults: blur mode, centre (0,0) and a null bgId.
    if (getArguments() != null) {
      mode = getArguments().getInt("BG_MODE", 2);
      centreX = getArguments().getInt("CENTRE_X");
      centreY = getArguments().getInt("CENTRE_Y");
      bgId = getArguments().getString("BG_ID", "A1");
      bgLetter = getArguments().getString("BG_LETTER");
    }

    // The unlock lookup only happens when f.g(context) returns false and the store knows this
    // bgId; f.a then decides whether unlockRequired is set.
    if (!com.bumptech.glide.load.f.g(context)) {
      bgInfo = CloudStoreManager.getInstance().findBgItem(bgId);
      if (bgInfo != null && com.bumptech.glide.load.f.a(context, bgInfo.productId)) {
        unlockRequired = true;
      }
    }

    super.onViewCreated(view, savedInstanceState);

    Logger.debug("FreeBackgroundFragment", "onViewCreated: savedInstanceState=" + savedInstanceState);
    Logger.debug("FreeBackgroundFragment", "isGridContainerItemValid=" + ItemUtils.isCollageAllItemsValid());

    lockView = activity.findViewById(R.id.jh);
    lockIconView = activity.findViewById(R.id.js);

    // Both bottom panels get the same 109dp height so switching between them does not change the
    // layout height.
    ViewGroup.LayoutParams layoutParams = filterSelected.getLayoutParams();
    layoutParams.height = DensityUtils.dpToPx(context, 109f);
    filterSelected.setLayoutParams(layoutParams);

    layoutParams = colorBarView.getLayoutParams();
    layoutParams.height = DensityUtils.dpToPx(context, 109f);
    colorBarView.setLayoutParams(layoutParams);

    mBlurLeverSeekBar.setMax(4);
    // Starts the seek bar at the current item's stored blur level; this call throws if
    // BackgroundManager has no current item.
    mBlurLeverSeekBar.setProgress(BackgroundManager.getInstance().getCurrentItem().getBlurLevel());

    layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
    int spacing = DensityUtils.dpToPx(context, 10f);
    spaceDecoration = new SpacingItemDecoration2(spacing, spacing, spacing);
    mColorSelectorRv.setLayoutManager(layoutManager);
    // Programmatic setProgress calls also reach this listener, but onProgressChanged ignores them
    // because fromUser is false.
    mBlurLeverSeekBar.setOnSeekBarChangeListener(this);
    new FreeBackgroundColorListener(this, mColorSelectorRv);

    switch (mode) {
      case 1:
        colorAdapter = new ColorAdapter(context, true);
        spaceDecoration.setUseEdgeSpacing(true);
        mColorSelectorRv.addItemDecoration(spaceDecoration);
        mColorSelectorRv.setAdapter(colorAdapter);
        mTitle.setText(R.string.ci);
        ViewUtils.capitalizeFirst(mTitle, context);
        showColorBar();
        // If the current background is not a colour background, the adapter selection is cleared
        // (-1) rather than pointing at an unrelated colour.
        if (colorAdapter != null) {
          BackgroundItem currentItem = BackgroundManager.getInstance().getCurrentItem();
          if (currentItem == null || currentItem.getBackgroundMode() != 1) {
            colorAdapter.setSelectedPosition(-1);
          } else {
            colorAdapter.selectColor(currentItem.getBgColor());
            LogBuilder.scrollToPosition(context, 2, layoutManager, colorAdapter.getSelectedPosition());
          }
        }
        Logger.debug("TesterLog-Blur BG", "点击切换到颜色背景");
        break;

      case 8:
      case 16:
      case 32:
        Logger.debug("TesterLog-Collage", "点击切换到背景图案界面");
        mColorSelectorRv.addItemDecoration(spaceDecoration);
        BackgroundItem currentItem = BackgroundManager.getInstance().getCurrentItem();
        // This local shadows the customUri field, so pattern mode never sets the field that the
        // thumbnail code reads.
        Uri customUri = null;
        // A pattern URI is passed to the adapter only for tile or fit backgrounds, letting it mark
        // the pattern that is already applied.
        if (currentItem != null && (currentItem.isTileMode() || currentItem.isFitMode())) {
          customUri = currentItem.getPatternUri();
        }
        backgroundAdapter = new PatternAdapter(context, bgId, customUri, bgLetter);
        mColorSelectorRv.setAdapter(backgroundAdapter);
        showColorBar();
        break;

      case 2:
        setupBlurBackground();
        break;
    }
    int statusBarHeight = DensityUtils.getStatusBarHeight(context);
    // The reveal grows from the CENTRE_X/CENTRE_Y point, adjusted by the status bar height;
    // startBlurTask later reverses it around the same centre.
    BackgroundApplier.startRevealAnimation(view, centreX, centreY, statusBarHeight);
    com.bumptech.glide.load.f.a((SharedPreferences.OnSharedPreferenceChangeListener) this);
  }

  public void onItemChanged(GraphicsItem item) {
    // In blur mode the thumbnails are redrawn only when setupThumbnailList created thumbnailAdapter.
    if (presenter != null && mode == 2) {
      presenter.onItemChanged(item);
      if (thumbnails != null && thumbnailAdapter != null) {
        selectedIndex = refreshThumbnails();
        thumbnailAdapter.updateData(thumbnails, selectedIndex, customUri);
      }
    }
  }

  public void onFreeItemSelected(FreeItem freeItem) {
    if (freeItem != null && mode == 2 &&
            mThumbnailRv != null && thumbnails != null && thumbnailAdapter != null) {
      selectedIndex = refreshThumbnails();
      thumbnailAdapter.updateData(thumbnails, selectedIndex, customUri);
    }
  }

  @Override
  protected String getFragmentTag() {
    return "FreeBackgroundFragment";
  }

  public void onBlurSelected() {
    presenter.onBlurSelected();
    startBlurTask();
  }

  public void startBlurTask() {
    // Stops a second tap from starting the remove animation again while the first one is still
    // running.
    if (applying) return;
    applying = true;
    BackgroundApplier.removeWithAnimation(activity, this, centreX, centreY);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Undoes the prompt state set by handleBackPressed and onClick, and makes the lock views
    // visible again for the host activity.
    hideUnlockView();
    ViewUtils.setVisibleOrGone(lockView, true);
    ViewUtils.setVisibleOrGone(lockIconView, true);
    EventBus.getDefault().post(new BackgroundChangedEvent(1));
    com.bumptech.glide.load.f.b(this);
  }

  /**
   * Returns false after showing the unlock prompt when a locked background was changed; otherwise
   * returns true.
   */
  public boolean handleBackPressed() {
    if (unlockRequired && changed) {
      showUnlockView(bgInfo, getString(R.string.bi, bgInfo.fileCount));
      ViewUtils.setVisibilityIfChanged(lockView, View.INVISIBLE);
      ViewUtils.setVisibilityIfChanged(lockIconView, View.INVISIBLE);
    } else {
      return true;
    }
    return false;
  }

  private void setBlurLevel(int level) {
    if (getActivity() == null) {
      return;
    }
    presenter.setBlurLevel(level);
    // -1 leaves the seek bar where it is; any other level is mirrored to it, and since that change
    // is not fromUser it does not loop back through onProgressChanged.
    if (level != -1) {
      mBlurLeverSeekBar.setProgress(level);
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.dd) {
      onBlurSelected();
    } else if (id == R.id.d5) {
      // Confirm is blocked the same way as back: a changed locked background shows the prompt
      // instead of applying.
      if (unlockRequired && changed) {
        showUnlockView(bgInfo, getString(R.string.bi, bgInfo.fileCount));
        ViewUtils.setVisibilityIfChanged(lockView, View.INVISIBLE);
        ViewUtils.setVisibilityIfChanged(lockIconView, View.INVISIBLE);
      } else {
        presenter.onConfirm();
        startBlurTask();
      }
    } else if (id == R.id.rd) {
      pickImageFromGallery();
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.bw;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Only user drags are applied and saved as the preferred blur level.
    if (fromUser) {
      setBlurLevel(progress);
      AppPreferences.setBlurLevel(context, progress);
      Logger.debug("TesterLog-Blur BG", "调节模糊等级：" + progress);
    }
  }

  /**
   * Refills thumbnails from freeItems and returns the adapter position of the item used by the
   * current background. Positions are i+1 without a custom image and i+2 with one, because the
   * strip reserves one or two leading slots. For example, with three items and the current one at
   * i=1, the result is 2, or 3 when customUri is set. If nothing matches it returns 0, and with
   * duplicates the last match wins. It requires thumbnails and freeItems to be non-null.
   */
  private int refreshThumbnails() {
    thumbnails.clear();
    int index = 0;
    for (int i = 0; i < freeItems.size(); i++) {
      thumbnails.add(freeItems.get(i).getThumbnailBitmap());
      if (freeItems.get(i).equals(BackgroundManager.getInstance().getCurrentItem().getFreeItem())) {
        index = customUri == null ? (i + 1) : (i + 2);
      }
    }
    return index;
  }

  void loadCustomBackground(Uri srcUri) {
    Logger.debug("TesterLog-Background", "图库选图做自定义背景设置自定义背景");
    ((ImageFreeActivity) activity).showProgress();
    new FreeBackgroundPhotoLoader(this, srcUri).start();
  }

  public boolean isNotBlurMode() {
    return mode != 2;
  }

  public void updateCustomPreview(Uri path, boolean custom) {
    Logger.debug("TesterLog-Blur BG", "选图做自定义背景更新自定义背景缩略图");
    // A missing or deleted file falls back to the colour panel; otherwise the thumbnail strip
    // panel is shown.
    if (path == null || !MediaPathUtils.fileExists(path.getPath())) {
      showColorBar();
    } else {
      ViewUtils.setVisibleOrGone(colorBarView, false);
      ViewUtils.setVisibleOrGone(filterSelected, true);
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {

  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {

  }

  final void pickImageFromGallery() {
    //check if sdcard mounted
    if (!com.bumptech.glide.load.f.i()) {
      CommonUtils.showToastOnUiThread(activity, getString(R.string.lc));
      Logger.debug("TesterLog-Blur BG", "点击选取自定义背景时SD未挂载");
      return;
    }

    //check if path can write to sdcard
    if (!CommonUtils.canWriteSaveDir(activity)) {
      Logger.debug("TesterLog-Blur BG", "点击选取自定义背景时校验路径失败");
      return;
    }

    EventLogger.log("ImageBackgroundFragment:selectFromGallery");

    Intent intent = new Intent(Intent.ACTION_PICK);
    intent.setType("image/*");

    // ACTION_PICK is tried first, with ACTION_GET_CONTENT as the fallback; if neither resolves,
    // nothing happens. Request code 5 must match onActivityResult.
    if (intent.resolveActivity(activity.getPackageManager()) != null) {
      startActivityForResult(intent, 5);
    } else {
      EventLogger.log("BlurBackgroundFragment:selectFromGallery");

      intent = new Intent(Intent.ACTION_GET_CONTENT);
      intent.setType("image/*");

      if (intent.resolveActivity(activity.getPackageManager()) != null) {
        startActivityForResult(intent, 5);
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    Logger.debug("TesterLog-Background", "选图做自定义背景");
    // resultCode is not checked, so a cancelled pick only ends here because data is then null.
    if (requestCode == 5) {
      if (data != null) {
        Uri srcUri = data.getData();
        if (srcUri != null) {
          try {
            // If granting read access to the app's own package throws, the URI is passed through
            // resolveGooglePhotoUri before loading.
            getContext().grantUriPermission("photogridmaker.photocollagemaker.photogrid", srcUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
          } catch (Exception e) {
            e.printStackTrace();
            srcUri = MediaPathUtils.resolveGooglePhotoUri(srcUri);
          }

          loadCustomBackground(srcUri);
        } else {
          CommonUtils.showToastForDuration(getResources().getString(R.string.ia),
              Toast.LENGTH_SHORT);
        }
      }
    }
  }

  public void setupThumbnailList() {
    // Nothing is built while the activity reports busy or the current background is not in pattern
    // mode, which leaves thumbnailAdapter null and makes later refreshes skip.
    if (activity instanceof ImageFreeActivity) {
      if (((ImageFreeActivity) activity).isBusy()) {
        return;
      }
    }
    BackgroundItem currentItem = BackgroundManager.getInstance().getCurrentItem();
    if (currentItem == null || !currentItem.isPatternMode()) {
      return;
    }
    LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
    SpacingItemDecoration2 decoration = new SpacingItemDecoration2(DensityUtils.dpToPx(context, 15f),
        DensityUtils.dpToPx(context, 15f), DensityUtils.dpToPx(context, 15f));
    mThumbnailRv.setLayoutManager(layoutManager);
    mThumbnailRv.addItemDecoration(decoration);
    thumbnails = new ArrayList<>();
    freeItems = ItemUtils.getFreeItems();

    selectedIndex = refreshThumbnails();
    try {
      thumbnailAdapter = new ThumbnailAdapter2(getContext(), thumbnails, customUri, selectedIndex);
      mThumbnailRv.setAdapter(thumbnailAdapter);
      // With a custom image, position 1 is highlighted instead of the computed free-item index.
      if (customUri != null) {
        thumbnailAdapter.updateData(thumbnails, 1, customUri);
      }
    } catch (OutOfMemoryError ex) {
      System.gc();
      ex.printStackTrace();
    }

    new FreeBackgroundItemListener(this, mThumbnailRv);
  }

  private void setupBlurBackground() {
    // Clears any item selection and forces the current background into blur mode (2) before the
    // strip is built.
    ItemUtils.clearSelection();
    mTitle.setText(R.string.n8);
    ViewUtils.capitalizeFirst(mTitle, context);
    FreeBackgroundItem item = BackgroundManager.getInstance().getCurrentItem();
    if (item != null) {
      item.setMode(2);
      mBlurLeverSeekBar.setProgress(item.getBlurLevel());
      setupThumbnailList();
      ViewUtils.setVisibleOrGone(colorBarView, false);
      ViewUtils.setVisibleOrGone(filterSelected, true);
      Uri customBlurUri = item.getCustomBlurUri();
      // A stored custom blur image becomes customUri and is highlighted at position 1, then the
      // thumbnail panel is shown if its file still exists.
      if (customBlurUri != null) {
        customUri = customBlurUri;
        if (thumbnailAdapter != null) {
          thumbnailAdapter.updateData(thumbnails, 1, customUri);
        }
        updateCustomPreview(customUri, true);
      }
    }
    Logger.debug("TesterLog-Blur BG", "点击切换到调节模糊等级");
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (outState != null) {
      outState.putBoolean("mChanged", changed);
    }
  }

  @Override
  public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    if (savedInstanceState != null) {
      changed = savedInstanceState.getBoolean("mChanged");
    }
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    // A preference written under this background's id, or the "SubscribePro" key when f.g(context)
    // also returns true, removes the unlock requirement and hides the prompt straight away.
    if (TextUtils.equals(key, bgId)) {
      unlockRequired = false;
      hideUnlockView();
      ViewUtils.setVisibleOrGone(lockView, true);
      ViewUtils.setVisibleOrGone(lockIconView, true);
    } else if (TextUtils.equals(key, "SubscribePro") && com.bumptech.glide.load.f.g(context)) {
      unlockRequired = false;
      hideUnlockView();
      ViewUtils.setVisibleOrGone(lockView, true);
      ViewUtils.setVisibleOrGone(lockIconView, true);
    }
  }
}
