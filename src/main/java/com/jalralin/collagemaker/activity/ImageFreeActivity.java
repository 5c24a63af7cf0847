/*
 * Runs the free-form collage editor, where the picked photos become items on one canvas. Photo
 * paths are read from FreeItemManager (when arriving from the result page), from saved state, or
 * from the launching intent; they become DataItem lists, and createFreeController builds a
 * FreeItemLoader that draws them into freeItemView. Bottom-menu ImageMenuItem events open editing
 * fragments, and item touch callbacks go to the presenter and then to whichever fragments f.b
 * reports for. FreeItemManager's singleton state (paths, items, count, flags) is shared with other
 * screens, and `busy` blocks back presses, clicks and menu events while a build, load or save is
 * running. Saving hands the paths and canvas size to FreeResultActivity and finishes this
 * activity.
 */
package com.jalralin.collagemaker.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBackgroundFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBgListFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBgRatioBorderFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBorderFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeFilterFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageTextFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;
import com.jalralin.collagemaker.activity.widget.FreeBottomMenu;
import com.jalralin.collagemaker.advertisement.card.CardAdManager;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.NavigationAction;
import com.jalralin.collagemaker.filter.ISCropFilter;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemView;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItem;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemManager;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemHandler;
import com.jalralin.collagemaker.photoproc.freeitem.DataItem;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemLoader;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoGridManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.TextItem;
import com.jalralin.collagemaker.store.StoreBgDetailFragment;
import com.jalralin.collagemaker.store.StoreFilterDetailFragment;
import com.jalralin.collagemaker.store.StoreFilterFragment;

import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.DensityUtils;
import unnamed.LogBuilder;
import unnamed.EventLogger;
import unnamed.ClickFilter;
import unnamed.FontLoader;
import unnamed.CommonUtils;
import unnamed.ImageFreePresenter;
import unnamed.AdLifecycle;
import unnamed.Analytics;
import unnamed.ViewUtils;
import unnamed.ImageFreeView;
import unnamed.StartSaveEvent;
import unnamed.ImageMenuItem;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import org.greenrobot.eventbus.EventBus;
import unnamed.CallbackHolder;
import unnamed.MediaPathUtils;
import unnamed.AppConfig2;
import unnamed.Logger;

public class ImageFreeActivity
    extends BaseMvpActivity<ImageFreeView, ImageFreePresenter>
    implements ImageFreeView, View.OnClickListener, FreeItemView.ItemActionListener {
    /**
     * onCreate calls methods on mBtnBack and mBtnSave without null checks, and onEvent does the
     * same with mBottomMenu, so these must be set before they are used; the other views are
     * null-checked where they are used.
     */
    FreeBottomMenu mBottomMenu;
    ImageView mBtnBack;
    TextView mBtnSave;
    View mCropLayout;
    EditText mEditText;
    View mFilterLayout;
    View mFlipHLayout;
    View mFlipVLayout;
    ViewGroup mFreeMenu;
    ViewGroup mFreeMenuLayout;
    View mMenuMask;

    /**
     * One handler lives for the activity's lifetime and is passed to every FreeItemLoader built.
     * It reaches the activity only through a WeakReference, so the handler does not by itself keep
     * a finished activity alive.
     */
    private FreeItemHandler eventHandler = new FreeItemHandler(new WeakReference<>(this));
    /**
     * The list each loader is built from. After initData it is the same instance FreeItemManager
     * holds; if it is null, createFreeController refuses to build and returns false.
     */
    private ArrayList<DataItem> itemList;
    private FreeItemView freeItemView;
    /**
     * Replaced on each rebuild. clearFreeItems releases it but keeps the reference, so a non-null
     * value is not proof of a live loader.
     */
    private FreeItemLoader freeController;
    private RelativeLayout itemContainer;
    /**
     * Read once in initData and used only to apply the 15-item limit on the bottom menu.
     */
    private int itemCount;
    /**
     * Set from the intent in getFilePaths, overwritten from saved state in onRestoreInstanceState,
     * and passed to the presenter on every resume.
     */
    private boolean fromResultPage;
    /**
     * The intent value is the default, and a saved-state value replaces it. When it is true,
     * initData leaves FreeItemManager's auto-save off.
     */
    private boolean fromCrop;
    /**
     * True from the start of a build, load or save until hideProgress or a failed build clears it.
     * While it is set, back, the top-bar buttons, menu events and the options menu all do nothing.
     */
    private boolean busy = false;
    private LinearLayout loadingLayout;
    /**
     * One-shot value. finishEditing opens the sticker panel with it, then nulls it so a later load
     * does not open the panel again.
     */
    private String autoShowStoreName;
    private TextView progressText;

    /**
     * Set only when the first build in initData fails. onResume then shows an error and disables
     * the menu and the save button instead of starting the loader.
     */
    private boolean initFailed = false;
    /**
     * Records that the slide-in hint of the free menu has run, so later calls to showFreeMenu only
     * scroll back to the start.
     */
    private boolean scrolled = false;

    @Override
    protected String getLogTag() {
        return "ImageFreeActivity";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a6;
    }

    /**
     * Tears down the current canvas before a rebuild or a save: it releases the loader, stops
     * touch handling on freeItemView and detaches every view from the container. Each step is
     * skipped when its target is null, so this is harmless before onCreate has finished.
     */
    public void clearFreeItems() {
        if (freeController != null) {
            freeController.release();
        }

        if (freeItemView != null) {
            freeItemView.touchDisabled = true;
        }
        if (itemContainer != null) {
            itemContainer.removeAllViews();
        }
    }

    /**
     * Only swaps the reference. Nothing is redrawn until createFreeController or updateItems runs.
     */
    public void setItemList(ArrayList<DataItem> itemList) {
        this.itemList = itemList;
    }

    public ArrayList<DataItem> getItemList() {
        return itemList;
    }

    /**
     * May return a loader that clearFreeItems has already released.
     */
    public FreeItemLoader getFreeController() {
        return freeController;
    }

    public FreeItemView getFreeItemView() {
        return freeItemView;
    }

    /**
     * Sets busy before the overlay shows, so input is blocked for as long as the overlay is up.
     * bringToFront keeps the overlay above views added to the container later.
     */
    public void showProgress() {
        busy = true;
        loadingLayout.bringToFront();
        loadingLayout.setVisibility(View.VISIBLE);
        progressText.setText(getString(R.string.hk));
    }

    /**
     * Clearing busy here is what re-enables back, clicks and menu events after a load.
     * progressText is null-checked but loadingLayout is not, so this must run after onCreate has
     * found both views.
     */
    public void hideProgress() {
        busy = false;
        if (progressText != null) {
            progressText.setText(R.string.hk);
        }
        loadingLayout.setVisibility(View.GONE);
    }

    public boolean isBusy() {
        return busy;
    }

    /**
     * Clamps only the upper end. For example, (true, 130) shows "100%", while (false, 40) shows
     * the R.string.hk text followed by " 40%".
     */
    @SuppressLint("SetTextI18n")
    public void setProgress(boolean statecompleting, int progress) {
        if (progress > 100) {
            progress = 100;
        }
        if (statecompleting) {
            progressText.setText(String.valueOf(progress) + "%");
        } else {
            progressText.setText(String.valueOf(getString(R.string.hk) + " " + progress + "%"));
        }
    }

    /**
     * With cacheItems true, the loader caches its current items before it is released; with false,
     * the selection is cleared instead. busy is left true, so the caller must end with
     * hideProgress, as showErrorCode does.
     */
    public void resetItems(boolean cacheItems) {
        busy = true;
        if (cacheItems) {
            if (freeItemView != null) {
                freeItemView.touchDisabled = true;
            }
            if (freeController != null) {
                freeController.cacheCurrentItems();
                freeController.release();
            }
        } else {
            if (freeItemView != null) {
                freeItemView.touchDisabled = true;
                ItemUtils.clearSelection();
            }
        }
        clearFreeItems();
    }

    /**
     * Returns false only when itemList or freeItemView is null, and busy is cleared in that case.
     * It returns true both when the loader is built and when the build is deferred. With restore
     * true, the shared item holder and FreeItemManager's paths are wiped after the loader has been
     * created with that flag.
     */
    public boolean createFreeController(boolean restore) {
        busy = true;
        clearFreeItems();
        if (itemList == null || freeItemView == null) {
            busy = false;
            return false;
        }
        // The canvas fits the space that its container is laid out with: the first build waits
        // for that layout.
        if (!itemContainer.isLaidOut()) {
            // Re-posts itself with the same restore flag and leaves busy set, so input stays
            // blocked until the deferred build runs.
            itemContainer.post(() -> createFreeController(restore));
            return true;
        }
        // The menu is marked ready only for a non-empty list; an empty list still builds a loader.
        setBottomMenuReady(itemList.size() > 0);
        freeController = null;
        // The previous loader was released by clearFreeItems at the top of this method, so
        // dropping the reference here frees nothing else.
        freeController = new FreeItemLoader(restore, this, itemList, eventHandler, freeItemView);

        if (freeItemView != null) {
            freeItemView.touchDisabled = false;
        }
        FreeItemManager freeItemManager = FreeItemManager.getInstance();
        if (restore) {
            ItemHolder.getInstance().clearItems();
            freeItemManager.setFilePaths(null);
            freeItemManager.reset();
        }
        setProgress(false, 12);
        showProgress();
        // 17 is Gravity.CENTER, so the canvas sits in the middle of the container.
        itemContainer.setGravity(17);
        refreshDisplay();
        return true;
    }

    /**
     * Without a loader there is nothing to load, so the overlay is hidden, which also clears busy.
     */
    public void refreshDisplay() {
        if (freeController != null) {
            showProgress();
            freeController.startLoading();
        } else {
            hideProgress();
        }
    }

    /**
     * Without a loader the argument is ignored and a full build runs from the field. Otherwise the
     * loader's data list is set from the field, and only the argument's items are passed to
     * createItems. The menu stays enabled below 15 items: with 14 items it stays enabled, and with
     * 15 it is disabled.
     */
    public void updateItems(ArrayList<DataItem> itemList) {
        if (freeController == null) {
            createFreeController(false);
        } else {
            busy = true;
            if (this.itemList != null && freeItemView != null) {
                freeController.setDataList(this.itemList);
                boolean b = true;
                setBottomMenuReady(this.itemList != null && this.itemList.size() > 0);
                if (this.itemList == null || this.itemList.size() >= 15) {
                    b = false;
                }
                setBottomMenuEnabled(b);
                showProgress();
                freeController.createItems(itemList);
            } else {
                busy = false;
            }
        }
    }

    /**
     * Reloads bitmaps on the existing loader starting from 0. If no loader exists, a fresh build
     * without restore runs instead.
     */
    public void reloadItems() {
        if (freeController != null) {
            showProgress();
            freeController.loadFreeBitmaps(0);
        } else {
            createFreeController(false);
        }
    }

    /**
     * Checks run in a fixed order and the first match wins: busy, then an open free menu, then f.a
     * returning 0, the subscribe screen, the store screens, the filter panel, the background
     * panel, and finally the default back.
     */
    @Override
    public void onBackPressed() {
        if (busy) {
            return;
        }
        if (ViewUtils.isViewShown(mFreeMenuLayout)) {
            // Passing true clears the item selection as the menu closes.
            onMenuClose(true);
            return;
        }
        if (f.a((AppCompatActivity) this) == 0) {
            // Passing false here; the top-bar back button and returnToSelector pass true.
            backPressHelper.backToSelectPage(this, false);
            return;
        }
        SubscribeProFragment subscribeProFragment;
        if ((subscribeProFragment = (SubscribeProFragment) f.a(this, SubscribeProFragment.class)) != null && subscribeProFragment.isVisible()) {
            subscribeProFragment.handleBack();
            return;
        }
        if (f.b(this, StoreBgDetailFragment.class) ||
            f.b(this, StoreFilterDetailFragment.class) ||
            f.b(this, StoreFilterFragment.class) ||
            f.b(this, CommonUtils.getSubscribeProFragmentClass())) {
            super.onBackPressed();
            return;
        }

        FreeFilterFragment freeFilterFragment;
        if (f.b(this, FreeFilterFragment.class)) {
            if ((freeFilterFragment = (FreeFilterFragment) f.a(this, FreeFilterFragment.class)) != null) {
                // Back on the filter panel applies the current filter and returns without calling
                // super.
                freeFilterFragment.applyCurrentFilter();
            }
            return;
        }
        FreeBackgroundFragment freeBackgroundFragment;
        if (f.b(this, FreeBackgroundFragment.class)) {
            if ((freeBackgroundFragment = (FreeBackgroundFragment) f.a(this, FreeBackgroundFragment.class)) != null) {
                // Back on the background panel runs onBlurSelected and returns without calling
                // super.
                freeBackgroundFragment.onBlurSelected();
            }
            return;
        }
        if (f.b(this, FreeBgRatioBorderFragment.class) && mBottomMenu != null) {
            // Clears the ratio or border highlight on the bottom menu before the default back
            // runs.
            mBottomMenu.setSelectedTag(null);
        }
        super.onBackPressed();
    }

    /**
     * presenter.onLoadFinished always runs first. With no loader, a build with restore true starts
     * and the method returns. Otherwise the loader is attached to the container and the overlay is
     * hidden, which clears busy, before the background thumbnails are refreshed.
     */
    public void finishEditing() {
        presenter.onLoadFinished();
        if (freeController == null) {
            createFreeController(true);
            return;
        }
        freeController.attachLayout(itemContainer);
        hideProgress();
        FreeBackgroundFragment freeBackgroundFragment = (FreeBackgroundFragment) f.a(this, FreeBackgroundFragment.class);
        if (freeBackgroundFragment != null) {
            freeBackgroundFragment.setupThumbnailList();
        }
        if (autoShowStoreName != null) {
            Bundle bundle = new Bundle();
            bundle.putString("STORE_AUTOSHOW_NAME", autoShowStoreName);
            showFragment(StickerFragment.class, bundle, true, true, true);
            autoShowStoreName = null;
        }
    }

    /**
     * A non-null path list replaces FreeItemManager's contents with one fresh DataItem per path. A
     * null list, which the result-page route returns, keeps the manager's existing, already pruned
     * items. In both cases itemList and itemCount are then read back from the manager.
     */
    private void initData(Bundle bundle) {
        ArrayList<String> filePaths = getFilePaths(bundle);
        LogBuilder.log("initData paths = ", filePaths, "ImageFreeActivity");
        if (filePaths != null) {
            FreeItemManager freeItemManager = FreeItemManager.getInstance();
            ArrayList<DataItem> list = new ArrayList<>();
            for (String str : filePaths) {
                list.add(new DataItem(str));
            }
            freeItemManager.setFilePaths(filePaths);
            freeItemManager.setItems(list);
            freeItemManager.setCount(filePaths.size());
            freeItemManager.setReady(true);
            if (!fromCrop) {
                freeItemManager.setAutoSaveEnabled(true);
            }
        }
        itemList = FreeItemManager.getInstance().getItems();
        itemCount = FreeItemManager.getInstance().getCount();
        setBottomMenuEnabled(itemCount < 15);
        // The restore flag is cleared before it is used, so only this one build restores; later
        // rebuilds pass false.
        boolean restoreRequired = FreeItemManager.getInstance().isRestoreRequired();
        if (restoreRequired) {
            FreeItemManager.getInstance().setRestoreRequired(false);
        }
        if (!createFreeController(restoreRequired)) {
            // A failed first build is not reported here. onResume reports it through initFailed.
            initFailed = true;
        }
    }

    /**
     * Paths come from three sources in order: FreeItemManager when arriving from the result page,
     * then saved state, then the intent. The result-page route edits the manager's lists in place
     * and returns null, so initData knows not to replace them.
     */
    protected ArrayList<String> getFilePaths(Bundle bundle) {
        Logger.debug("ImageFreeActivity", "getFilePaths, savedInstanceState=" + bundle);
        fromResultPage = getIntent().getBooleanExtra("EXTRA_KEY_FROM_RESULT_PAGE", false);
        Logger.debug("ImageFreeActivity", LogBuilder.newBuilder("getFilePaths, fromResult=").append(fromResultPage).toString());
        ArrayList<String> list = FreeItemManager.getInstance().getFilePaths();
        // Example: with paths [a, b] where b no longer exists, b is removed from the path list,
        // every DataItem whose path equalsIgnoreCase b is removed from the items, and the count
        // becomes 1.
        if (fromResultPage && list != null) {
            ArrayList<DataItem> items = FreeItemManager.getInstance().getItems();
            Iterator<String> iterator = list.iterator();
            while (iterator.hasNext()) {
                String path = iterator.next();
                if (!MediaPathUtils.fileExists(path)) {
                    Logger.debug("ImageFreeActivity", "remove invalid path : " + path);
                    iterator.remove();
                    Iterator<DataItem> itemIterator = items.iterator();
                    while (itemIterator.hasNext()) {
                        DataItem dataItem = itemIterator.next();
                        if (dataItem != null && dataItem.getPath().equalsIgnoreCase(path)) {
                            itemIterator.remove();
                        }
                    }
                }
            }
            // The count follows the pruned path list, not the item list.
            FreeItemManager.getInstance().setCount(list.size());
            return null;
        }
        ArrayList<String> savedPaths = null;
        if (bundle != null) {
            savedPaths = bundle.getStringArrayList("KEY_FILEPATHS");
        }
        LogBuilder.log("restoreFilePaths:", savedPaths, "ImageFreeActivity");
        if (savedPaths == null || savedPaths.size() <= 0) {
            Logger.debug("ImageFreeActivity", "from savedInstanceState get file paths failed");
            savedPaths = getIntent().getStringArrayListExtra("EXTRA_KEY_LIST_PATHS");
            // Shared photos come as URIs: the editor works on local copies
            if (getIntent().getBooleanExtra("EXTRA_KEY_URI_SUPPORTED", false)) {
                savedPaths = MediaPathUtils.copyToLocalPaths(this, savedPaths);
            }
        }
        MediaPathUtils.filterExistingPaths(savedPaths);
        return savedPaths;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Only tablets rebuild, and only when the orientation really changed. lastOrientation is
        // updated first so that a repeated callback does not rebuild again. The rebuild passes
        // restore false.
        if (DensityUtils.isTablet(this) && lastOrientation != configuration.orientation) {
            lastOrientation = configuration.orientation;
            createFreeController(false);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Logger.debug("ImageFreeActivity", LogBuilder.newBuilder("onCreate mIsLoadXmlError = ").append(loadXmlError).toString());
        // After a layout load error, nothing below runs: no views are looked up and no data is
        // loaded.
        if (loadXmlError) {
            return;
        }
        Analytics.logEvent(this, "\u7f16\u8f91\u9875\u663e\u793a");
        if (getIntent() != null) {
            autoShowStoreName = getIntent().getStringExtra("STORE_AUTOSHOW_NAME");
            fromCrop = getIntent().getBooleanExtra("FROM_CROP", false);
        }
        // The saved value wins over the intent, because it reflects the instance that was
        // recreated.
        if (bundle != null) {
            fromCrop = bundle.getBoolean("KEY_FROMCROP", fromCrop);
        }
        ViewUtils.setupMenu(this, mFreeMenu);
        // One presenter listener handles crop, filter, both flips and the menu mask, so
        // dispatching by view happens in the presenter.
        View.OnClickListener clickListener = presenter.getClickListener();
        if (mCropLayout != null) {
            mCropLayout.setOnClickListener(clickListener);
        }
        if (mFilterLayout != null) {
            mFilterLayout.setOnClickListener(clickListener);
        }
        if (mFlipHLayout != null) {
            mFlipHLayout.setOnClickListener(clickListener);
        }
        if (mFlipVLayout != null) {
            mFlipVLayout.setOnClickListener(clickListener);
        }
        if (mMenuMask != null) {
            mMenuMask.setOnClickListener(clickListener);
        }
        ViewUtils.applyTypeface(this, mFreeMenuLayout, FontLoader.getTypeface(this, "Roboto-Regular.ttf"), true, false);
        // These lookups must come before initData, because createFreeController calls
        // showProgress, which uses loadingLayout and progressText.
        itemContainer = findViewById(R.id.fl);
        loadingLayout = (LinearLayout) findViewById(R.id.n_);
        progressText = (TextView) findViewById(R.id.nb);
        // The canvas view is created in code with this activity as its action listener, so every
        // touch callback below arrives here.
        freeItemView = new FreeItemView(this);
        freeItemView.setActionListener(this);
        mBtnBack.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        boolean b;
        // A preliminary limit from the manager's current count; initData applies it again after
        // loading the paths.
        if (FreeItemManager.getInstance().getCount() < 15) {
            b = true;
        } else {
            b = false;
        }
        setBottomMenuEnabled(b);
        // Runs last because the build needs itemContainer, freeItemView and the progress views set
        // above.
        initData(bundle);
    }

    /**
     * Calls are throttled by ClickFilter and dropped while busy. The menu highlight is cleared
     * first, and only the branches that open or switch a tab set it again.
     */
    @Subscribe
    public void onEvent(ImageMenuItem imageMenuItem) {
        if (!ClickFilter.isAllowed("sclick:button-click") || busy) {
            return;
        }
        mBottomMenu.setSelectedTag(null);
        switch (imageMenuItem.getId()) {
            default:
                break;
            // Ratio button. When f.b is true for the ratio/border fragment: on the border tab it
            // switches to the ratio tab, and on the ratio tab it passes the fragment to f.c.
            // Otherwise it opens the fragment in R.id.jn with the ratio tab as FRAGMENT_TAG.
            case 18:
                if (f.b(this, FreeBgRatioBorderFragment.class)) {
                    FreeBgRatioBorderFragment freeBgRatioBorderFragment = (FreeBgRatioBorderFragment) f.a(this, FreeBgRatioBorderFragment.class);
                    String fragmentTag = freeBgRatioBorderFragment.getTabTag();
                    if (TextUtils.equals(fragmentTag, "FreeBorderFragment")) {
                        mBottomMenu.setSelectedTag("FreeRatioFragment");
                        freeBgRatioBorderFragment.setTabTag("FreeRatioFragment");
                        break;
                    }
                    if (TextUtils.equals(fragmentTag, "FreeRatioFragment")) {
                        f.c(this, FreeBgRatioBorderFragment.class);
                        break;
                    } else {
                        break;
                    }
                } else {
                    mBottomMenu.setSelectedTag("FreeRatioFragment");
                    Bundle bundle = new Bundle();
                    bundle.putString("FRAGMENT_TAG", "FreeRatioFragment");
                    f.a(
                        this, FreeBgRatioBorderFragment.class, bundle, R.id.jn, true, true);
                    break;
                }

            case 6:
                f.b((AppCompatActivity) this);
                // The text panel edits the selected text, so a new one is added when none is.
                ItemUtils.getOrCreateTextItem(this);
                f.a(this, ImageTextFragment.class, imageMenuItem.getArguments(), R.id.jm, true, true);
                return;
            // The sticker panel is opened only when f.b is false for it.
            case 5:
                if (f.b(this, FreeBgRatioBorderFragment.class)) {
                    f.c(this, FreeBgRatioBorderFragment.class);
                }
                if (!f.b(this, StickerFragment.class)) {
                    f.a(this, StickerFragment.class, null, R.id.jm, true, true);
                }
                return;
            case 4:
                if (f.b(this, FreeBgRatioBorderFragment.class)) {
                    f.c(this, FreeBgRatioBorderFragment.class);
                }
                // In this branch and the filter branch below, the ratio/border fragment goes to
                // f.c before the new panel opens in R.id.jm.
                f.a(this, FreeBgListFragment.class, null, R.id.jm, true, true);
                return;
            case 3:
                if (f.b(this, FreeBgRatioBorderFragment.class)) {
                    f.c(this, FreeBgRatioBorderFragment.class);
                }
                f.a(this, FreeFilterFragment.class, null, R.id.jm, true, true);
                return;
            // Border button, the mirror of the ratio case: on the border tab the fragment goes to
            // f.c, on the ratio tab it switches to border, and otherwise it opens on the border
            // tab.
            case 11:
                if (f.b(this, FreeBgRatioBorderFragment.class)) {
                    FreeBgRatioBorderFragment freeBgRatioBorderFragment = (FreeBgRatioBorderFragment) f.a(this, FreeBgRatioBorderFragment.class);
                    String fragmentTag2 = freeBgRatioBorderFragment.getTabTag();
                    if (TextUtils.equals(fragmentTag2, "FreeBorderFragment")) {
                        f.c(this, FreeBgRatioBorderFragment.class);
                        break;
                    }
                    if (TextUtils.equals(fragmentTag2, "FreeRatioFragment")) {
                        mBottomMenu.setSelectedTag("FreeBorderFragment");
                        freeBgRatioBorderFragment.setTabTag("FreeBorderFragment");
                    }
                    break;
                } else {
                    mBottomMenu.setSelectedTag("FreeBorderFragment");
                    Bundle bundle = new Bundle();
                    bundle.putString("FRAGMENT_TAG", "FreeBorderFragment");
                    f.a(this, FreeBgRatioBorderFragment.class, bundle, R.id.jn, true, true);
                    break;
                }

            // Opens the photo picker to add photos. 67108864 is FLAG_ACTIVITY_CLEAR_TOP, and
            // FREE_COUNT carries the current item count. Added paths come back through
            // onActivityResult with result code 4097.
            case 10:
                if (f.b(this, FreeBgRatioBorderFragment.class)) {
                    f.c(this, FreeBgRatioBorderFragment.class);
                }
                Intent intent = new Intent();
                intent.addFlags(67108864);
                intent.putExtra("FROM_FREE", true);
                intent.putExtra("FREE_COUNT", itemList.size());
                intent.setClass(this, ImageSelectorActivity.class);
                startActivityForResult(intent, 4096);
                overridePendingTransition(R.anim.ac, 0);
                break;
        }
    }

    /**
     * The loader is stopped before super.onPause. Card refresh for slot 4 is suppressed here and
     * the same slot is requested again in onResume.
     */
    @Override
    public void onPause() {
        Logger.debug("ImageFreeActivity", "onPause");
        if (freeController != null) {
            freeController.onStop();
        }
        super.onPause();
        AdLifecycle.pause();
        CardAdManager.getInstance().suppressRefresh(4);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (busy) {
            return false;
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * This runs after onCreate, so getFilePaths has already used the intent's value. The restored
     * value only affects later resumes and saves. A missing key gives false.
     */
    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);

        boolean b = false;
        if (bundle != null) {
            b = bundle.getBoolean("KEY_FROMRESULT", false);
        }
        fromResultPage = b;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("ImageFreeActivity", "onResume");
        // The presenter gets the result-page flag on every resume, including after a failed
        // initialisation.
        presenter.onResumeState(fromResultPage);

        // After a failed build the loader is never started. The error toast shows, the overlay is
        // hidden (which clears busy), and menu and save are disabled. Ads are not resumed on this
        // path.
        if (initFailed) {
            CommonUtils.showToastForDuration(getString(R.string.hj), 0);
            hideProgress();
            mBottomMenu.setClickable(false);
            mBtnSave.setEnabled(false);
            return;
        }

        if (freeController != null) {
            freeController.onStart();
        }
        AdLifecycle.resume(1);
        CardAdManager.getInstance().requestCard(4);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saves FreeItemManager's path list rather than itemList, so that getFilePaths can rebuild
        // from KEY_FILEPATHS after the activity is recreated.
        bundle.putStringArrayList("KEY_FILEPATHS", FreeItemManager.getInstance().getFilePaths());
        bundle.putBoolean("KEY_FROMRESULT", fromResultPage);
        bundle.putBoolean("KEY_FROMCROP", fromCrop);
    }

    @Override
    public void onClick(View v) {
        if (!ClickFilter.isAllowed("sclick:button-click") || busy) return;
        int id = v.getId();
        // The back button goes to the select page with true, the same call returnToSelector makes.
        if (id == R.id.jh) {
            backPressHelper.backToSelectPage(this, true);
        } else if (id == R.id.js) {
            FreeFilterFragment freeFilterFragment = (FreeFilterFragment) f.a(this, FreeFilterFragment.class);
            if (freeFilterFragment != null && !freeFilterFragment.handlePendingPurchase()) {
                return;
            }
            FreeBackgroundFragment freeBackgroundFragment = (FreeBackgroundFragment) f.a(this, FreeBackgroundFragment.class);
            if (freeBackgroundFragment != null && !freeBackgroundFragment.handleBackPressed()) {
                return;
            }
            startSave();
        }
    }

    /**
     * Also reached from a StartSaveEvent through onEvent(Object), which skips the ClickFilter and
     * busy checks that onClick applies.
     */
    public void startSave() {
        f.b((AppCompatActivity) this);
        // The menu stays unclickable during the save. It is made clickable again only when the
        // free-space check on the save folder fails.
        mBottomMenu.setClickable(false);
        if (f.a(AppPreferences.getSaveDir(this), 15L)) {
            busy = true;
            int width;
            // The output width is picked from the screen width. A 1080 px or wider screen saves at
            // 1920, and a 720 px screen saves at 720.
            if (getResources().getDisplayMetrics().widthPixels >= 1080) {
                width = 1920;
            } else {
                width = 720;
            }
            // The selection is cleared and the canvas torn down before the launch, so no selection
            // outline remains when the screen closes. busy stays true until finish.
            ItemUtils.clearSelection();
            clearFreeItems();
            if (freeController != null) {
                saveAndShowResult(freeItemView.getLayoutParams(), width);
            }
            return;
        }
        mBottomMenu.setClickable(true);
        f.a(this, getString(R.string.le), 3);
    }

    /**
     * Returns without launching if the app is already exiting. Otherwise pending callbacks and any
     * PhotoGridManager save are cancelled, and a new ArrayList copy of the manager's paths is
     * passed on, so later changes to the manager's list do not reach the intent.
     */
    protected void saveAndShowResult(ViewGroup.LayoutParams layoutParams, int freeSaveWidth) {
        Logger.debug("ImageFreeActivity", LogBuilder.newBuilder("AppExitStatus=").append(backPressHelper.isExiting()).toString());
        if (backPressHelper.isExiting()) {
            return;
        }
        Analytics.logNavigation(this, NavigationAction.SAVE);
        Intent intent = new Intent();
        AppConfig2.get().clearCallbacks();
        PhotoGridManager.getInstance(this).cancelSave();
        ArrayList<String> list = new ArrayList<>(FreeItemManager.getInstance().getFilePaths());
        Logger.debug("ImageFreeActivity", "showImageResultActivity-filePaths=" + list);
        intent.putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", list);
        // The result screen gets the canvas layout height and width together with the chosen
        // output width.
        intent.putExtra("LAYOUT_HEIGHT", layoutParams.height);
        intent.putExtra("LAYOUT_WIDTH", layoutParams.width);
        intent.putExtra("FREE_SAVE_WIDTH", freeSaveWidth);
        intent.setClass(this, FreeResultActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Posts only when f.b is false for ImageTextFragment. The ImageMenuItem with id 6 carries the
     * event as its value, and when this activity is subscribed it arrives at
     * onEvent(ImageMenuItem) case 6.
     */
    @Override
    public void postMenuEvent(int event) {
        if (!f.b(this, ImageTextFragment.class)) {
            ImageMenuItem imageMenuItem = new ImageMenuItem(6);
            imageMenuItem.setValue(event);
            EventBus.getDefault().post(imageMenuItem);
        }
    }

    @Subscribe
    @Override
    public void onEvent(Object o) {
        if (o instanceof StartSaveEvent) {
            startSave();
        }
    }

    /**
     * Enabled tracks the 15-item limit, while ready tracks whether any item exists; the two are
     * set separately.
     */
    public void setBottomMenuEnabled(boolean enabled) {
        if (mBottomMenu != null) {
            mBottomMenu.setMenuEnabled(enabled);
        }
    }

    public void setBottomMenuReady(boolean ready) {
        if (mBottomMenu != null) {
            mBottomMenu.setReady(ready);
        }
    }

    @Override
    public void showFragment(Class fragmentClass, Bundle bundle, boolean animate, boolean stackable, boolean reload) {
        if (fragmentClass != null && fragmentClass.getSimpleName().equals(FreeFilterFragment.class.getSimpleName())) {
            f.a(this, fragmentClass, bundle, R.id.jl, stackable, reload);
        } else {
            f.a(this, fragmentClass, bundle, R.id.jm, stackable, reload);
        }
    }

    @Override
    public void popFragment(Class fragmentClass) {
        // A null class calls f.b on the activity; any other class goes to f.c.
        if (fragmentClass == null) {
            f.b((AppCompatActivity) this);
        } else {
            f.c(this, fragmentClass);
        }
    }


    @Override
    public View getHostView() {
        return null;
    }

    public void returnToSelector() {
        backPressHelper.backToSelectPage(this, true);
    }

    /**
     * Builds a new list holding the items of itemList whose path is in the passed list. That list
     * becomes both the manager's items and the field, and then a build without restore runs.
     */
    @Override
    public void onImagesDeleted(ArrayList<String> list) {
        Logger.debug("ImageFreeActivity", "\u56fe\u7247\u88ab\u5220\u9664\uff0creload");
        f.b((AppCompatActivity) this);
        ArrayList<DataItem> arrayList = new ArrayList<>();
        for (DataItem dataItem : itemList) {
            if (list.contains(dataItem.getPath())) {
                arrayList.add(dataItem);
            }
        }
        FreeItemManager.getInstance().setItems(arrayList);
        setItemList(arrayList);
        createFreeController(false);
    }

    @Override
    public void hideKeyboard() {
        KeyboardUtil.hideKeyboard(mEditText);
    }

    @Override
    public void onItemTap(View view, GraphicsItem graphicsItem) {
    }

    @Override
    public void onItemDoubleTap(View view, GraphicsItem primary, GraphicsItem touching) {
        Logger.debug("ImageFreeActivity", "onDoubleTapItemAction");
        // Double taps are handled only by the presenter.
        presenter.onDoubleTap(view, primary, touching);
    }

    @Override
    public void onItemMirror(View view, GraphicsItem graphicsItem) {
        Logger.debug("ImageFreeActivity", "onClickEditItemAction");
        presenter.onEditItem(view, graphicsItem);
        // Hides the keyboard for a text item when f.b is true for ImageTextFragment.
        if ((graphicsItem instanceof TextItem) && f.b(this, ImageTextFragment.class)) {
            KeyboardUtil.hideKeyboard(mEditText);
        }
    }

    @Override
    public void onItemRotate(View view, GraphicsItem graphicsItem) {
        Logger.debug("ImageFreeActivity", "onClickMirrorItemAction");
        presenter.onMirrorItem(view, graphicsItem);
    }

    @Override
    public void onItemDelete(View view, GraphicsItem graphicsItem) {
        Logger.debug("ImageFreeActivity", "onClickDeleteItemAction");
        // The presenter runs first. The fragment updates below apply only to photo items, not to
        // text or stickers.
        presenter.onDeleteItem(view, graphicsItem);

        if (graphicsItem instanceof FreeItem) {
            // A deletion moves the count back toward the 15-item limit, so the menu is re-enabled.
            setBottomMenuEnabled(true);

            // When the last photo is removed, the menu is marked not ready, the filter fragment
            // goes to f.c, and spacing is turned off in the border tab. The border tab is looked
            // up by its class name, so it must have been added under that tag.
            if (ItemUtils.getItems().size() <= 0) {
                setBottomMenuReady(false);
                f.c(this, FreeFilterFragment.class);
                if (f.b(this, FreeBgRatioBorderFragment.class)) {
                    Fragment fragment = f.a(this, FreeBgRatioBorderFragment.class);
                    if (fragment != null) {
                        FreeBorderFragment borderFragment = (FreeBorderFragment) fragment.getChildFragmentManager()
                            .findFragmentByTag(FreeBorderFragment.class.getName());
                        if (borderFragment != null) {
                            borderFragment.setSpaceEnabled(false);
                        }
                    }
                }
            } else {
                if (f.b(this, FreeFilterFragment.class)) {
                    FreeFilterFragment freeFilterFragment = (FreeFilterFragment) f.a(this, FreeFilterFragment.class);
                    if (freeFilterFragment != null) {
                        freeFilterFragment.syncWithCurrentFilter();
                    }
                }
            }
            FreeBackgroundFragment freeBackgroundFragment = (FreeBackgroundFragment) f.a(this, FreeBackgroundFragment.class);
            if (freeBackgroundFragment != null) {
                // Both panels are told about the deleted item, after the empty or non-empty
                // handling above.
                freeBackgroundFragment.onFreeItemSelected((FreeItem) graphicsItem);
            }
            FreeFilterFragment freeFilterFragment = (FreeFilterFragment) f.a(this, FreeFilterFragment.class);
            if (freeFilterFragment != null) {
                freeFilterFragment.onFilterDetached((FreeItem) graphicsItem);
            }

        }
    }

    public void showErrorCode(final int code) {
        // Items are cached before the loader is released, and hideProgress clears busy. The toast
        // shows only the numeric code.
        resetItems(true);
        hideProgress();
        CommonUtils.showToastForDuration("" + code, 0);
    }

    @Override
    public void showCropActivity() {
        FreeItem freeItem;

        // A crop needs a selected photo item whose DataItem has a non-empty path; otherwise
        // nothing is launched.
        if ((freeItem = ItemUtils.getSelectedItem()) == null ||
            freeItem.getDataItem() == null || TextUtils.isEmpty(freeItem.getDataItem().getPath())) {
            Logger.debug("ImageFreeActivity", "getSelectedFreeItem = null or path = null");
            return;
        }

        if (getIntent() == null) {
            Logger.debug("ImageFreeActivity", "getIntent() == null");
            return;
        }
        EventLogger.log("ImageEdit:Crop");
        Uri uri = MediaPathUtils.uriFromPath(freeItem.getDataItem().getPath());
        try {
            Intent intent = new Intent(this, ImageCropActivity.class);
            intent.putExtra("ORG_FILE_PATH", uri.toString());
            ArrayList<String> list = FreeItemManager.getInstance().getFilePaths();
            Logger.debug("ImageFreeActivity", new StringBuilder().append("showCropActivity filePaths = ").append(list == null ? "null" : list.toString()).toString());
            intent.putExtra("EXTRA_KEY_LIST_PATHS", list);
            // The matrix passed on is the item's own matrix followed by its display matrix, as the
            // 9 values Matrix.getValues writes. Request code 111 is what routes the reply to the
            // crop branch of onActivityResult.
            Matrix matrix = new Matrix(freeItem.getMatrix());
            matrix.postConcat(freeItem.getDisplayMatrix());
            float[] array = new float[9];
            matrix.getValues(array);
            intent.putExtra("CROP_MATRIX", array);
            intent.putExtra("CROP_FREE", true);
            startActivityForResult(intent, 111);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("ImageFreeActivity", "Open ImageCropActivity occur exception");
        }
    }

    @Override
    public void invalidateItems() {
        if (freeItemView != null) {
            freeItemView.invalidate();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent == null) {
            return;
        }
        // resultCode is tested before requestCode, so a 4097 result takes the add-paths branch
        // whatever the request was. A null intent returns early, so a crop result that carries no
        // data does not refresh the item. A crop goes to the selected item, which keeps its own
        // matrix: only the kept part of the photo changes.
        if (resultCode == 4097) {
            if (presenter != null && intent.hasExtra("ADD_PATHS")) {
                ArrayList<String> stringArrayListExtra = intent.getStringArrayListExtra("ADD_PATHS");
                if (stringArrayListExtra != null && !stringArrayListExtra.isEmpty()) {
                    presenter.addImagePaths(stringArrayListExtra);
                }
            }
        } else if (requestCode == 111) {
            FreeItem freeItem = ItemUtils.getSelectedItem();
            ISCropFilter cropFilter = intent.getParcelableExtra("CROP_FILTER");
            if (freeItem != null && cropFilter != null) {
                // The returned crop filter has its matrix reset to identity before it is attached
                // to the item.
                cropFilter.setMatrix(new Matrix());
                freeItem.setCropFilter(cropFilter);
            }
            // Runs even when no item is selected; onFreeItemChanged does nothing for a null item.
            onFreeItemChanged(freeItem);
        }
    }

    @Override
    public void onSelectionIndex(int index) {
        // A change of selection only needs a redraw.
        invalidateItems();
    }

    @Override
    public void onItemDropped(GraphicsItem graphicsItem, GraphicsItem graphicsItem2) {

    }

    @Override
    public void onItemSwapped(GraphicsItem graphicsItem, GraphicsItem graphicsItem2) {

    }

    @Override
    public void onItemMoved(View view, GraphicsItem graphicsItem) {
        // Dragging a text item closes the text panel.
        if (graphicsItem instanceof TextItem) {
            removeTextFragment();
        }
    }

    @Override
    public void removeTextFragment() {
        f.c(this, ImageTextFragment.class);
    }

    @Override
    public void onMenuClose(boolean isSave) {
        // Closing with true clears the selection and redraws; the menu is hidden in both cases.
        if (isSave) {
            ItemUtils.clearSelection();
            invalidateItems();
        }
        ViewUtils.setVisibilityIfChanged(mFreeMenuLayout, View.GONE);
    }

    @Override
    public void showFreeMenu() {
        FreeBackgroundFragment freeBackgroundFragment;

        // The free menu is not shown over the filter, sticker or text panels, nor over a
        // background panel whose isNotBlurMode returns false.
        boolean b = f.b(this, FreeFilterFragment.class) ||
            f.b(this, StickerFragment.class) ||
            f.b(this, ImageTextFragment.class);
        if (b) {
            return;
        } else if (f.b(this, FreeBackgroundFragment.class)) {
            freeBackgroundFragment = (FreeBackgroundFragment) f.a(this, FreeBackgroundFragment.class);
            if (freeBackgroundFragment != null && !freeBackgroundFragment.isNotBlurMode()) {
                return;
            }
        }

        // When f.a returns 0, the mask is 70 dp tall and the menu sits 39 dp from the bottom;
        // otherwise these are 180 dp and 59 dp.
        if (f.a((AppCompatActivity) this) == 0) {
            ViewUtils.setHeightDp(this, mMenuMask, 70.0f);
            ViewUtils.setBottomMarginDp(this, mFreeMenu, 39.0f);
        } else {
            ViewUtils.setHeightDp(this, mMenuMask, 180.0f);
            ViewUtils.setBottomMarginDp(this, mFreeMenu, 59.0f);
        }
        ViewUtils.setVisibilityIfChanged(mFreeMenuLayout, View.VISIBLE);
        if ((mFreeMenu.getChildCount() > 0) && (mFreeMenu.getChildAt(0) instanceof ViewGroup)) {
            final ViewGroup viewGroup = (ViewGroup) mFreeMenu.getChildAt(0);
            // Runs after layout so the width is measured. The offset is the menu's width minus the
            // screen width plus 24 dp. For example, 1300 px − 1080 px + 72 px (24 dp at density 3)
            // = 292, so the menu starts shifted by 292 px and animates back to 0 over 800 ms. If
            // the offset is 0 or less, scrolled stays false and the next show tries again.
            viewGroup.post(() -> {
                int widthOffset = viewGroup.getWidth() - DensityUtils.getDisplayMetrics(getApplicationContext()).widthPixels;
                widthOffset += DensityUtils.dpToPx(this, 24.0f);
                // On first show, slide the overflowing menu in once; afterwards just scroll back to the start
                if (!scrolled) {
                    if (widthOffset > 0) {
                        scrolled = true;
                        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                            // In right-to-left layouts the shift goes the other way, so the hidden
                            // part is at the correct edge.
                            viewGroup.setTranslationX(widthOffset);
                        } else {
                            viewGroup.setTranslationX(-widthOffset);
                        }
                        viewGroup.animate().translationX(0.0f).setDuration(800L).start();
                    }
                } else {
                    ((HorizontalScrollView) mFreeMenu).smoothScrollTo(0, 0);
                }
            });
        }
    }


    /**
     * Does nothing without a loader or a non-null item. Otherwise it shows progress, which sets
     * busy, and redraws before the loader refreshes the item.
     */
    public void onFreeItemChanged(FreeItem freeItem) {
        if (freeController != null) {
            if (freeItem != null) {
                showProgress();
                freeItemView.invalidate();
                freeController.refreshItem(freeItem);
            }
        }
    }

    @Override
    public void onImageDeleted() {
        Logger.debug("ImageFreeActivity", "\u56fe\u7247\u88ab\u5220\u9664\uff0c\u8fd4\u56de\u9009\u56fe\u9875");
        // Returns to the select page, then shows a 3000 ms toast raised 50 dp from the bottom.
        backPressHelper.backToSelectPage(this, true);
        CommonUtils.showToastAtOffset(getString(R.string.i1), 3000, DensityUtils.dpToPx(this, 50.0f));
    }

    @Override
    public void onItemTouchEnd(View view, GraphicsItem primary, GraphicsItem touching) {
        Logger.debug("ImageFreeActivity", "onSingleTapItemAction");
        // The presenter runs first, so the background panel receives the touched item after the
        // presenter has dealt with it.
        presenter.onSingleTap(view, primary, touching);
        if (f.b(this, FreeBackgroundFragment.class)) {
            FreeBackgroundFragment freeBackgroundFragment = (FreeBackgroundFragment) f.a(this, FreeBackgroundFragment.class);
            freeBackgroundFragment.onItemChanged(touching);
        }
    }

    @Override
    public void onItemPressed(View view, GraphicsItem primary, GraphicsItem touching) {
        FreeFilterFragment freeFilterFragment;

        Logger.debug("ImageFreeActivity", "onTouchDownItemAction");
        presenter.onTouchDown(view, primary, touching);
        if ((primary instanceof TextItem) && (touching instanceof TextItem)) {
            Fragment fragment = f.a(this, ImageTextFragment.class);
            // Refreshes the text panel only when a different text item is pressed; pressing the
            // primary item again leaves the panel as it is.
            if (fragment != null && !(primary == touching)) {
                ((ImageTextFragment) fragment).refreshPanels((TextItem) touching);
            }
        }

        // The filter panel is notified whenever a photo item is pressed while f.b is true for it.
        if ((touching instanceof FreeItem) && f.b(this, FreeFilterFragment.class)) {
            if ((freeFilterFragment = (FreeFilterFragment) f.a(this, FreeFilterFragment.class)) != null) {
                freeFilterFragment.onFilterChanged();
            }
        }
    }

    @Override
    public void onItemLongPress(View view, GraphicsItem graphicsItem) {
        FreeFilterFragment freeFilterFragment;

        presenter.onLongPress(view, graphicsItem);
        // Same filter notification as on press, for long-presses on photo items.
        if ((graphicsItem instanceof FreeItem) && f.b(this, FreeFilterFragment.class)) {
            if ((freeFilterFragment = (FreeFilterFragment) f.a(this, FreeFilterFragment.class)) != null) {
                freeFilterFragment.onFilterChanged();
            }
        }
    }

    @Override
    protected ImageFreePresenter createPresenter() {
        // The presenter gets this activity as its ImageFreeView.
        return new ImageFreePresenter(this);
    }

    @Override
    public void onTextItemEdited(TextItem textItem) {
        // Alignment changes reach the text panel only when f.b is true for it.
        if (f.b(this, ImageTextFragment.class)) {
            ImageTextFragment imageTextFragment = (ImageTextFragment) f.a(this, ImageTextFragment.class);
            if (imageTextFragment != null) {
                imageTextFragment.updateAlignment(textItem);
            }
        }

    }
}
