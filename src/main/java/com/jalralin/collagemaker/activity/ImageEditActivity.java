/*
 * Runs the photo editing screen. It reads the photo paths, the mode and the store template from
 * the intent or from saved state, and passes them to ImageEditPresenter.initCollage. It then
 * serves as the presenter's view by showing and hiding menus, panels, the seek bar and overlays.
 * ItemView gesture callbacks go to the presenter first and then refresh whichever panel is open,
 * while EventBus menu events and button clicks open panels or leave the screen. State is shared
 * through ItemUtils, ItemHolder and AppConfig's mode, plus the autoShowType, autoShowName and
 * frameBean fields, which onSaveInstanceState writes and onCreate reads back. Going to the crop or
 * result screen finishes this activity after the paths are put into the intent.
 */
package com.jalralin.collagemaker.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.Subscribe;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.BorderFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.FrameBackgroundFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageBackgroundFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageBgListFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCollageFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCustomStickerFilterFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFilterFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFrameFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageGalleryFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageRatioFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageRotateFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageTextFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.LayoutFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.ImageTattooFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.TattooFragment;
import com.jalralin.collagemaker.activity.widget.EditLayoutView;
import com.jalralin.collagemaker.activity.widget.EditToolsMenuLayout;
import com.jalralin.collagemaker.activity.widget.SeekBarWithTextView;
import com.jalralin.collagemaker.advertisement.card.CardAdManager;
import com.jalralin.collagemaker.appdata.AppBundleHelper;
import com.jalralin.collagemaker.appdata.AppConfig;
import com.jalralin.collagemaker.appdata.LayoutUtils;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.NavigationAction;
import com.jalralin.collagemaker.filter.ISCropFilter;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundView;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.DoodleView;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoGridManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.TextItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.SwapOverlapView;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ShapeItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.StickerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridImageItem;
import com.jalralin.collagemaker.store.CloudStoreManager;
import com.jalralin.collagemaker.store.StoreBgFragment;
import com.jalralin.collagemaker.store.StoreDetailFragment;
import com.jalralin.collagemaker.store.StoreFilterFragment;
import com.jalralin.collagemaker.store.StoreStickerFragment;
import com.jalralin.collagemaker.store.StoreFontFragment;

import java.util.ArrayList;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.AdBannerManager;
import unnamed.AdLifecycle;
import unnamed.BitmapCache2;
import unnamed.BundleBuilder;
import unnamed.ClickFilter;
import unnamed.DensityUtils;
import unnamed.DelayedTaskRunner;
import unnamed.EditPanelListener;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventLogger;
import unnamed.FontLoader;
import unnamed.ImageEditPresenter;
import unnamed.ImageEditView;
import unnamed.ImageLoadManager;
import unnamed.ImageLoadTask;
import unnamed.ImageMenuItem;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import unnamed.LogBuilder;
import unnamed.Logger;
import unnamed.MediaPathUtils;
import unnamed.StartSaveEvent;
import unnamed.StoreTemplateItem;
import unnamed.CommonUtils;
import unnamed.Analytics;
import unnamed.ViewUtils;

/**
 * Besides the presenter's view, the activity is three listeners. It takes its own button clicks as
 * View.OnClickListener, canvas gestures as ItemView.ItemViewListener and custom sticker seek bar
 * changes as SeekBar.OnSeekBarChangeListener.
 */
public class ImageEditActivity extends BaseMvpActivity<ImageEditView, ImageEditPresenter>
    implements ImageEditView, View.OnClickListener, ItemView.ItemViewListener, EditPanelListener,
    SeekBar.OnSeekBarChangeListener {

  /**
   * Set to -1 when no panel should open by itself. restoreLastPanel reads 0 to 4 to choose the
   * sticker, tattoo, filter, text or background-list panel, and then resets the field to -1 so the
   * panel opens only once.
   */
  private int autoShowType;
  /**
   * Store item name from the intent. In template mode it is also the key for looking up frameBean,
   * and reloadPhotoGrid compares a picked frame's name with it to skip reloading the frame already
   * shown. It is cleared to null after a non-template restoreLastPanel uses it.
   */
  private String autoShowName;
  /**
   * Template for the current collage. It is found through CloudStoreManager by autoShowName. After
   * a restart, when that lookup returns null, it is parsed from the JSON that onSaveInstanceState
   * stored under mFrameBean.
   */
  private StoreTemplateItem frameBean;
  /**
   * Created in onCreate only when initFailed is false, so it can stay null. Every initCollage call
   * receives it, and onDestroy clears it only when it exists.
   */
  private BitmapCache2 imageLoader;

  /**
   * Layout views. This class reads them but never assigns them.
   */
  BackgroundView mBackgroundView;
  ViewGroup mBannerAdLayout;
  View mBtnAdd2Grid;
  LinearLayout mBtnBack;
  View mBtnBackground;
  View mBtnPhotoOnPhoto;
  TextView mBtnRatio;
  FrameLayout mBtnSave;
  ViewGroup mCollageMenu;
  ViewGroup mCollageMenuLayout;
  View mCropLayout;
  ViewGroup mCustomStickerMenuLayout;
  View mCustomStickerMenuMask;
  View mDeleteLayout;
  DoodleView mDoodleView;
  EditLayoutView mEditLayoutView;
  TextView mEditPage;
  EditText mEditText;
  EditToolsMenuLayout mEditToolsMenu;
  View mFilterLayout;
  View mFlipHLayout;
  View mFlipVLayout;
  View mGalleryLayout;
  View mGridAddLayout;
  ImageView mImgAlignLineH;
  ImageView mImgAlignLineV;
  LinearLayout mInsideLayout;
  ItemView mItemView;
  AppCompatImageView mIvRotate;
  View mMenuMask;
  FrameLayout mMiddleMaskLayout;
  LinearLayout mRatioAndBgLayout;
  View mRotateLayout;
  SeekBarWithTextView mSeekBar;
  View mStickerCropLayout;
  View mStickerEraserLayout;
  View mStickerFilterLayout;
  View mStickerFlipHLayout;
  View mStickerFlipVLayout;
  View mSwapLayout;
  SwapOverlapView mSwapOverlapView;
  TextView mSwapToastView;
  TextView mTvAdd2Grid;
  TextView mTvBackground;
  TextView mTvPhotoOnPhoto;
  TextView mTvRotate;

  /**
   * Starts true. restoreFilePaths sets it from EXTRA_KEY_FAST_COLLAGE, onCreate overrides it from
   * saved state and turns it off for returns from custom sticker crop, and onSaveInstanceState
   * writes it out.
   */
  private boolean enabledShowCollageLayout = true;
  /**
   * Keeps the collage menu's slide-in to at most one play per activity instance. Once it has
   * played, later showCollageMenu calls only scroll the menu back to its start edge.
   */
  private boolean menuAnimationPlayed = false;

  /** Opened again from the result page to go on editing the same photos. */
  private boolean isFromResultActivity() {
    return getIntent() != null && getIntent().getBooleanExtra("EXTRA_KEY_FROM_RESULT_PAGE", false);
  }

  /** Reopened by the crop screen. */
  private boolean isFromOtherActivity() {
    return getIntent() != null && getIntent().getBooleanExtra("FROM_CROP", false);
  }

  /**
   * Returns the CROP_FILTER parcel only when FROM_CROP is true. Otherwise it returns null, and
   * that null goes on to initCollage as it is.
   */
  @SuppressWarnings("deprecation")
  @Nullable
  private ISCropFilter getCropFilter() {
    ISCropFilter isCropFilter = null;
    if (getIntent() != null && getIntent()
        .getBooleanExtra("FROM_CROP", false)) {
      isCropFilter = getIntent().getParcelableExtra("CROP_FILTER");
    }
    LogBuilder.log("ISCropFilter=", isCropFilter, "ImageEditActivity");
    return isCropFilter;
  }

  @Override
  public boolean isNotShowingTattoo() {
    // The negation of f.b for ImageTattooFragment, the same check that isFragmentShown makes.
    return !f.b(this, ImageTattooFragment.class);
  }

  /**
   * refreshMenu and refreshBottomBar fall back to this whenever their conditions fail, so the row
   * only stays up in collage editing outside template mode.
   */
  public void hideBottomLayout() {
    ViewUtils.setVisibleOrGone(mRatioAndBgLayout, false);
  }

  /**
   * A closing panel brings the ratio/background row back; refreshMenu hides it again when the
   * current selection has no use for it.
   */
  @Override
  public void showBottomLayout() {
    ViewUtils.setVisibleOrGone(mRatioAndBgLayout, true);
    refreshMenu();
  }

  @Override
  public void setItemBackgroundOnly(boolean enabled) {
    if (mItemView != null) {
      mItemView.setBackgroundOnly(enabled);
    }
  }

  @Override
  public void refresh() {
    if (mItemView != null) {
      mItemView.invalidate();
    }
  }

  public String getAutoShowName() {
    return this.autoShowName;
  }

  public BitmapCache2 getImageLoader() {
    return this.imageLoader;
  }

  /**
   * Does nothing while backPressHelper reports that it is exiting, so a save tap that races with
   * exit does not start a second screen. Otherwise it clears the saved path and unbinds the image
   * load callback. It then hands the current paths, plus the template name in template mode, to
   * ImageResultActivity and finishes this activity.
   */
  protected void openResultPage() {
    Logger.debug("ImageEditActivity",
        LogBuilder.newBuilder("AppExitStatus=").append(backPressHelper.isExiting()).toString());
    if (!backPressHelper.isExiting()) {
      Analytics.logNavigation(this, NavigationAction.SAVE);
      Intent intent = new Intent();
      PhotoGridManager.getInstance(this).setSavedPath(null);
      ImageLoadManager.getInstance((ImageLoadTask.Callback) null).bind(null);
      // The paths come from the live items rather than from the launching intent, so photos added
      // or removed while editing are reflected.
      ArrayList<String> filePaths = ItemUtils.getFilePaths();
      Logger.debug("ImageEditActivity", "showImageResultActivity-filePaths=" + filePaths);
      intent.putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", filePaths);
      if (AppConfig.isTemplateMode()) {
        intent.putExtra("STORE_AUTOSHOW_NAME", autoShowName);
      }
      intent.setClass(this, ImageResultActivity.class);
      startActivity(intent);
      finish();
    }
  }

  /**
   * The row stays only while a collage is active, f.a(this) is 0, the collage menu is hidden and
   * the app is not in template mode; any other state hides it. With a selected image, a position
   * mode other than 7 and no active foreground set menu type 7. Otherwise the type is 1 and the
   * row is hidden again. With no selected image the row is left as it was.
   */
  public void refreshMenu() {
    if (ItemUtils.isCollageActive() && f.a((AppCompatActivity) this) == 0
        && mCollageMenuLayout.getVisibility() != View.VISIBLE
        && !AppConfig.isTemplateMode()) {
      ImageItem currentItem = ItemUtils.getCollageSelectedImage();
      if (currentItem != null) {
        if (!ItemUtils.isCollageForegroundActive() && currentItem.getPositionMode() != 7) {
          mEditToolsMenu.setTitleByType(7);
        } else {
          mEditToolsMenu.setTitleByType(1);
          ViewUtils.setVisibleOrGone(mRatioAndBgLayout, false);
        }
      }
      return;
    }
    hideBottomLayout();
  }

  /**
   * Saved state takes priority. Only when it gives no paths are the intent's paths and
   * fast-collage flag used, so after a restart the flag keeps its saved value. For example, two
   * intent paths with EXTRA_KEY_FAST_COLLAGE true keep the flag true. The method returns null when
   * neither source has paths, and outside template mode onCreate then leaves through
   * onPhotoGridNotLoaded.
   */
  protected ArrayList<String> restoreFilePaths(Bundle savedInstanceState) {
    Logger.debug("ImageEditActivity", "getFilePaths, savedInstanceState=" + savedInstanceState);
    ArrayList<String> filePaths = AppBundleHelper.restoreFilePaths(savedInstanceState);
    LogBuilder.log("restoreFilePaths:", filePaths, "ImageEditActivity");
    if (filePaths == null || filePaths.size() <= 0) {
      Logger.debug("ImageEditActivity", "from savedInstanceState get file paths failed");
      filePaths = getIntent().getStringArrayListExtra("EXTRA_KEY_LIST_PATHS");
      enabledShowCollageLayout = getIntent().getBooleanExtra("EXTRA_KEY_FAST_COLLAGE", false);
      // a single photo never opens the collage layout
      if (filePaths != null && filePaths.size() <= 1) {
        enabledShowCollageLayout = false;
      }
    }
    return filePaths;
  }

  @Override
  protected String getLogTag() {
    return "ImageEditActivity";
  }

  @Override
  protected int getLayoutId() {
    return R.layout.a3;
  }

  @Override
  protected ImageEditPresenter createPresenter() {
    return new ImageEditPresenter();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.debug("ImageEditActivity", "onCreate=" + this + ", savedInstanceState=" + savedInstanceState);
    Logger.debug("ImageEditActivity", "isGridContainerItemValid=" + ItemUtils.isCollageAllItemsValid());
    Logger.debug("ImageEditActivity", "gridImageItemSize=" + ItemUtils.getGridItemCount());
    // If initFailed is set, everything below is skipped, including imageLoader. onDestroy
    // releases it only when it was created.
    if (initFailed) {
      return;
    }
    imageLoader = BitmapCache2.create(this);
    Analytics.logEvent(this, "编辑页显示");

    lastOrientation = getResources().getConfiguration().orientation;
    // Stays -1 when the extra is missing, which tells restoreLastPanel to open nothing.
    autoShowType = getIntent().getIntExtra("STORE_AUTOSHOW_TYPE", -1);
    autoShowName = getIntent().getStringExtra("STORE_AUTOSHOW_NAME");
    // Can be null when no store item has this name, or when the name itself is null.
    frameBean = CloudStoreManager.getInstance()
        .findTemplateItem(autoShowName);
    // Saved state overrides the intent values read above. The mode must be restored before the
    // isTemplateMode checks that follow, or the frame lookup and the title would use the wrong
    // mode.
    if (savedInstanceState != null) {
      enabledShowCollageLayout = AppBundleHelper.getCollageFlag(savedInstanceState);
      autoShowName = savedInstanceState.getString("mAutoShowName");
      autoShowType = savedInstanceState.getInt("mAutoShowType", -1);
      if (savedInstanceState.containsKey("Mode")) {
        AppConfig.setMode(savedInstanceState.getInt("Mode"));
      }
      if (AppConfig.isTemplateMode()) {
        frameBean = CloudStoreManager.getInstance()
            .findTemplateItem(autoShowName);
        // Runs only after the lookup by the restored name returned null; the stored JSON comes
        // from this same instance's earlier onSaveInstanceState.
        if (frameBean == null && savedInstanceState.containsKey("mFrameBean")) {
          frameBean = StoreTemplateItem.parse(savedInstanceState.getString("mFrameBean"));
        }
      }
    }

    // Three titles: one for template mode, one for photo grid mode, and one for every other mode.
    if (AppConfig.isTemplateMode()) {
      mEditPage.setText(R.string.n5);
    } else {
      mEditPage.setText(AppConfig.isPhotoGridMode() ? R.string.cf : R.string.dz);
    }
    mEditPage.setTypeface(ViewUtils.getMediumTypeface(this));
    mBtnBack.setOnClickListener(this);
    mBtnSave.setOnClickListener(this);
    TextView backgroundText = (TextView) findViewById(R.id.xi);
    ViewUtils.setUppercaseText(backgroundText, this);
    backgroundText.setTypeface(ViewUtils.getAvenirHeavyTypeface(this));

    mItemView.setItemListener(this);
    mBtnRatio.setOnClickListener(this);
    mBtnBackground.setOnClickListener(this);
    ViewUtils.setUppercaseText(mBtnRatio, this);
    ViewUtils.setUppercaseText(mTvBackground, this);
    mBtnRatio.setTypeface(ViewUtils.getMediumTypeface(this));
    mTvBackground.setTypeface(ViewUtils.getMediumTypeface(this));
    ViewUtils.squeezeChildWidths(this, mCollageMenu);
    // The collage cell menu entries and the mask behind them all share one listener from the
    // presenter. Each view is wired only if it exists.
    View.OnClickListener menuListener = presenter.createMenuClickListener();
    if (mSwapLayout != null) {
      mSwapLayout.setOnClickListener(menuListener);
    }
    if (mCropLayout != null) {
      mCropLayout.setOnClickListener(menuListener);
    }
    if (mFilterLayout != null) {
      mFilterLayout.setOnClickListener(menuListener);
    }
    if (mGalleryLayout != null) {
      mGalleryLayout.setOnClickListener(menuListener);
    }
    if (mFlipHLayout != null) {
      mFlipHLayout.setOnClickListener(menuListener);
    }
    if (mFlipVLayout != null) {
      mFlipVLayout.setOnClickListener(menuListener);
    }
    if (mRotateLayout != null) {
      mRotateLayout.setOnClickListener(menuListener);
    }
    if (mDeleteLayout != null) {
      mDeleteLayout.setOnClickListener(menuListener);
    }
    if (mInsideLayout != null) {
      mInsideLayout.setOnClickListener(menuListener);
    }
    if (mMenuMask != null) {
      mMenuMask.setOnClickListener(menuListener);
    }

    // Custom sticker menu entries and their mask share a second presenter listener, separate from
    // the cell menu's.
    View.OnClickListener stickerMenuListener = presenter.createStickerClickListener();
    if (mStickerCropLayout != null) {
      mStickerCropLayout.setOnClickListener(stickerMenuListener);
    }
    if (mStickerFilterLayout != null) {
      mStickerFilterLayout.setOnClickListener(stickerMenuListener);
    }
    if (mStickerEraserLayout != null) {
      mStickerEraserLayout.setOnClickListener(stickerMenuListener);
    }
    if (mStickerFlipHLayout != null) {
      mStickerFlipHLayout.setOnClickListener(stickerMenuListener);
    }
    if (mStickerFlipVLayout != null) {
      mStickerFlipVLayout.setOnClickListener(stickerMenuListener);
    }
    if (mCustomStickerMenuMask != null) {
      mCustomStickerMenuMask.setOnClickListener(stickerMenuListener);
    }

    // The mask and the two add buttons go to this activity's onClick rather than to a presenter
    // listener.
    if (mMiddleMaskLayout != null) {
      mMiddleMaskLayout.setOnClickListener(this);
    }
    if (mBtnAdd2Grid != null) {
      mBtnAdd2Grid.setOnClickListener(this);
    }
    if (mBtnPhotoOnPhoto != null) {
      mBtnPhotoOnPhoto.setOnClickListener(this);
    }
    // The seek bar reports to onProgressChanged, which edits the selected custom sticker.
    if (mSeekBar != null) {
      mSeekBar.setChangeListener(this);
    }

    // Both pop-up menus get the same Roboto face, with the same two flags.
    Typeface typeface = FontLoader.getTypeface(this, "Roboto-Regular.ttf");
    ViewUtils.applyTypeface(this, mCollageMenuLayout, typeface, true, false);
    ViewUtils.applyTypeface(this, mCustomStickerMenuLayout, FontLoader.getTypeface(this, "Roboto-Regular.ttf"), true, false);

    boolean fromOutside = isFromResultActivity();
    Logger.debug("ImageEditActivity", "isFromResultActivity=" + fromOutside);
    ISCropFilter isCropFilter = getCropFilter();
    ArrayList<String> filePaths = restoreFilePaths(savedInstanceState);
    Logger.debug("ImageEditActivity", LogBuilder.concat("filePaths=", filePaths, ", size=")
        .append(filePaths != null ? filePaths.size() : -1).toString());
    // Both initCollage calls below size the collage from this preview rectangle.
    Rect previewRect = ViewUtils.getSinglePreviewRect(this);

    // Template mode builds from frameBean with no layout points. Grid restore is allowed only on a
    // fresh start: not after a restart, not on return from the result page and not when reopened
    // by crop. The argument after it is false only for a return from custom sticker cropping.
    if (AppConfig.isTemplateMode()) {
      mEditToolsMenu.showBasicTools();

      mItemView.touchDisabled = false;
      boolean enableRestoreGrid = savedInstanceState == null && !fromOutside && !isFromOtherActivity();
      boolean fromStickerCrop = getIntent() != null && getIntent().getBooleanExtra("FROM_CROP", false)
          && getIntent().getBooleanExtra("CUSTOM_STICKER", false);
      presenter.initCollage(filePaths, previewRect, null, frameBean, isCropFilter, enableRestoreGrid,
          !fromStickerCrop, imageLoader);
    } else {
      // Outside template mode, an empty or missing path list stops creation here.
      // onPhotoGridNotLoaded then returns to the selection page with a toast.
      if (filePaths == null || filePaths.size() == 0) {
        onPhotoGridNotLoaded();
        return;
      }

      // Layout points are chosen by photo count. A null result is only logged here and passed on
      // as it is.
      PointF[][] pointFs = LayoutUtils.getPointFs(this, filePaths.size());
      Logger.debug("ImageEditActivity", LogBuilder.newBuilder("Layout pointFs=")
          .append(pointFs != null ? Integer.valueOf(pointFs.length) : null).toString());
      // A return from custom sticker crop puts the tools menu into edit mode with the
      // collage-active flag, turns off the collage layout and passes false to initCollage without
      // the slide-in. Every other start passes true and slides the tools menu in.
      if (getIntent() != null && getIntent().getBooleanExtra("FROM_CROP", false)
          && getIntent().getBooleanExtra("CUSTOM_STICKER", false)) {
        setToolsMenuEditMode(ItemUtils.isCollageActive());
        enabledShowCollageLayout = false;
        presenter.initCollage(filePaths, previewRect, pointFs, isCropFilter, false, imageLoader);
      } else {
        presenter.initCollage(filePaths, previewRect, pointFs, isCropFilter, true, imageLoader);
        mEditToolsMenu.slideIn();
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // imageLoader is null when onCreate returned early on initFailed.
    if (imageLoader != null) {
      imageLoader.clear();
    }
    Logger.debug("ImageEditActivity", "onDestroy");
  }

  @Override
  @Subscribe
  public void onEvent(Object o) {
    // ImageMenuItem objects, including those that postEditEvent posts, go to
    // presenter.openFragmentByMenuItem. A StartSaveEvent of type 1 opens the result page, and any
    // other object is ignored.
    if (o instanceof ImageMenuItem) {
      ImageMenuItem menuItem = (ImageMenuItem) o;
      presenter.openFragmentByMenuItem(this, menuItem);
    } else if (o instanceof StartSaveEvent && ((StartSaveEvent) o).type == 1) {
      openResultPage();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Ads pause here and resume in onResume; card id 4 matches the requestCard(4) call there.
    AdBannerManager.getInstance()
        .pause();
    AdLifecycle.pause();
    CardAdManager.getInstance()
        .suppressRefresh(4);
    // Hides the swap hint so that it is not still showing when the screen returns.
    ViewUtils.setVisibleOrGone(mSwapToastView, false);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, including the first one right after onCreate.
    presenter.updateImageList();
    AdBannerManager.getInstance()
        .show(mBannerAdLayout);
    AdLifecycle.resume(1);
    CardAdManager.getInstance()
        .requestCard(4);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Paths are taken from the live collage item, so a restart reopens the current photos rather
    // than the launch photos. With no collage item, no paths are saved and restoreFilePaths falls
    // back to the intent.
    GridContainerItem item = ItemUtils.getCollageItem();
    LogBuilder.log("item=", item, "ImageEditBundle");
    if (item != null) {
      AppBundleHelper.saveFilePaths(outState, item.getFilePaths());
    }
    outState.putBoolean("KEY_ENABLED_SHOW_COLLAGE_LAYOUT", enabledShowCollageLayout);
    // onCreate reads mAutoShowName, mAutoShowType, Mode and mFrameBean back under these same keys.
    // Mode must be saved because onCreate restores it before any template check.
    outState.putString("mAutoShowName", autoShowName);
    outState.putInt("mAutoShowType", autoShowType);
    outState.putInt("Mode", AppConfig.getMode());
    // frameBean's JSON is stored only in template mode, and only when a frame exists.
    if (AppConfig.isTemplateMode()) {
      if(frameBean!=null)
        outState.putString("mFrameBean", frameBean.json);
    }
  }

  /**
   * Back follows a priority list, and the first state that matches handles back and returns. The
   * order is: busy edit layout, visible pro panel, grid add popup, sticker menu or seek bar,
   * collage menu, store panels, tattoo panels, then exit or panel handlers, then frame and sticker
   * filter panels, and finally the system default.
   */
  @Override
  public void onBackPressed() {
    Logger.debug("ImageEditActivity", "onBackPressed");
    // Back is ignored completely while the edit layout is active.
    if (isEditLayoutActive()) {
      Logger.debug("ImageEditActivity", "Click back pressed but showing progress view");
      return;
    }
    SubscribeProFragment proFragment = (SubscribeProFragment) f.a(this, SubscribeProFragment.class);
    if (proFragment != null && proFragment.isVisible()) {
      proFragment.handleBack();
      return;
    }
    if (ViewUtils.isViewShown(mGridAddLayout)) {
      setGridAddVisible(false);
      return;
    }
    // Clears the selection along with hiding the sticker seek bar and menu, so that refreshMenu
    // does not bring them back for a sticker that is still selected.
    if (ViewUtils.isViewShown(mCustomStickerMenuLayout) || ViewUtils.isViewShown(mSeekBar)) {
      ItemUtils.clearSelection();
      setStickerTabVisible(false);
      updateCustomStickerMenu(false);
      invalidateItems();
      return;
    }
    if (ViewUtils.isViewShown(mCollageMenuLayout)) {
      hideCollageMenu(true);
      return;
    }
    // Store panels use the default back handling of the base class.
    if (f.b(this, StoreStickerFragment.class)
        || f.b(this, StoreDetailFragment.class)
        || f.b(this, StoreBgFragment.class)
        || f.b(this, StoreFilterFragment.class)
        || f.b(this, StoreFontFragment.class)) {
      super.onBackPressed();
      return;
    }
    // After the tattoo picker closes, the tattoo edit panel opens again when stickers remain on
    // the canvas and that panel is not already shown.
    if (f.b(this, TattooFragment.class)) {
      popFragment(TattooFragment.class);
      if (ItemUtils.hasStickers() && !isFragmentShown(ImageTattooFragment.class)) {
        showFragment(ImageTattooFragment.class, null, false, true, true);
      }
      return;
    }
    if (f.b(this, ImageTattooFragment.class)) {
      // Back goes to the panel's own method and stops here, even if the cast lookup returns null.
      ImageTattooFragment tattooFragment = (ImageTattooFragment) f.a(this, ImageTattooFragment.class);
      if (tattooFragment != null) {
        tattooFragment.findBackgroundView();
      }
      return;
    }
    // With f.a(this) at 0, back asks backPressHelper to exit. If backToSelectPage returns false, control falls
    // through to the frame and sticker-filter checks below, and then to the default handler.
    if (f.a((AppCompatActivity) this) == 0 && !isEditLayoutActive()) {
      if (backPressHelper.backToSelectPage(this, false)) {
        ViewUtils.setVisibleOrGone(mSwapToastView, false);
        Logger.debug("ImageEditActivity", "ImageEdit onBackPressed exit");
        return;
      }
    } else {
      // Each of these panels handles back through its own method. ImageCollageFragment only clears
      // the tool selection and then falls through to the checks below.
      if (f.b(this, ImageBackgroundFragment.class)) {
        ((ImageBackgroundFragment) f.a(this, ImageBackgroundFragment.class)).findBackgroundView();
        return;
      }
      if (f.b(this, ImageRatioFragment.class)) {
        ((ImageRatioFragment) f.a(this, ImageRatioFragment.class)).findBackgroundView();
        return;
      }
      if (f.b(this, ImageFilterFragment.class)) {
        ((ImageFilterFragment) f.a(this, ImageFilterFragment.class)).handleBackPressed();
        return;
      }
      if (f.b(this, ImageCollageFragment.class)) {
        if (mEditToolsMenu != null) {
          mEditToolsMenu.setSelectedFragment(null);
        }
      }
    }
    // The frame and custom sticker filter panels are checked whichever branch above ran.
    FrameBackgroundFragment frameBackgroundFragment =
        (FrameBackgroundFragment) f.a(this, FrameBackgroundFragment.class);
    if (frameBackgroundFragment != null) {
      frameBackgroundFragment.findDisplaySizeView();
      return;
    }
    ImageFrameFragment frameFragment = (ImageFrameFragment) f.a(this, ImageFrameFragment.class);
    if (frameFragment != null) {
      frameFragment.handleBackPressed();
      return;
    }
    if (f.b(this, ImageCustomStickerFilterFragment.class)) {
      ((ImageCustomStickerFilterFragment) f.a(this, ImageCustomStickerFilterFragment.class)).handleBackPressed();
      return;
    }
    super.onBackPressed();
  }

  @Override
  public void onClick(View view) {
    // Clicks are dropped unless ClickFilter.isAllowed approves the shared key and the edit layout
    // is idle. restoreLastPanel calls the same key too.
    if (ClickFilter.isAllowed("sclick:button-click") && !isEditLayoutActive()) {
      switch (view.getId()) {
        // Closes the add popup and opens the gallery panel with Key.Gallery.Mode 6.
        case R.id.cz: {
          setGridAddVisible(false);
          BundleBuilder builder = new BundleBuilder();
          builder.putInt("Key.Gallery.Mode", 6);
          showFragment(ImageGalleryFragment.class, builder.build(), false, true, true);
          break;
        }
        // This back button passes true to backToSelectPage, while system back passes false.
        case R.id.d7: {
          Logger.debug("TesterLog-Image Edit", "点击Back按钮");
          ViewUtils.setVisibleOrGone(mSwapToastView, false);
          backPressHelper.backToSelectPage(this, true);
          break;
        }
        // CENTRE_X is halfway between the 107.5 dp mark and the full screen width. On a 1080 px
        // screen at density 2, 107.5 dp is 215 px, so (215 + 1080) / 2 gives 647. CENTRE_Y is 61
        // dp, which is 122 px.
        case R.id.d8: {
          BundleBuilder builder = new BundleBuilder();
          int screenWidth = DensityUtils.getDisplayMetrics(getApplicationContext()).widthPixels;
          builder.putInt("CENTRE_X", (DensityUtils.dpToPx(this, 107.5f) + screenWidth) / 2);
          builder.putInt("CENTRE_Y", DensityUtils.dpToPx(this, 61.0f));
          f.a(this, ImageBgListFragment.class, builder.build(), R.id.ja, true, true);
          break;
        }
        // Opens the image selector for a custom sticker with request code 15; its result reaches
        // the presenter through onActivityResult.
        case R.id.ed: {
          Analytics.logEvent(this, "Click_Editor", "PhotoOnPhoto");
          setGridAddVisible(false);
          Intent intent = new Intent(this, ImageSelectorActivity.class);
          intent.putExtra("CUSTOM_STICKER", true);
          startActivityForResult(intent, 15);
          break;
        }
        // The mirror of the background case: at the same width and density, (1080 - 215) / 2 gives
        // 432 for CENTRE_X.
        case R.id.eh: {
          BundleBuilder builder = new BundleBuilder();
          builder.putInt("CENTRE_X",
              (DensityUtils.getDisplayMetrics(getApplicationContext()).widthPixels
                  - DensityUtils.dpToPx(this, 107.5f)) / 2);
          builder.putInt("CENTRE_Y", DensityUtils.dpToPx(this, 61.0f));
          f.a(this, ImageRatioFragment.class, builder.build(), R.id.ja, true, true);
          break;
        }
        // Goes through openResultPage, which does nothing while backPressHelper is exiting.
        case R.id.ep: {
          Logger.debug("TesterLog-Save", "点击保存图片按钮");
          EventLogger.log("ImageEdit:Save");
          ViewUtils.setVisibleOrGone(mSwapToastView, false);
          openResultPage();
          break;
        }
        // Tapping the mask closes the add popup and the mask together.
        case R.id.ns:
          setGridAddVisible(false);
          ViewUtils.setVisibleOrGone(mMiddleMaskLayout, false);
          break;
        default:
          break;
      }
    }
  }

  @Override
  public void onPhotoGridNotLoaded() {
    Logger.debug("TesterLog-Image Edit", "图片被删除，返回选图页");
    backPressHelper.backToSelectPage(this, true);
    // The toast shows for 3000 ms, offset 50 dp.
    CommonUtils.showToastAtOffset(getString(R.string.i1), 3000, DensityUtils.dpToPx(this, 50.0f));
  }

  @Override
  public void showCollageMenu(boolean isShowAnimation) {
    // The menu does not open over the filter, gallery, sticker, text, tattoo, rotate or frame
    // panels. It also stays closed over the background panel while that panel reports blur mode,
    // that is, when isNotBlurMode is false.
    if (isFragmentShown(ImageFilterFragment.class)
        || isFragmentShown(ImageGalleryFragment.class)
        || isFragmentShown(StickerFragment.class)
        || isFragmentShown(ImageTextFragment.class)
        || isFragmentShown(TattooFragment.class)) {
      return;
    }
    if (isFragmentShown(ImageBackgroundFragment.class)) {
      ImageBackgroundFragment bgFragment = (ImageBackgroundFragment) f
          .a(this, ImageBackgroundFragment.class);
      if (bgFragment != null && !bgFragment.isNotBlurMode()) {
        return;
      }
    }
    if (isFragmentShown(ImageRotateFragment.class)) {
      return;
    }

      if (isFragmentShown(ImageFrameFragment.class)) {
          return;
      }

    Logger.debug("TesterLog-Collage", "在拼图界面点击格子弹出拼图菜单<交换、镜像、旋转、删除>");
    // Delete shows only when no collage is active and the app is not in template mode. Swap and
    // filter show only outside an active collage, crop shows outside a collage or in template
    // mode, and gallery shows in photo grid or template mode.
    ViewUtils.setVisibleOrGone(mDeleteLayout, !(ItemUtils.isCollageActive() || AppConfig.isTemplateMode()));
    ViewUtils.setVisibleOrGone(mSwapLayout, !ItemUtils.isCollageActive());
    ViewUtils.setVisibleOrGone(mCropLayout, !ItemUtils.isCollageActive() || AppConfig.isTemplateMode());
    ViewUtils.setVisibleOrGone(mFilterLayout, !ItemUtils.isCollageActive());
    ViewUtils.setVisibleOrGone(mGalleryLayout, AppConfig.isPhotoGridMode() || AppConfig.isTemplateMode());
    // The value is 1 unless the collage holds a single item with no active foreground. It chooses
    // both the rotate label and the icon.
    int rotateStateId = !ItemUtils.isCollageSingleItem() || ItemUtils.isCollageForegroundActive() ? 1 : 0;
    String title = getString(rotateStateId != 0 ? R.string.kv : R.string.ku);
    ViewUtils.setTextIfNotEmpty(mTvRotate, title);
    ViewUtils.capitalizeFirst(mTvRotate, this);
    mIvRotate.setImageResource(rotateStateId == 0 ? R.drawable.qz : R.drawable.g7);
    ViewUtils.squeezeChildWidths(this, mCollageMenu);
    // When f.a(this) is 0, the mask is 70 dp high and the menu sits 39 dp from the bottom;
    // otherwise they are 180 dp and 59 dp.
    if (f.a((AppCompatActivity) this) == 0) {
      ViewUtils.setHeightDp(this, mMenuMask, 70.0f);
      ViewUtils.setBottomMarginDp(this, mCollageMenu, 39.0f);
    } else {
      ViewUtils.setHeightDp(this, mMenuMask, 180.0f);
      ViewUtils.setBottomMarginDp(this, mCollageMenu, 59.0f);
    }
    // The bottom row and the add popup are hidden before the menu is shown, because they share the
    // same area.
    hideBottomLayout();
    setGridAddVisible(false);
    ViewUtils.setVisibilityIfChanged(mCollageMenuLayout, View.VISIBLE);
    ViewUtils.setVisibleOrGone(mCollageMenu, true);
    // The slide-in needs the measured widths, so it runs in a post after layout.
    if (isShowAnimation && mCollageMenu.getChildCount() > 0
        && mCollageMenu.getChildAt(0) instanceof ViewGroup) {
      ViewGroup container = (ViewGroup) mCollageMenu.getChildAt(0);
      container.post(() -> {
        // width of the menu that lies outside the screen
        int maxDx = container.getWidth() - DensityUtils.getDisplayMetrics(getApplicationContext()).widthPixels;
        // For example, a 1400 px container on a 1080 px screen with 24 dp at density 2 (48 px)
        // gives a maxDx of 368. The menu starts 368 px off to the left, or to the right in RTL,
        // and animates to 0 over 800 ms.
        maxDx = maxDx + DensityUtils.dpToPx(this, 24.0f);
        // A menu that fits (maxDx of 0 or less) neither animates nor sets the flag, so a later
        // call can still play it. After the first play, reopening only scrolls to 0 in LTR or to
        // maxDx in RTL.
        if (!menuAnimationPlayed) {
          if (maxDx > 0) {
            menuAnimationPlayed = true;
            if (DensityUtils.isRtl(this)) {
              container.setTranslationX(maxDx);
            } else {
              container.setTranslationX(-maxDx);
            }
            container.animate().translationX(0)
                .setDuration(800L)
                .start();
          }
        } else {
          ((HorizontalScrollView) mCollageMenu)
              .smoothScrollTo(
                  DensityUtils.isRtl(this) ? maxDx : 0,
                  0);
        }
      });
    }
  }

  /**
   * 判断Fragment是否显示
   *
   * @param clazz Fragment的Class信息
   */
  @Override
  public boolean isFragmentShown(Class clazz) {
    return f.b(this, clazz);
  }

  @Override
  public void startCropPhoto() {
    // The checks run in this order: a collage item must exist, the selection must be a
    // GridImageItem (a null selection fails instanceof), it must have a URI, and the activity must
    // have an intent. Any failed check logs and returns with nothing started.
    if (ItemUtils.getCollageItem() == null) {
      Logger.debug("ImageEditActivity", "ItemUtils.getCollageItem() == null");
      return;
    }
    GridImageItem item = ItemUtils.getCollageSelectedImage();
    if (!(item instanceof GridImageItem)) {
      Logger.debug("ImageEditActivity", "ItemUtils.isGridImageItem(item)=false");
      return;
    }
    if (item.getImageUri() == null) {
      Logger.debug("ImageEditActivity", "item.getSrcPath() == null");
      return;
    }
    if (getIntent() == null) {
      Logger.debug("ImageEditActivity", "getIntent() == null");
      return;
    }
    EventLogger.log("ImageEdit:Crop");
    Uri backUri = item.getImageUri();
    if (Uri.parse(backUri.toString()) == null) {
      Logger.debug("ImageEditActivity", "backUri == null");
      return;
    }
    // An exception thrown before startActivity leaves this screen unchanged. An exception thrown
    // after finish skips the rest of the cleanup and is only logged.
    try {
      Intent intent = new Intent(ImageEditActivity.this, ImageCropActivity.class);
      intent.putExtra("ORG_FILE_PATH", backUri.toString());
      intent.putExtra("STORE_AUTOSHOW_NAME", autoShowName);
      intent.putExtra("EXTRA_KEY_LIST_PATHS", ItemUtils.getFilePaths());
      // The Matrix copy constructor keeps postConcat from changing the item's own crop matrix. The
      // background matrix is applied after the crop, and the result is flattened to nine floats
      // for the crop screen.
      Matrix matrix = new Matrix(item.getCropFilter().getCropMatrix());
      matrix.postConcat(item.getBackgroundMatrix());
      float[] values = new float[9];
      matrix.getValues(values);
      intent.putExtra("CROP_MATRIX", values);
      startActivity(intent);
      // Before the items are cleared, loading is cancelled and the loader callback is unbound, so
      // no load finishes into a cleared holder.
      finish();
      PhotoGridManager.getInstance(this).cancelLoad();
      ImageLoadManager.getInstance((ImageLoadTask.Callback) null).bind(null);
      ItemUtils.clearItems();
    } catch (Exception e) {
      e.printStackTrace();
      Logger.debug("ImageEditActivity", "Open ImageCropActivity occur exception");
    }

  }

  @Override
  public void startCropCustomSticker() {
    // Follows the same checks and intent as startCropPhoto for the selected custom sticker, adding
    // CUSTOM_STICKER true, which onCreate tests together with FROM_CROP. Unlike startCropPhoto, it
    // does not call ItemUtils.clearItems.
    if (ItemUtils.getCollageItem() == null) {
      Logger.debug("ImageEditActivity", "ItemUtils.getCollageItem() == null");
      return;
    }
    ShapeItem item = ItemUtils.getSelectedCustomStickerItem();
    if (item == null) {
      Logger.debug("ImageEditActivity", "item = null");
      return;
    }
    if (item.getStickerUri() == null) {
      Logger.debug("ImageEditActivity", "item.getUri() == null");
      return;
    }
    if (getIntent() == null) {
      Logger.debug("ImageEditActivity", "getIntent() == null");
      return;
    }
    EventLogger.log("ImageEdit:Crop");
    Uri backUri = item.getStickerUri();
    if (Uri.parse(backUri.toString()) == null) {
      Logger.debug("ImageEditActivity", "backUri == null");
      return;
    }
    try {
      Intent intent = new Intent(ImageEditActivity.this, ImageCropActivity.class);
      intent.putExtra("ORG_FILE_PATH", backUri.toString());
      intent.putExtra("STORE_AUTOSHOW_NAME", autoShowName);
      intent.putExtra("CUSTOM_STICKER", true);
      intent.putExtra("EXTRA_KEY_LIST_PATHS", ItemUtils.getFilePaths());
      Matrix matrix = new Matrix(item.getCropFilter().getCropMatrix());
      matrix.postConcat(item.getBackgroundMatrix());
      float[] values = new float[9];
      matrix.getValues(values);
      intent.putExtra("CROP_MATRIX", values);
      startActivity(intent);
      finish();
      PhotoGridManager.getInstance(this).cancelLoad();
      ImageLoadManager.getInstance((ImageLoadTask.Callback) null).bind(null);
    } catch (Exception e) {
      e.printStackTrace();
      Logger.debug("ImageEditActivity", "Open ImageCropActivity occur exception");
    }
  }

  @Override
  public void updateSeekBarProgress() {
    // A fixed sticker maps path width 15 to 60 onto progress 0 to 100, so a width of 24 gives (9 ×
    // 100) / 45 = 20. Any other sticker shows transparency, so an alpha of 0.5 gives 100 − 50 =
    // 50. onProgressChanged inverts both mappings.
    ShapeItem item = ItemUtils.getSelectedCustomStickerItem();
    if (item != null) {
      if (item.isFixed()) {
        int progress = (int) ((item.getPathWidth() - 15.0f) * 100.0f / 45.0f);
        mSeekBar.setValue(progress);
      } else {
        mSeekBar.setValue(100 - (int) (item.getAlpha() * 100.0f));
      }
    }
  }

  @Override
  public void setTemplateMode(int res) {
    // Acts only when the inside layout has exactly two children, an image and a label. res 1 picks
    // the second icon and text pair, and any other value picks the first.
    if (mInsideLayout != null && mInsideLayout.getChildCount() == 2) {
      boolean isImageFlipped = res == 1;
      ((AppCompatImageView) mInsideLayout.getChildAt(0)).setImageResource(!isImageFlipped ? R.drawable.pn : R.drawable.p4);
      ((TextView) mInsideLayout.getChildAt(1)).setText(!isImageFlipped ? R.string.gk : R.string.et);
    }
  }

  @Override
  public boolean isEditLayoutActive() {
    return mEditLayoutView != null && mEditLayoutView.isActive();
  }

  @Override
  public float getMinScale() {
    // Falls back to 0.1 when TargetZoomScale has never been stored.
    return AppPreferences.getPreferences(this)
        .getFloat("TargetZoomScale", 0.1f);
  }

  /**
   * Redraws the edit layout with the value 15 and refreshes which tools are enabled;
   * onSelectionIndex does the same with a caller's value.
   */
  @Override
  public void invalidateItems() {
    if (mEditLayoutView != null) {
      mEditLayoutView.refresh(15);
    }
    if (mEditToolsMenu != null) {
      mEditToolsMenu.refreshEnabled();
    }
  }

  @Override
  public void onSwapItem(GraphicsItem sourceItem, GraphicsItem targetItem) {
    // The drag-swap hint shows for 1500 ms whenever enabledHintDragSwap is true, which is also its
    // default. This happens even when an item is null.
    if (AppPreferences.getPreferences(this)
        .getBoolean("enabledHintDragSwap", true)) {
      ViewUtils.setVisibleOrGone(mSwapToastView, true);
      ViewUtils.setTextIfNotEmpty(mSwapToastView,
          getString(R.string.dx));
      DelayedTaskRunner.postDelayed(
          () -> ViewUtils.setVisibleOrGone(mSwapToastView, false),
          1500L);
    } else {
      ViewUtils.setVisibleOrGone(mSwapToastView, false);
    }
    // When the background panel is shown, it is told which pair was swapped.
    if (sourceItem != null && targetItem != null) {
      if (isFragmentShown(ImageBackgroundFragment.class)) {
        ImageBackgroundFragment fragment =
            (ImageBackgroundFragment) f
                .a(this, ImageBackgroundFragment.class);
        fragment.onItemMoved(sourceItem, targetItem);
      }
    }
  }

  @Override
  public void onBlankAreaTouched(View view, GraphicsItem item) {
    Logger.debug("ImageEditActivity", "onCancelEditItemAction");
    presenter.onItemUnselected(view, item);
  }

  @Override
  public void onItemSelected(View view, GraphicsItem oldItem, GraphicsItem newItem) {
    Logger.debug("ImageEditActivity", "onSingleTapItemAction");
    // The presenter handles the tap first, and the panels then update against the new selection.
    // The filter, background and gallery panels update only when no collage is active.
    presenter.onItemTapped(view, oldItem, newItem);
    if (!ItemUtils.isCollageActive()) {
      if (isFragmentShown(ImageFilterFragment.class)) {
        ImageFilterFragment fragment = (ImageFilterFragment) f.a(this, ImageFilterFragment.class);
        fragment.updateDisplaySize();
      }
      if (isFragmentShown(ImageBackgroundFragment.class)) {
        ImageBackgroundFragment fragment = (ImageBackgroundFragment) f
            .a(this, ImageBackgroundFragment.class);
        fragment.onItemUpdated(newItem);
      }
      if (isFragmentShown(ImageGalleryFragment.class)) {
        ImageGalleryFragment fragment = (ImageGalleryFragment) f
            .a(this, ImageGalleryFragment.class);
        fragment.isImageEditActivity();
      }
    }
    // The text panel refreshes only when the selection moves from one text item to another.
    if (oldItem instanceof TextItem && newItem instanceof TextItem) {
      Fragment fragment = f.a(this, ImageTextFragment.class);
      if (fragment != null) {
        ((ImageTextFragment) fragment).refreshPanels((TextItem) newItem);
      }
    }

    // A collage selection syncs the rotate panel to its selected cell. Any other selection runs
    // f.c for the rotate panel.
    if (newItem instanceof GridContainerItem) {
      Fragment fragment = f.a(this, ImageRotateFragment.class);
      if (fragment != null) {
        ((ImageRotateFragment) fragment).syncRotationWith((((GridContainerItem) newItem).getSelectedItem()));
      }
    } else {
      f.c(this, ImageRotateFragment.class);
    }
  }

  @Override
  public void onLongPressedSwapItem(View view, GraphicsItem item) {
    Logger.debug("ImageEditActivity", "onLongClickItemAction");
    presenter.onItemTouched(view, item);
  }

  @Override
  public void onItemDoubleTapped(View view, GraphicsItem oldItem, GraphicsItem newItem) {
    Logger.debug("ImageEditActivity", "onDoubleTapItemAction");
    presenter.onItemDoubleTapped(view, oldItem, newItem);
  }


  @Override
  public void onItemClicked(View view, GraphicsItem item) {
    Logger.debug("ImageEditActivity", "onSelectedAgainItemAction");
    presenter.onItemSelected(view, item);
    if (isFragmentShown(ImageFilterFragment.class)) {
      ImageFilterFragment fragment = (ImageFilterFragment) f.a(this, ImageFilterFragment.class);
      if (fragment != null) {
        fragment.isImageEditActivity();
      }
    }
    // Clicking a collage item hides the swap hint.
    if (item instanceof GridContainerItem) {
      ViewUtils.setVisibleOrGone(mSwapToastView, false);
    }
  }

  @Override
  public void onItemTouchDown(View view, GraphicsItem currentItem, GraphicsItem clickItem) {
    Logger.debug("ImageEditActivity", "onTouchDownItemAction");
    // After the presenter switches items, every open panel that shows item state refreshes:
    // tattoo, filter and custom sticker filter.
    presenter.onItemSwitched(view, currentItem, clickItem);
    Fragment fragment = f.a(this, ImageTattooFragment.class);
    if (fragment != null) {
      ((ImageTattooFragment) fragment).findDisplaySizeView();
    }
    if (isFragmentShown(ImageFilterFragment.class)) {
      ((ImageFilterFragment) f.a(this, ImageFilterFragment.class)).isImageEditActivity();
    }
    if (isFragmentShown(ImageCustomStickerFilterFragment.class)) {
      ((ImageCustomStickerFilterFragment) f
          .a(this, ImageCustomStickerFilterFragment.class)).updateDisplaySize();
    }
  }

  @Override
  public void onDeleteItem(View view, GraphicsItem item) {
    Logger.debug("ImageEditActivity", "onClickDeleteItemAction");
    presenter.onItemRemoved(view, item);
    // Deleting a sticker keeps the tattoo panel in step while another emoji is still selected;
    // otherwise the panel is popped.
    if (item instanceof StickerItem) {
      if (ItemUtils.getSelectedEmojiItem() != null) {
        Fragment fragment = f
            .a(this, ImageTattooFragment.class);
        if (fragment != null) {
          ((ImageTattooFragment) fragment).findDisplaySizeView();
        }
      } else {
        popFragment(ImageTattooFragment.class);
      }
    } else if (item instanceof ShapeItem) {
      // Deleting a custom sticker hides its seek bar and menu before the filter panel moves to
      // another sticker.
      setStickerTabVisible(false);
      updateCustomStickerMenu(false);
      ImageCustomStickerFilterFragment fragment = (ImageCustomStickerFilterFragment) f
          .a(this, ImageCustomStickerFilterFragment.class);
      if (fragment != null) {
        if (fragment.isVisible()) {
          // Picks the first ShapeItem in holder order and clears selection on items before
          // it. Items after it keep their current state because the loop breaks. If none is left,
          // the filter panel is closed.
          ItemHolder itemHolder = ItemHolder.getInstance();
          boolean hasStickerItem = false;
          // select the first remaining custom sticker
          for (GraphicsItem graphicsItem : itemHolder.items) {
            if (hasStickerItem) {
              break;
            }
            if (graphicsItem instanceof ShapeItem) {
              graphicsItem.setSelected(true);
              itemHolder.selectedIndex = itemHolder.items.indexOf(graphicsItem);
              hasStickerItem = true;
            } else {
              graphicsItem.setSelected(false);
            }
          }
          if (hasStickerItem) {
            fragment.updateDisplaySize();
          } else {
            popFragment(ImageCustomStickerFilterFragment.class);
          }
        }
      }
      // The limit is five: after a delete leaves four, the add button is enabled, and at five it
      // stays disabled.
      setAddButtonEnabled(ItemHolder.getInstance().getCustomStickerCount() < 5);
    }

  }

  @Override
  public void onCopyItem(View view, GraphicsItem currentItem) {
    Logger.debug("ImageEditActivity", "onClickMirrorItemAction");
    presenter.onItemFlipped(view, currentItem);
  }

  @Override
  public void onEditItem(View view, GraphicsItem item) {
    Logger.debug("ImageEditActivity", "onClickEditItemAction");
    presenter.onItemSingleTapped(view, item);
    // Editing a text item while the text panel is open hides the keyboard.
    if (item instanceof TextItem) {
      if (isFragmentShown(ImageTextFragment.class)) {
        KeyboardUtil.hideKeyboard(mEditText);
      }
    }
  }

  @Override
  public void hideItemControls() {
    mItemView.setSnapEnabled(false);
  }

  @Override
  public void showItemView() {
    ViewUtils.setVisibilityIfChanged(mItemView, View.VISIBLE);
    if (AppConfig.isTemplateMode()) {
      mEditToolsMenu.refreshStatus();
    }
  }

  @Override
  public void hideItemView() {
    ViewUtils.setVisibilityIfChanged(mItemView, View.GONE);
  }

  @Override
  public void setOverlayButtonVisible(boolean visible) {
    ViewUtils.setVisibleOrGone(mSwapToastView, visible);
  }

  @Override
  public void setItemDragging(boolean isDragging) {
    if (mItemView != null) {
      mItemView.setDragging(isDragging);
    }
  }

  @Override
  public void setAlignLinesVisible(boolean vertical, boolean horizontal) {
    // The arguments are inverted: true hides that line and false shows it.
    ViewUtils.setVisibilityIfChanged(mImgAlignLineV, vertical ? View.GONE : View.VISIBLE);
    ViewUtils.setVisibilityIfChanged(mImgAlignLineH, horizontal ? View.GONE : View.VISIBLE);
  }

  @Override
  public void hideCollageMenu(boolean isChecked) {
    Logger.debug("TesterLog-Collage", "隐藏拼图菜单<交换、镜像、旋转、删除>");
    // With true, the selection is cleared and items are redrawn, unless the rotate panel is open
    // and still needs its cell. With false, only the menu hides and the cell stays selected. In
    // both cases the bottom bar is checked again.
    if (isChecked && !isFragmentShown(ImageRotateFragment.class)) {
      ItemUtils.clearSelection();
      invalidateItems();
    }
    ViewUtils.setVisibilityIfChanged(mCollageMenuLayout, View.GONE);
    refreshBottomBar();
  }

  @Override
  public void setStickerTabVisible(boolean visible) {
    // The seek bar can show only while a custom sticker is selected. Showing it also loads that
    // sticker's current value.
    if (ItemUtils.getSelectedCustomStickerItem() != null) {
      ViewUtils.setVisibleOrGone(mSeekBar, visible);
      if (visible) {
        updateSeekBarProgress();
      }
    } else {
      ViewUtils.setVisibleOrGone(mSeekBar, false);
    }
  }

  @Override
  public void refreshBottomBar() {
    // Same as refreshMenu, but it also requires no selected sticker and no sticker or collage
    // menu showing.
    if (ItemUtils.isCollageActive() && !ItemUtils.isCollageForegroundActive()
        && ItemUtils.getSelectedCustomStickerItem() == null
        && mCustomStickerMenuLayout.getVisibility() != View.VISIBLE
        && mCollageMenuLayout.getVisibility() != View.VISIBLE
        && f.a((AppCompatActivity) this) == 0 && !AppConfig.isTemplateMode()) {
      ImageItem currentItem = ItemUtils.getCollageSelectedImage();
      if (currentItem != null) {
        if (!ItemUtils.isCollageForegroundActive() && currentItem.getPositionMode() != 7) {
          mEditToolsMenu.setTitleByType(7);
        } else {
          mEditToolsMenu.setTitleByType(1);
          ViewUtils.setVisibleOrGone(mRatioAndBgLayout, false);
        }
      }
      return;
    }
    hideBottomLayout();
  }

  @Override
  public void changeDisplaySize(int width, int height) {
    // The canvas container takes the collage's size; the layout centres it in the preview area.
    View displaySizeView = findViewById(R.id.p1);
    displaySizeView.getLayoutParams().width = width;
    displaySizeView.getLayoutParams().height = height;
    displaySizeView.requestLayout();
    // The bounds start at the origin, in the container's own coordinates.
    mEditLayoutView.setBounds(new Rect(0, 0, width, height));
  }

  @Override
  public void notifyItemChanged(GraphicsItem item) {
      mItemView.notifyItemChanged(item);
  }

  @Override
  public void showFragment(Class clazz, Bundle args, boolean showInCenter, boolean animIn,
      boolean animOut) {
    // ImageCollageFragment works as a toggle. If it is shown, it is popped. If the requested
    // FRAGMENT_TAG matches the current tag, the call ends with no tool selected; a different tag
    // reopens it. On this path args must be non-null, because its tag is read without a check.
    if (clazz.getName()
        .equalsIgnoreCase(ImageCollageFragment.class.getName())) {
      if (isFragmentShown(clazz)) {
        ImageCollageFragment fragment =
            (ImageCollageFragment) f.a(this, ImageCollageFragment.class);
        if (fragment != null) {
          String tag = fragment.getCurrentTag();
          popFragment(clazz);
          // tapping the same tab again only closes the panel
          if (args != null && TextUtils.equals(tag, args.getString("FRAGMENT_TAG"))) {
            mEditToolsMenu.setSelectedFragment(null);
            return;
          }
        }
      }
      mEditToolsMenu.setSelectedFragment(args.getString("FRAGMENT_TAG"));
      f.a(this, clazz, args, R.id.ja, animIn, animOut);
    } else {
      // Other panels open only when not already shown. The background list goes into container
      // R.id.ch, and everything else goes to f.a with showInCenter.
      if (isFragmentShown(clazz)) {
        return;
      }
      if (args != null && TextUtils
          .equals("ImageBgListFragment", args.getString("FRAGMENT_TAG"))) {
        f.a(this, clazz, args, R.id.ch, animIn, animOut);
      } else {
        f.a(this, clazz, args, showInCenter, animIn, animOut);
      }
    }
  }

  @Override
  public void popFragment(Class clazz) {
    // A null class clears the tool selection and runs f.b on the activity. A class whose simple
    // name matches ImageCollageFragment's, ignoring case, also clears the tool selection before
    // f.c.
    if (clazz == null) {
      if (mEditToolsMenu != null) {
        mEditToolsMenu.setSelectedFragment(null);
      }
      f.b((AppCompatActivity) this);
    } else {
      if (ImageCollageFragment.class.getSimpleName().equalsIgnoreCase(clazz.getSimpleName())
          && mEditToolsMenu != null) {
        mEditToolsMenu.setSelectedFragment(null);
      }
      f.c(this, clazz);
    }
  }

  @Override
  public void onItemSwapped(GraphicsItem sourceItem, GraphicsItem targetItem) {
    // Unlike onSwapItem, this ignores the hint preference and sets no timer, so the text stays
    // until something hides it.
    ViewUtils.setVisibleOrGone(mSwapToastView, true);
    ViewUtils.setTextIfNotEmpty(mSwapToastView, getString(R.string.li));
  }

  @Override
  public void hideBackgroundView() {
    ViewUtils.setVisibilityIfChanged(mBackgroundView, View.GONE);
  }

  @Override
  public void showBackgroundView() {
    ViewUtils.setVisibilityIfChanged(mBackgroundView, View.VISIBLE);
  }

  @Override
  public void onTextWidthChanged(TextItem item) {
    if (isFragmentShown(ImageTextFragment.class)) {
      ImageTextFragment fragment = (ImageTextFragment) f.a(this, ImageTextFragment.class);
      if (fragment != null) {
        fragment.updateAlignment(item);
      }
    }
  }

  @Override
  public void setToolsMenuMode(int type) {
    mEditToolsMenu.setTitleByType(type);
  }

  @Override
  public void setBottomToolbarEnabled(boolean clickable) {
    mEditToolsMenu.setClickable(clickable);
  }

  @Override
  public void hideDoodleView() {
    ViewUtils.setVisibilityIfChanged(mDoodleView, View.GONE);
  }

  @Override
  public void showDoodleView() {
    ViewUtils.setVisibilityIfChanged(mDoodleView, View.VISIBLE);
  }

  @Override
  public void setEditLayoutState(final int progress) {
      // Can be called from any thread, because the state change always runs on the UI thread.
      runOnUiThread(() -> {
        if (mEditLayoutView != null) {
          mEditLayoutView.setState(progress);
        }
      });
  }

  @Override
  public void hideTextEditor() {
    f.c(this, ImageTextFragment.class);
  }

  @Override
  public void resetEditLayout() {
    mEditLayoutView.reset();
  }

  @Override
  public void restoreLastPanel() {
    // Uses autoShowType once. In template mode, any set type opens the gallery in mode 2 and then
    // calls ClickFilter.isAllowed with the key that onClick checks. With no type, a selected
    // custom sticker gets its seek bar and menu back.
    if (AppConfig.isTemplateMode()) {
      if (autoShowType != -1) {
        Bundle bundle = new Bundle();
        bundle.putInt("Key.Gallery.Mode", 2);
        showFragment(ImageGalleryFragment.class, bundle, false, true, true);
        ClickFilter.isAllowed("sclick:button-click");
      } else {
        if (ItemUtils.getSelectedCustomStickerItem() != null) {
          setStickerTabVisible(true);
          updateCustomStickerMenu(true);
        }
      }
      autoShowType = -1;
    } else {
      // Outside template mode, both the type and the name must be set. Values other than 0 to 4
      // open nothing but still clear the type and name, so the request is never retried.
      if (autoShowType != -1 && autoShowName != null) {
        Bundle bundle = new Bundle();
        bundle.putString("STORE_AUTOSHOW_NAME", autoShowName);
        if (autoShowType == 0) {
          showFragment(StickerFragment.class, bundle, true, true, true);
        } else if (autoShowType == 1) {
          showFragment(TattooFragment.class, bundle, true, true, true);
        } else if (autoShowType == 3) {
          bundle.putInt("EXTRA_KEY_EDIT_TEXT_MODE", 1);
          showFragment(ImageTextFragment.class, bundle, false, true, true);
        } else if (autoShowType == 4) {
          // With a collage active, the list opens through f.a with the same centre as the
          // background button. Otherwise it goes through showFragment tagged ImageBgListFragment,
          // which sends it to R.id.ch.
          if (ItemUtils.isCollageActive()) {
            int screenWidth = DensityUtils.getDisplayMetrics(this.getApplicationContext()).widthPixels;
            int sepWidth = DensityUtils.dpToPx(this, 107.5f) + screenWidth;
            bundle.putInt("CENTRE_X", sepWidth / 2);
            bundle.putInt("CENTRE_Y", DensityUtils.dpToPx(this, 61.0f));
            f
                .a(this, ImageBgListFragment.class, bundle, false, true, true);
          } else {
            bundle.putString("FRAGMENT_TAG", "ImageBgListFragment");
            showFragment(ImageBgListFragment.class, bundle, false, true, true);
          }
        } else if (autoShowType == 2) {
          showFragment(ImageFilterFragment.class, bundle, false, true, true);
        }
        autoShowType = -1;
        autoShowName = null;
      } else {
        if (ItemUtils.getSelectedCustomStickerItem() != null) {
          setStickerTabVisible(true);
          updateCustomStickerMenu(true);
        }
      }
    }
  }

  @SuppressWarnings("deprecation")
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result goes to the presenter, including request 15 from the custom sticker selector.
    presenter.onActivityResultHandled(requestCode, resultCode, data);
  }

  @Override
  public BackgroundView getBackgroundView() {
    return mBackgroundView;
  }

  @Override
  public View getContentView() {
    return mSwapOverlapView;
  }

  /**
   * Canvas colour picks go to the ColorPickListener given to ItemView.startColorPick (the
   * background panels); the editor itself has nothing to do.
   */
  @Override
  public void onColorPicked(int color) {
  }

  @Override
  public void onSelectionIndex(int progress) {
    // onProgressChanged passes 1 here after changing a sticker, which redraws and refreshes the
    // tool states.
    if (mEditLayoutView != null) {
      mEditLayoutView.refresh(progress);
    }
    if (mEditToolsMenu != null) {
      mEditToolsMenu.refreshEnabled();
    }
  }

  @Override
  public void refreshLayers() {
    // Reaches into the collage panel's child fragments by their class-name tags. Either child may
    // be absent, and each is refreshed only if it is found.
    if (isFragmentShown(ImageCollageFragment.class)) {
      Fragment fragment =
          (ImageCollageFragment) f
              .a(this, ImageCollageFragment.class);
      if (fragment != null) {
        LayoutFragment layoutFragment = (LayoutFragment) fragment.getChildFragmentManager()
            .findFragmentByTag(LayoutFragment.class.getName());
        if (layoutFragment != null) {
          layoutFragment.refreshTemplateSelection();
        }
        BorderFragment borderFragment = (BorderFragment) fragment.getChildFragmentManager()
            .findFragmentByTag(BorderFragment.class.getName());
        if (borderFragment != null) {
          borderFragment.findBackgroundView();
        }
      }
    }
  }

  @Override
  public void postEditEvent(int type) {
    // Posts an ImageMenuItem of type 6 that carries the value. onEvent passes such items to the
    // presenter. Nothing is posted while the text panel is open.
    if (!isFragmentShown(ImageTextFragment.class)) {
      ImageMenuItem menuItem = new ImageMenuItem(6);
      menuItem.setValue(type);
      EventBus.getDefault()
          .post(menuItem);
    }
  }

  @Override
  public void setGridAddVisible(boolean visible) {
    // true acts as a toggle: an already shown popup is hidden instead. When the popup is shown, 18
    // or more grid items disable the add button and grey its label, and fewer enable it with black
    // text.
    if (visible) {
      if (!ViewUtils.isViewShown(mGridAddLayout)) {
        ViewUtils.setVisibleOrGone(mGridAddLayout, true);
        ViewUtils.setVisibleOrGone(mMiddleMaskLayout, true);
        mGridAddLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.ac));
        if (ItemUtils.getGridItemCount() >= 18) {
          mBtnAdd2Grid.setEnabled(false);
          mTvAdd2Grid.setTextColor(getResources().getColor(R.color.c1));
        } else {
          mBtnAdd2Grid.setEnabled(true);
          mTvAdd2Grid.setTextColor(Color.BLACK);
        }
      } else {
        ViewUtils.setVisibleOrGone(mGridAddLayout, false);
        ViewUtils.setVisibleOrGone(mMiddleMaskLayout, false);
        mGridAddLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.aa));
      }
    } else if (ViewUtils.isViewShown(mGridAddLayout)) {
      ViewUtils.setVisibleOrGone(mGridAddLayout, false);
      ViewUtils.setVisibleOrGone(mMiddleMaskLayout, false);
      mGridAddLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.aa));
    }
  }

  @Override
  public void resetEditLayoutState() {
    mEditLayoutView.setState(0);
  }

  @Override
  public void setItemScaleDisallowed(boolean param) {
    if (mItemView != null) {
      mItemView.setDisallowScale(param);
    }
  }

  @Override
  public void setAddButtonEnabled(boolean visible) {
    // In tools-menu mode the flag goes to the tools menu; otherwise it sets the photo-on-photo
    // button and its label colour.
    if (AppConfig.isToolsMenuMode()) {
      if (mEditToolsMenu != null) {
        mEditToolsMenu.setAddEnabled(visible);
      }
    } else {
      mBtnPhotoOnPhoto.setEnabled(visible);
      mTvPhotoOnPhoto.setTextColor(getResources().getColor(visible ? R.color.at : R.color.c1));
    }
  }

  @Override
  public void setToolsMenuEditMode(boolean delayHide) {
    // true also runs f.b on the activity. The tools menu is made visible in both cases.
    mEditToolsMenu.setEditMode(delayHide);
    if (delayHide) {
      f.b((AppCompatActivity) this);
    }
    mEditToolsMenu.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideTextOptions() {
    KeyboardUtil.hideKeyboard(mEditText);
  }

  @Override
  public void updateCustomStickerMenu(boolean isShowStickerMenu) {
    // Showing needs a selected custom sticker and either the text panel or f.a(this) at 0. The add
    // popup and the bottom row close first, because they share the space.
    ShapeItem stickerItem = ItemUtils.getSelectedCustomStickerItem();
    if (stickerItem != null) {
      if (isShowStickerMenu) {
        if (f.a(this, ImageTextFragment.class) != null
            || f.a((AppCompatActivity) this) == 0) {
          setGridAddVisible(false);
          hideBottomLayout();
          ViewUtils.setVisibleOrGone(mCustomStickerMenuLayout, true);
        }
      } else {
        // Hiding runs refreshMenu again and sets the sticker's fixed flag to false, which switches
        // the seek bar back to showing alpha.
        refreshMenu();
        stickerItem.setFixed(false);
        ViewUtils.setVisibleOrGone(mCustomStickerMenuLayout, false);
      }
    } else {
      refreshMenu();
      ViewUtils.setVisibleOrGone(mCustomStickerMenuLayout, false);
    }
  }

  @Override
  public void setTopToolbarEnabled(boolean clickable) {
    // Both buttons stay visible; only whether they accept clicks changes.
    mBtnBack.setClickable(clickable);
    mBtnSave.setClickable(clickable);
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    ShapeItem item = ItemUtils.getSelectedCustomStickerItem();
    if (item != null && fromUser) {
      // Inverse of updateSeekBarProgress: progress 50 gives path width 37.5 on a fixed sticker,
      // progress 25 gives alpha 0.75 otherwise. Only user drags reach here, so setValue calls from
      // updateSeekBarProgress do not write back.
      if (item.isFixed()) {
        item.setPathWidth(15.0f + progress * 45.0f / 100.0f);
      } else {
        item.setAlpha(1.0f - progress / 100.0f);
      }
      onSelectionIndex(1);
    }
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
  }

  /**
   * Trims from the end, so a frame for 3 photos with 5 loaded keeps the first three. A list
   * shorter than the frame's count goes through unchanged.
   */
  public void applyFrame(StoreTemplateItem frameBean) {
    ArrayList<String> filePaths = ItemUtils.getFilePaths();
    // keep only as many photos as the frame holds
    while (filePaths.size() > frameBean.photoCount) {
      filePaths.remove(filePaths.size() - 1);
    }
    reloadPhotoGrid(frameBean, filePaths);
  }

  /** Editing is blocked while photos load: toolbars stop taking clicks and the canvas touches. */
  @Override
  public void onEditStateChanged(boolean enabled) {
    setTopToolbarEnabled(enabled);
    setBottomToolbarEnabled(enabled);
    mItemView.touchDisabled = !enabled;
  }

  @Override
  public void showLoading() {
    onEditStateChanged(false);
  }

  @Override
  public void hideLoading() {
    onEditStateChanged(true);
  }

  @Override
  public void refreshToolbar() {
    mEditToolsMenu.refreshStatus();
  }

  @Override
  public void refreshBackground() {
    mBackgroundView.invalidate();
  }

  /** A single photo (position mode 7) titles the tools menu "Single"; a grid titles it "Edit". */
  @Override
  public void updateSingleLayout() {
    setToolsMenuMode(1);
  }

  @Override
  public void updateGridLayout() {
    setToolsMenuMode(7);
  }

  @Override
  public void setLayoutChanged(boolean changed) {
    ItemUtils.setChanged(changed);
  }

  /** One photo has nothing to swap with. */
  @Override
  public void setSinglePhotoMode(boolean single) {
    ViewUtils.setVisibleOrGone(mSwapLayout, !single);
  }

  /** The inside/outside (fit) toggle. */
  @Override
  public void setFitOptionVisible(boolean visible) {
    ViewUtils.setVisibleOrGone(mInsideLayout, visible);
  }

  /** true shows the cell menu (swap, flip, rotate, delete); false hides it and keeps the selection. */
  @Override
  public void setCanvasInteractive(boolean interactive) {
    if (interactive) {
      showCollageMenu(true);
    } else {
      hideCollageMenu(false);
    }
  }

  /** A cell picked for swapping shows the swap hint; null hides it. */
  @Override
  public void setSelectedGridItem(GridImageItem item) {
    ViewUtils.setTextIfNotEmpty(mSwapToastView, getString(R.string.dx));
    ViewUtils.setVisibleOrGone(mSwapToastView, item != null);
  }

  /** The presenter has already removed the cell; the menu closes with it. */
  @Override
  public void removeSelectedItem() {
    hideCollageMenu(true);
  }

  @Override
  public void setTextMenuVisible(boolean visible) {
    if (visible) {
      showTextEditor();
    } else {
      hideTextEditor();
    }
  }

  @Override
  public void showTextEditor() {
    if (!isFragmentShown(ImageTextFragment.class)) {
      showFragment(ImageTextFragment.class, null, false, true, true);
    }
  }

  @Override
  public void showUpgradeMenu(boolean show) {
    if (show) {
      Bundle bundle = new Bundle();
      bundle.putString("PRO_FROM", "CustomSticker");
      f.a(this, CommonUtils.getSubscribeProFragmentClass(), bundle, R.id.jv, true, true);
    } else {
      f.c(this, SubscribeProFragment.class);
    }
  }

  @Override
  public void reloadPhotoList(ArrayList<String> fileLists) {
    f.b((AppCompatActivity) this);
    // Rebuilds the collage from the given list. In template mode it reuses frameBean and enables
    // touch again. Other modes compute layout points for the new count, so fileLists must be
    // non-null there.
    ISCropFilter isCropFilter = getCropFilter();
    Logger.debug("ImageEditActivity", LogBuilder.concat("filePaths=", fileLists, ", size=")
        .append(fileLists != null ? fileLists.size() : -1).toString());
    Rect previewRect = ViewUtils.getSinglePreviewRect(this);
    if (AppConfig.isTemplateMode()) {
      presenter.initCollage(fileLists, previewRect, null, frameBean, isCropFilter,
          true, true, imageLoader);
      mItemView.touchDisabled = false;
    } else {
      PointF[][] pointFs = LayoutUtils.getPointFs(this, fileLists.size());
      Logger.debug("ImageEditActivity", LogBuilder.newBuilder("Layout pointFs=")
          .append(pointFs != null ? Integer.valueOf(pointFs.length) : null).toString());
      presenter.initCollage(fileLists, previewRect, pointFs, isCropFilter,
          true, imageLoader);
    }
  }

  @Override
  public void reloadPhotoGrid(StoreTemplateItem frameBean, ArrayList<String> filePaths) {
    // With a frame, f.b runs first. Then a frame with the same name as autoShowName returns early,
    // so picking the current frame again does not reload it. A new frame replaces both
    // autoShowName and frameBean.
    if (frameBean != null) {
      String framePhotoName = frameBean.name;
      Logger.debug("ImageEditActivity", "reloadPhotoGrid4Frame name = " + framePhotoName + ", mAutoShowName = " + autoShowName);
      f.b((AppCompatActivity) this);
      if (TextUtils.equals(framePhotoName, autoShowName)) {
        return;
      }
      autoShowName = framePhotoName;
      this.frameBean = frameBean;
    }
    ISCropFilter isCropFilter = getCropFilter();
    // Null paths fall back to the current items' paths, and the list then goes through
    // MediaPathUtils.filterExistingPaths before the rebuild.
    if (filePaths == null) {
      filePaths = ItemUtils.getFilePaths();
    }
    MediaPathUtils.filterExistingPaths(filePaths);
    ItemHolder itemHolder = ItemHolder.getInstance();
    // Each item queued in removedItems gets updateItem and is removed from the holder. The queue
    // is then emptied so the next reload does not process it again.
    for (GraphicsItem removedItem : itemHolder.removedItems) {
      removedItem.updateItem();
      itemHolder.removeItem(removedItem);
    }
    itemHolder.removedItems.clear();
    Rect previewRect = ViewUtils.getSinglePreviewRect(this);
    // Always rebuilds with this.frameBean, so a call with a null frame reuses the frame already
    // loaded.
    presenter.initCollage(filePaths, previewRect, null, this.frameBean, isCropFilter,
        true, true, imageLoader);
    mItemView.touchDisabled = false;
  }


}
