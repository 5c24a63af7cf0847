/*
 * Background editor panel for a collage, which opens in a mode taken from its arguments. Mode 2
 * runs setupPhotoMode: a strip of grid-photo thumbnails, an optional custom gallery image and a
 * blur-level slider. Mode 1 shows a color list, and modes 8, 16 and 32 show a pattern list. Edits
 * go to the presenter as they happen; cancel and apply ask it to restore or apply and then remove
 * the panel with an animation from the stored centre point. A locked, changed background shows an
 * unlock view on apply instead, and a gallery pick returns through onActivityResult with request
 * code 5.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.adapter.ColorAdapter;
import com.jalralin.collagemaker.activity.adapter.PatternAdapter;
import com.jalralin.collagemaker.activity.adapter.SpacingItemDecoration2;
import com.jalralin.collagemaker.activity.adapter.ThumbnailAdapter2;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem2;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoGridManager;
import com.jalralin.collagemaker.store.CloudStoreManager;

import java.util.ArrayList;
import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.Analytics;
import unnamed.CommonUtils;
import unnamed.BackgroundApplier;
import unnamed.BackgroundChangedEvent;
import unnamed.DensityUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventLogger;
import unnamed.FrameBackgroundPresenter;
import unnamed.FrameBackgroundView;
import unnamed.LogBuilder;
import unnamed.Logger;
import unnamed.MediaPathUtils;
import unnamed.StoreItem;
import unnamed.ViewUtils;

public class FrameBackgroundFragment extends BaseAttachFragment<FrameBackgroundView, FrameBackgroundPresenter> implements FrameBackgroundView,
		View.OnClickListener, SeekBar.OnSeekBarChangeListener,
		SharedPreferences.OnSharedPreferenceChangeListener {

	SeekBar mBlurLeverSeekBar;

	RecyclerView mThumbnailRv;

	LinearLayout filterSelected;

	RelativeLayout colorBarView;

	RecyclerView mColorSelectorRv;

	TextView mTvTitle;

	/**
	 * Result of presenter.isBackgroundEnabled(bgId) at creation, passed back unchanged to both
	 * restoreBackground and applyBackground.
	 */
	private boolean enabled = false;
	/**
	 * Set in onViewCreated only after storeItem is found non-null; the preference listener clears
	 * it.
	 */
	private boolean locked;
	private StoreItem storeItem;
	StoreItem selectedStoreItem;
	/**
	 * Kept across recreation under "mChanged"; together with locked it decides whether apply shows
	 * the unlock view.
	 */
	boolean changed;

	BackgroundItem2 imageItem;

	Uri photoUri;
	/**
	 * Stays null when there are no arguments; it defaults to "A1" only when arguments exist
	 * without that key.
	 */
	String bgId;
	int bgMode = 2;
	ColorAdapter colorAdapter;
	PatternAdapter patternAdapter;
	ThumbnailAdapter2 thumbnailAdapter;
	/**
	 * Filtered bitmaps of the grid photos in grid order, rebuilt each time setupPhotoMode runs.
	 */
	ArrayList<Bitmap> thumbnails = new ArrayList<>();
	private int selectedIndex = -1;
	List<GridImageItem> photoItems;
	private String bgTitle, bgLetter;
	private LinearLayoutManager colorLayoutManager;
	private SpacingItemDecoration2 colorItemDecoration;
	private int centreX, centreY;

	/**
	 * A preference write under the bgId key always unlocks; the "SubscribePro" key unlocks only if
	 * f.g(context) holds at that moment, and any other key is ignored.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (TextUtils.equals(key, bgId)) {
			locked = false;
			hideUnlockView();
		} else {
			if (TextUtils.equals(key, "SubscribePro") && f.g(context)) {
				locked = false;
				hideUnlockView();
			}
		}
	}

	/**
	 * A null uri does nothing. Otherwise loading is shown and the copy is handed to a started
	 * PhotoPickThread, so the UI thread does not wait for it.
	 */
	private void loadPhoto(Uri uri) {
		if (uri == null) {
			return;
		}
		Logger.debug("TesterLog-Background", "图库选图做自定义背景设置自定义背景");
		showLoading();
		PhotoPickThread photoPickThread = new PhotoPickThread(this, uri);
		photoPickThread.start();
	}

	private void setupPhotoMode() {
		mTvTitle.setText(R.string.n8);
		ViewUtils.capitalizeFirst(mTvTitle, context);

		imageItem.setBackgroundMode(2);
		// When the grid manager is still loading, the panel pops itself and skips the thumbnail
		// setup, but the visibility changes, custom-photo reload and blur level below still run.
		if (PhotoGridManager.getInstance(context).isLoading()) {
			popFragment(FrameBackgroundFragment.class);
		} else {
			photoUri = imageItem.getCustomBlurUri();

			LinearLayoutManager layoutManager =
					new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
			mThumbnailRv.setLayoutManager(layoutManager);
			SpacingItemDecoration2 spacingItemDecoration = new SpacingItemDecoration2(
					DensityUtils.dpToPx(context, 15), DensityUtils.dpToPx(context, 15), DensityUtils.dpToPx(context, 15));

			mThumbnailRv.addItemDecoration(spacingItemDecoration);

			photoItems = mGridContainerItem.getGridItems();
			if (photoItems == null) {
				photoItems = mGridContainerItem.getGridItems();
			}
			thumbnails.clear();
			int index = 0;
			// Thumbnail positions are offset from grid positions: the photo equal to the item's
			// source has its index shifted by 1 with no custom Uri, or by 2 with one. For example,
			// a source at grid index 0 with no custom Uri gives 1. If no photo matches, index
			// stays 0.
			for (int i = 0; i < photoItems.size(); i++) {
				Bitmap bitmap = photoItems.get(i).getFilteredBitmap();
				thumbnails.add(bitmap);
				if (photoItems.get(i).equals(imageItem.getSourceItem())) {
					index = i;
					if (photoUri == null) {
						index++;
					} else {
						index += 2;
					}
				}
			}
			selectedIndex = index;
			// With a custom Uri the selection is forced to 1, whatever the loop found.
			if (photoUri != null) {
				selectedIndex = 1;
			}
			// An OutOfMemoryError while building the adapter is swallowed after a GC request, and
			// the strip is left without a new adapter.
			try {
				thumbnailAdapter = new ThumbnailAdapter2(getContext(), thumbnails, photoUri,
						selectedIndex);
				mThumbnailRv.setAdapter(thumbnailAdapter);
			} catch (OutOfMemoryError e) {
				System.gc();
				e.printStackTrace();
			}
			new FrameBackgroundItemListener(this,
					mThumbnailRv);
		}
		ViewUtils.setVisibleOrGone(colorBarView, false);
		ViewUtils.setVisibleOrGone(filterSelected, true);
		// A previously chosen custom image is loaded again each time photo mode opens.
		if (imageItem.getCustomBlurUri() != null) {
			loadPhoto(imageItem.getCustomBlurUri());
		}
		// A stored level of -1 is replaced by 2 before it is applied.
		int blurLevel = imageItem.getBlurLevel() != -1 ? imageItem.getBlurLevel() : 2;
		setBlurLevel(blurLevel);
		Logger.debug("TesterLog-Blur BG", "点击切换到调节模糊等级");
	}

	/**
	 * Returns early with a toast when f.i() is false, and silently when the save directory check
	 * fails. ACTION_PICK is tried first, and ACTION_GET_CONTENT only when no activity resolves it;
	 * if neither resolves, nothing starts. Request code 5 must match onActivityResult.
	 */
	final void pickFromGallery() {
		if (!f.i()) {
			CommonUtils.showToastOnUiThread(activity, getString(R.string.lc));
			Logger.debug("TesterLog-Blur BG", "点击选取自定义背景时SD未挂载");
			return;
		}
		if (!CommonUtils.canWriteSaveDir(activity)) {
			Logger.debug("TesterLog-Blur BG", "点击选取自定义背景时校验路径失败");
			return;
		}
		EventLogger.log("ImageBackgroundFragment:selectFromGallery");
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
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

	private void showColorBar() {
		ViewUtils.setVisibleOrGone(colorBarView, true);
		ViewUtils.setVisibleOrGone(filterSelected, false);
	}

	public void updateThumbnail(Uri uri) {
		Logger.debug("TesterLog-Blur BG", "选图做自定义背景更新自定义背景缩略图");
		// A null Uri, or a Uri whose path has no file behind it, shows the color bar; otherwise
		// the photo strip is shown.
		if (uri == null || !MediaPathUtils.fileExists(uri.getPath())) {
			showColorBar();
		} else {
			ViewUtils.setVisibleOrGone(colorBarView, false);
			ViewUtils.setVisibleOrGone(filterSelected, true);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug("TesterLog-Background", "选图做自定义背景");
		// Results arriving after detach, with another request code or with null data are ignored.
		if (getContext() == null) {
			return;
		}
		if (requestCode == 5 && data != null) {
			Uri uri = data.getData();
			if (uri != null) {
				try {
					getContext().grantUriPermission("photogridmaker.photocollagemaker.photogrid", uri,
							Intent.FLAG_GRANT_READ_URI_PERMISSION);
				} catch (Exception e) {
					// If granting read permission throws, the Uri is replaced by
					// resolveGooglePhotoUri's result before it is stored and loaded.
					e.printStackTrace();
					uri = MediaPathUtils.resolveGooglePhotoUri(uri);
				}
				// The Uri is stored on the item before loading, so setupPhotoMode reloads it the
				// next time photo mode opens, whether or not this copy succeeds.
				imageItem.setCustomBlurUri(uri);
				loadPhoto(uri);
			} else {
				// A result with no Uri stores nothing and only shows a toast.
				CommonUtils.showToastForDuration(getResources().getString(R.string.ia), 0);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			// dd and d5 are the views the binding keeps as cancelView and applyView.
			case R.id.dd:
				presenter.restoreBackground(enabled);
				findBackgroundView();
				return;

			case R.id.d5:
				// storeItem is non-null whenever locked is true, because locked is only set after
				// that check.
				if (locked && changed) {
					showUnlockView(storeItem,
							getString(R.string.bi, storeItem.fileCount));
				} else {
					presenter.applyBackground(enabled);
					findBackgroundView();
				}
				return;

			case R.id.rd:
				pickFromGallery();
				return;

		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mItemView != null) {
			mItemView.stopColorPick();
		}
		hideUnlockView();
		invalidateItems();
		EventBus.getDefault().post(new BackgroundChangedEvent(1));
		f.b(this);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags apply and persist the level; setProgress calls from setBlurLevel arrive
		// with fromUser false and do nothing here.
		if (fromUser) {
			setBlurLevel(progress);
			AppPreferences.setBlurLevel(context, progress);
			Logger.debug("TesterLog-Blur BG", "调节模糊等级：" + progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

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
	public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		final String TAG = "ImageBackgroundFragment";
		Logger.debug(TAG, "onViewCreated: savedInstanceState=" + savedInstanceState);
		Logger.debug(TAG, "isGridContainerItemValid=" + ItemUtils.isCollageAllItemsValid());

		Analytics.logEvent(context, "BG编辑页显示");

		// imageItem must be read here, before the seek bar and mode setup below, all of which use
		// it.
		imageItem = mGridContainerItem.getForegroundItem();

		// A max of 4 limits the slider to levels 0 through 4.
		mBlurLeverSeekBar.setMax(4);
		mBlurLeverSeekBar.setProgress(imageItem.getBlurLevel());
		colorLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
		colorItemDecoration = new SpacingItemDecoration2(DensityUtils.dpToPx(context, 10),
				DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10));
		mColorSelectorRv.setLayoutManager(colorLayoutManager);
		mBlurLeverSeekBar.setOnSeekBarChangeListener(this);

		Bundle bundle = getArguments();
		if (bundle != null) {
			bgMode = bundle.getInt("BG_MODE", 2);
			bgId = bundle.getString("BG_ID", "A1");
			bgLetter = bundle.getString("BG_LETTER");
			bgTitle = bundle.getString("BG_TITLE");
			centreX = bundle.getInt("CENTRE_X");
			centreY = bundle.getInt("CENTRE_Y");
		}

		// The lock check runs only when f.g(context) is false; otherwise locked stays false.
		if (!f.g(context)) {
			storeItem = CloudStoreManager.getInstance().findBgItem(bgId);
			if (storeItem != null && f.a(context, storeItem.productId)) {
				locked = true;
			}
		}
		enabled = presenter.isBackgroundEnabled(bgId);

		new FrameBackgroundColorListener(this, mColorSelectorRv);

		//setup ui
		switch (bgMode) {
			case 2:
				setupPhotoMode();
				break;

			case 1:
				colorAdapter = new ColorAdapter(context, true);
				colorItemDecoration.setUseEdgeSpacing(true);
				mColorSelectorRv.addItemDecoration(colorItemDecoration);
				mColorSelectorRv.setAdapter(colorAdapter);
				mTvTitle.setText(R.string.ci);
				ViewUtils.capitalizeFirst(mTvTitle, context);
				showColorBar();
				if (colorAdapter != null) {
					// The current color is selected only when the item is already in mode 1;
					// otherwise position -1 leaves the list unselected.
					if (imageItem.getBackgroundMode() == 1) {
						colorAdapter.selectColor(imageItem.getBgColor());
						LogBuilder.scrollToPosition(context,
								2,
								colorLayoutManager,
								colorAdapter.getSelectedPosition());
					} else {
						colorAdapter.setSelectedPosition(-1);
					}
				}
				Logger.debug("TesterLog-Blur BG", "点击切换到颜色背景");
				break;

			case 8:
			case 16:
			case 32:
				Logger.debug("TesterLog-Collage", "点击切换到背景图案界面");
				mColorSelectorRv.addItemDecoration(colorItemDecoration);
				// The current pattern Uri is passed only when the item is in tile or fit mode;
				// otherwise the adapter receives null.
				final Uri mPatternUri =
						(imageItem.isTileMode() || imageItem.isFitMode()) ? imageItem.getPatternUri() : null;
				mTvTitle.setText(bgTitle);
				ViewUtils.capitalizeFirst(mTvTitle, context);
				patternAdapter = new PatternAdapter(context, bgId, mPatternUri, bgLetter);
				mColorSelectorRv.setAdapter(patternAdapter);
				showColorBar();

				break;

			default:
				break;
		}

		BackgroundApplier.startRevealAnimation(v,
				centreX,
				centreY,
				DensityUtils.getScreenWidth(context));

		// 初始化之后再添加监听器
		f.a((SharedPreferences.OnSharedPreferenceChangeListener) this);
		if (mItemView != null) {
			mItemView.refreshSnapshot();
		}
	}

	public void findBackgroundView() {
		BackgroundApplier.removeWithAnimation(activity, this, centreX, centreY);
	}

	/**
	 * Does the same as the cancel button: restore, then remove the panel.
	 */
	public void findDisplaySizeView() {
		presenter.restoreBackground(enabled);
		findBackgroundView();
	}

	/**
	 * Does nothing while detached. The presenter still receives -1, but the slider is not moved
	 * for it.
	 */
	private void setBlurLevel(int blurLevel) {
		if (getActivity() == null) {
			return;
		}
		presenter.setBlurLevel(blurLevel);
		if (blurLevel != -1) {
			mBlurLeverSeekBar.setProgress(blurLevel);
		}
	}

	@Override
	protected FrameBackgroundPresenter createPresenter() {
		return new FrameBackgroundPresenter();
	}

	/**
	 * Clears every selection first so that only this item ends up selected when it becomes the
	 * foreground item, then redraws.
	 */
	void applyPhotoBackground(GridImageItem item) {
		ItemUtils.clearSelection();
		item.selected = true;
		mGridContainerItem.addForegroundItem(item);
		invalidateItems();
	}

	@Override
	protected String getFragmentTag() {
		return "ImageBackgroundFragment";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.bx;
	}

	@Override
	protected boolean shouldUpdateLayout() {
		return false;
	}

	@Override
	protected boolean isDisplaySizeEnabled() {
		return false;
	}

	@Override
	protected Rect createDisplayRect(int containerW, int containerH) {
		return null;
	}

	@Override
	protected boolean shouldUpdateGridItem() {
		return false;
	}

	@Override
	protected boolean shouldShowBottomPanel() {
		return false;
	}

	@Override
	protected boolean shouldShowExtraView() {
		return false;
	}

	@Override
	protected boolean shouldShowSecondaryView() {
		return false;
	}
}
