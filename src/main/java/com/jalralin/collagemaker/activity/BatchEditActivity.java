/*
 * Edits a batch of photos together: on creation it takes file paths from saved state or the
 * launching intent, has BatchPhotosManager build one item per photo, and shows them as cards next
 * to a seek bar that scales the preview and a horizontal strip of background choices. Filter and
 * background panels open as fragments, and back presses and the save button go through whichever
 * panel is open before leaving. Background choices come from PatternCatalog; store downloads
 * reported through the CloudStoreManager listener reload that list and may open the background
 * panel for the item last queued in lockedIds. awaitingBgResult is set when a background panel
 * opens and cleared by a changed BackgroundChangedEvent, so a finished download does not open a
 * second panel over a pending one. Saving opens BatchResultActivity with the item paths, and
 * leaving for the select page releases the items in onDestroy.
 */
package com.jalralin.collagemaker.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.f;
import com.jalralin.baseutils.widget.RecyclerScrollHelper;
import com.jalralin.baseutils.widget.SpeedRecyclerView;
import com.jalralin.collagemaker.activity.adapter.BatchCardsAdapter;
import com.jalralin.collagemaker.activity.adapter.EffectAdapter;
import com.jalralin.collagemaker.activity.adapter.SpacingItemDecoration2;
import com.jalralin.collagemaker.activity.fragment.batchfragment.BatchBackgroundFragment;
import com.jalralin.collagemaker.activity.fragment.batchfragment.BatchFilterFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.jalralin.collagemaker.activity.widget.BatchLayoutView;
import com.jalralin.collagemaker.advertisement.card.CardAdManager;
import com.jalralin.collagemaker.appdata.AppBundleHelper;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.NavigationAction;
import com.jalralin.collagemaker.photoproc.glitems.BatchPhotosManager;
import com.jalralin.collagemaker.photoproc.glitems.GlItemUtils;
import com.jalralin.collagemaker.store.CloudStoreManager;
import com.jalralin.collagemaker.store.StoreBgDetailFragment;
import com.jalralin.collagemaker.store.StoreBgFragment;
import com.jalralin.collagemaker.store.StoreFilterDetailFragment;
import com.jalralin.collagemaker.store.StoreFilterFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.AdLifecycle;
import unnamed.Analytics;
import unnamed.CommonUtils;
import unnamed.BackgroundChangedEvent;
import unnamed.AdBannerManager;
import unnamed.BatchBackgroundPresenter;
import unnamed.BatchEditPresenter;
import unnamed.BatchEditView;
import unnamed.BundleBuilder;
import unnamed.ClickFilter;
import unnamed.CommonUtils;
import unnamed.DensityUtils;
import unnamed.EventLogger;
import unnamed.LogBuilder;
import unnamed.Logger;
import unnamed.MediaPathUtils;
import unnamed.PatternCatalog;
import unnamed.StartSaveEvent;
import unnamed.StoreItem2;
import unnamed.ViewUtils;

/**
 * Serves as the presenter's view, as click and seek-bar listener, and as a download listener
 * registered in onCreate and removed in onDestroy.
 */
public class BatchEditActivity extends BaseMvpActivity<BatchEditView, BatchEditPresenter> implements BatchEditView, View.OnClickListener, SeekBar.OnSeekBarChangeListener, CloudStoreManager.DownloadListener {

    LinearLayout mBtnBack;
    FrameLayout mBtnSave;
    TextView mEditPage;
    SpeedRecyclerView mSpeedRecyclerView;
    BatchLayoutView mFitLayoutView;
    SeekBar mSeekBar;
    AppCompatImageView mBtnFilter;
    TextView mTvFilter;
    RecyclerView mBgRecyclerView;
    ViewGroup mBannerAdLayout;
    /**
     * Attached to the card list in onCreate with its helper turned off and position 0.
     */
    private RecyclerScrollHelper scrollHelper;
    BatchCardsAdapter filterAdapter;
    EffectAdapter bgAdapter;
    /**
     * Replaced after each finished "bg_" download, so an index from findSelectedBgIndex refers
     * only to the list current at that moment.
     */
    private List<StoreItem2> bgItems;
    /**
     * Id of the download whose progress is written as percentage text into filterTextView by
     * onProgress.
     */
    private String filterKey;
    private TextView filterTextView;
    /**
     * Set as soon as a gallery image is handed to BatchPhotoLoadThread, before that thread
     * finishes.
     */
    boolean customBgPicked;
    private boolean seekTouched = false;
    /**
     * Only the first value is read, as the x base of the background panel's centre in
     * showBgFragment.
     */
    int[] centrePos = new int[2];
    /**
     * Queued background download ids in order; in onSuccess the last entry decides which finished
     * download may open the panel.
     */
    List<String> lockedIds = LogBuilder.newArrayList();
    private boolean awaitingBgResult;
    /** Applies the background strip's quick choices (blur, white, custom image) to every photo. */
    BatchBackgroundPresenter bgPanel;

    /**
     * Uses request code 5, which onActivityResult matches; ACTION_PICK is tried first,
     * ACTION_GET_CONTENT only when no app resolves it, and nothing opens when neither resolves.
     */
    final void openImagePicker() {
        // Each failed check logs and returns before any picker is built; only this first one also
        // shows a toast.
        if (!f.i()) {
            CommonUtils.showToastOnUiThread(this, getString(R.string.lc));
            Logger.debug("TesterLog-Blur BG", "点击选取自定义背景时SD未挂载");
            return;
        } else if (!CommonUtils.canWriteSaveDir(this)) {
            Logger.debug("TesterLog-Blur BG", "点击选取自定义背景时校验路径失败");
            return;
        }
        Intent intent = LogBuilder.createIntent("android.intent.action.PICK", "image/*");
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, 5);
        } else {
            intent = LogBuilder.createIntent("android.intent.action.GET_CONTENT", "image/*");
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, 5);
            }
        }

    }

    /**
     * Linear scan comparing the saved background id with each entry's name; the first match wins
     * and no match gives -1, which selectBgItem passes on unchanged.
     */
    private int findSelectedBgIndex() {
        String str = AppPreferences.getBackgroundId(this);
        for (int i = 0; i < bgItems.size(); i++) {
            if (TextUtils.equals(str, bgItems.get(i).name)) {
                return i;
            }
        }
        return -1;
    }

    private void goToResultPage() {
        // Does nothing while backPressHelper reports exiting. Otherwise it opens the result page with
        // the current item paths and finishes this activity.
        if (!backPressHelper.isExiting()) {
            Analytics.logNavigation(this, NavigationAction.SAVE);

            Intent intent = new Intent();

            // Paths are read at save time; finish() after startActivity removes this screen, and
            // since the exit flag is not set then, onDestroy keeps the items for the result page.
            ArrayList<String> list = GlItemUtils.getPhotoPaths();
            Logger.debug("BatchEditActivity", "showImageResultActivity-filePaths=" + list);
            intent.putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", list);
            intent.setClass(this, BatchResultActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Adds the store background list into container R.id.jx, using the same pair of animations for
     * entering and for popping.
     */
    static void openStoreBgFragment(BatchEditActivity activity) {
        LogBuilder.addFragment(StoreBgFragment.class,
                activity.getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.q, R.anim.r, R.anim.q, R.anim.r),
                R.id.jx, new StoreBgFragment(), null);
    }

    /**
     * Rebinds the whole strip so the old and new selected tiles both redraw.
     */
    void selectBgItem(int index) {
        bgAdapter.setSelectedIndex(index);
        bgAdapter.notifyDataSetChanged();
    }

    protected void hideSubMenu() {
        findViewById(R.id.hq).setVisibility(View.GONE);
    }

    /**
     * Only request code 5 with non-null data is handled here; resultCode is not read, so the
     * presence of data decides.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("TesterLog-Background", "选图做自定义背景");
        if (requestCode == 5 && data != null) {//图库
            Uri selectedImageUri = data.getData();
            if (selectedImageUri != null) {
                // When granting read access throws, the URI is first passed through
                // MediaPathUtils.resolveGooglePhotoUri and that result is loaded instead.
                try {
                    grantUriPermission("photogridmaker.photocollagemaker.photogrid", selectedImageUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (Exception e) {
                    e.printStackTrace();
                    selectedImageUri = MediaPathUtils.resolveGooglePhotoUri(selectedImageUri);
                }
                Logger.debug("TesterLog-Background", "图库选图做自定义背景设置自定义背景");
                new BatchPhotoLoadThread(this, selectedImageUri).start();
                customBgPicked = true;
            } else {
                // A pick that returns no URI only shows a short toast.
                CommonUtils.showToastForDuration(getResources().getString(R.string.ia), Toast.LENGTH_SHORT);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // A zero result goes back through backPressHelper; otherwise the first matching case below
        // wins, so a visible subscribe panel takes precedence over every other fragment.
        if (f.a((AppCompatActivity) this) == 0) {
            EventLogger.log("MultiFit:KeyDown");
            if (backPressHelper.backToSelectPage(this, false)) {
                Logger.debug("BatchEditActivity", "MultiFit onBackPressed exit");
            }
        } else {
            SubscribeProFragment sp = (SubscribeProFragment) f.a(this, SubscribeProFragment.class);
            if (sp != null && sp.isVisible()) {
                sp.handleBack();
            } else if (f.b(this, StoreBgDetailFragment.class)) {
                super.onBackPressed();
            } else if (f.b(this, StoreFilterDetailFragment.class)) {
                super.onBackPressed();
            } else if (f.b(this, StoreFilterFragment.class)) {
                super.onBackPressed();
            } else if (f.b(this, BatchBackgroundFragment.class)) {
                ((BatchBackgroundFragment) f.a(this, BatchBackgroundFragment.class)).onApplyClicked();
            } else if (f.b(this, BatchFilterFragment.class)) {
                ((BatchFilterFragment) f.a(this, BatchFilterFragment.class)).onFilterRestore();
            } else
                super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Presses rejected by ClickFilter are dropped before the id is read.
        if (!ClickFilter.isAllowed("sclick:button-click")) {
            return;
        }
        int id = v.getId();
        if (id == R.id.d7) {
            Logger.debug("TesterLog-Image Edit", "点击Back按钮");
            backPressHelper.backToSelectPage(this, true);
            return;
        } else if (id == R.id.dr) {
            Analytics.logEvent(this, "Click_BottomMenu_Multifit", "Filter");

            hideSubMenu();
            BundleBuilder bb = new BundleBuilder();
            // Centre of the filter button in its parent's coordinates, with Y moved down by 50 dp;
            // a button at left 100, width 60, top 20, height 40 gives x 130 and y 40 plus 50 dp.
            int l = v.getLeft(), t = v.getTop();
            int centreX = l + v.getWidth() / 2;
            int centreY = t + v.getHeight() / 2;
            bb.putInt("CENTRE_X", centreX);
            bb.putInt("CENTRE_Y", DensityUtils.dpToPx(this, 50) + centreY);
            f.a(this, BatchFilterFragment.class, bb.build(), false, true, false);
        } else if (id == R.id.ep) {
            Logger.debug("TesterLog-Save", "点击保存图片按钮");
            EventLogger.log("MultiFit:Save");
            // Save stops while an open background panel's checkLocked returns false or an open
            // filter panel's handleBackPressed returns false; with neither panel open it saves
            // directly.
            BatchBackgroundFragment bbf = (BatchBackgroundFragment) f.a(this, BatchBackgroundFragment.class);
            if (bbf != null) {
                if (!bbf.checkLocked()) return;
            }
            BatchFilterFragment bff = (BatchFilterFragment) f.a(this, BatchFilterFragment.class);
            if (bff != null) {
                if (!bff.handleBackPressed()) return;
            }
            goToResultPage();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogBuilder.log("BatchEditActivity=", this, "BatchEditActivity");

        // With initFailed set after super.onCreate, everything below is skipped, leaving adapters,
        // listeners and bgItems unset.
        if (initFailed) {
            return;
        }
        Analytics.logEvent(this, "编辑页显示/Multifit");
        ViewUtils.setHeavyTypeface(this, (TextView) findViewById(R.id.xi));
        mEditPage.setText(R.string.hv);
        // On screens exactly 480 px wide the title is capped at 160 px.
        if (DensityUtils.getDisplayMetrics(getApplicationContext()).widthPixels == 480)
            mEditPage.setMaxWidth(160);
        mEditPage.setTypeface(ViewUtils.getAvenirHeavyTypeface(this));
        ViewUtils.setRegularTypeface(this, mTvFilter);

        // The stored scale is restored only when returning from the result page; any other launch
        // starts at 0.
        if (getIntent() != null && getIntent().getBooleanExtra("EXTRA_KEY_FROM_RESULT_PAGE", false)) {
            mSeekBar.setProgress(AppPreferences.getGlScaleProgress(this));
        } else {
            mSeekBar.setProgress(0);
        }
        mSeekBar.setOnSeekBarChangeListener(this);

        ArrayList<String> filePath = getFilePaths(savedInstanceState);
        Logger.debug("BatchEditActivity", "filePaths=" + filePath + ", size=" + (filePath != null ? filePath.size() : -1));
        // Non-empty paths clear the saved custom background URI and build items sized to the card
        // rectangle; null or empty paths return to the select page and skip all wiring below.
        if (filePath != null && filePath.size() != 0) {
            AppPreferences.setBackgroundUri(this, (Uri) null);
            BatchPhotosManager.getInstance().createImageItems(
                    GlItemUtils.getCardMaxRect(this, 1.0F), filePath, 0.0F);
        } else {
            onImagesDeleted();
            return;
        }

        if (mBtnSave != null) {
            mBtnSave.setOnClickListener(this);
        }
        if (mBtnBack != null) {
            mBtnBack.setOnClickListener(this);
        }
        if (mBtnFilter != null) {
            mBtnFilter.setOnClickListener(this);
        }

        filterAdapter = new BatchCardsAdapter(this);
        mSpeedRecyclerView.setItemViewCacheSize(4);
        mSpeedRecyclerView.setAdapter(filterAdapter);
        mSpeedRecyclerView.addOnScrollListener(new BatchEditScrollListener(this));
        scrollHelper = new RecyclerScrollHelper();
        // The card list gets a snap-like helper, but it starts disabled at position 0.
        scrollHelper.setEnabled(false);
        scrollHelper.setPosition(0);
        scrollHelper.attachToRecyclerView(mSpeedRecyclerView);

        PatternCatalog.reloadStoreItems();
        bgItems = PatternCatalog.getStoreItems();
        mBgRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mBgRecyclerView.addItemDecoration(new SpacingItemDecoration2(DensityUtils.dpToPx(this, 10), DensityUtils.dpToPx(this, 10), DensityUtils.dpToPx(this, 10)));
        bgAdapter = new EffectAdapter(this, bgItems);
        // The saved background id is forced to "White" before the lookup, so each session starts
        // on the entry named White, or on -1 when no entry has that name.
        bgAdapter.removeSelectItem();
        AppPreferences.setBackgroundId(this, "White");
        bgAdapter.setSelectedIndex(findSelectedBgIndex());
        mBgRecyclerView.setAdapter(bgAdapter);

        // The listener is built with the strip but not kept in a field.
        new BatchEditItemClickListener(this, mBgRecyclerView);
        bgPanel = new BatchBackgroundPresenter(null);
        // Quick background changes from bgPanel redraw the cards through notifyCardsChanged.
        bgPanel.attachView(this::notifyCardsChanged);
        CloudStoreManager.getInstance().addDownloadListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CloudStoreManager.getInstance().removeDownloadListener(this);
        // Leaving for the picker drops this batch, so the next one creates its own items; the
        // result page keeps them.
        if (backPressHelper.isExiting()) {
            GlItemUtils.release();
        }
    }

    @Override
    @Subscribe
    public void onEvent(Object o) {
        // An event reporting no change leaves awaitingBgResult set, so download completions still
        // will not open a panel.
        if (o instanceof BackgroundChangedEvent) {
            BackgroundChangedEvent event = (BackgroundChangedEvent) o;
            if (event.isChanged()) {
                awaitingBgResult = false;
                selectBgItem(findSelectedBgIndex());
            }
        } else if (o instanceof StartSaveEvent) {
            // Saving from this event skips the locked and filter checks the save button makes.
            goToResultPage();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume: the banner and ad lifecycle pause, and card slot 4, requested in
        // onResume, is told to hold its refresh.
        AdBannerManager.getInstance().pause();
        AdLifecycle.pause();
        CardAdManager.getInstance().suppressRefresh(4);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean isUser) {
        // Only user drags act; programmatic setProgress calls in onCreate and onImagesLoaded
        // neither save nor rescale.
        if (isUser) {
            Logger.debug("BatchEditActivity", "调节预览图大小：" + progress);
            // Each step is written at once under "GlScaleProgress".
            AppPreferences.getPreferences(this).edit().
                    putInt("GlScaleProgress", progress).apply();
            if (!seekTouched) {
                seekTouched = true;
            }
            // Progress maps to a fraction by dividing by 100, so 35 gives 0.35.
            presenter.setPreviewScale(progress / 100.0F);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    protected BatchEditPresenter createPresenter() {
        return new BatchEditPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdBannerManager.getInstance().show(mBannerAdLayout);
        AdLifecycle.resume(1);
        CardAdManager.getInstance().requestCard(4);
    }

    static void openBgFragment(BatchEditActivity activity, StoreItem2 storeItem, int mode) {
        activity.showBgFragment(storeItem, mode);
    }

    public void onFragmentCommand(int type, String data) {
        // Type 4 finds the entry whose asset name equals data and opens it with mode 32 for pro
        // assets or 16 otherwise; no match does nothing.
        if (type == 4) {
            StoreItem2 storeItem = null;
            for (StoreItem2 item : bgItems) {
                if (item.asset != null && TextUtils.equals(item.asset.name, data)) {
                    storeItem = item;
                    break;
                }
            }
            if (storeItem != null) {
                if (storeItem.asset != null && storeItem.asset.isPro()) {
                    showBgFragment(storeItem, 32);
                } else {
                    showBgFragment(storeItem, 16);
                }
            }
        } else if (type == 2) {
            // Type 2 forwards the filter name only to a visible filter panel; other types are
            // ignored.
            BatchFilterFragment bff = (BatchFilterFragment) f.a(this, BatchFilterFragment.class);
            if (bff != null && bff.isVisible()) {
                bff.selectFilterByName(data);
            }
        }
    }

    @Override
    public void onImagesDeleted() {
        Logger.debug("BatchEditActivity", "图片被删除，返回选图页");
        // Returns to the select page and shows a toast for 3000 ms placed 50 dp from its default
        // spot.
        backPressHelper.backToSelectPage(this, true);
        CommonUtils.showToastAtOffset(getString(R.string.i1), 3000, DensityUtils.dpToPx(this, 50));
    }

    void showBgFragment(StoreItem2 storeItem, int mode) {
        // Set before the fragment opens so any download finishing meanwhile does not open a second
        // panel.
        awaitingBgResult = true;

        Bundle bb = new Bundle();
        bb.putString("BG_ID", storeItem.name);
        bb.putString("BG_LETTER", storeItem.letter);
        // A null title falls back to the entry's string resource.
        bb.putString("BG_TITLE", storeItem.title != null ? storeItem.title : getString(storeItem.titleRes));
        bb.putInt("BG_MODE", mode);
        // X is the first centrePos value plus 32.5 dp; Y is a fixed 93 dp.
        bb.putInt("CENTRE_X", centrePos[0] + DensityUtils.dpToPx(this, 32.5f));
        bb.putInt("CENTRE_Y", DensityUtils.dpToPx(this, 93));

        f.a(this, BatchBackgroundFragment.class, bb, false, true, false);
    }

    @Override
    public void onStart(String itemId) {
        // Queued background ids refresh their tile; otherwise only the filterKey download clears
        // the text view's drawables and padding.
        if (lockedIds.contains(itemId)) {
            if (bgAdapter != null) bgAdapter.refreshItem(itemId);
        } else if (TextUtils.equals(itemId, filterKey)) {
            filterTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            filterTextView.setCompoundDrawablePadding(0);
        }
    }

    @Override
    public void onProgress(String itemId, int progress) {
        // Queued background ids are ignored here; for filterKey, progress 42 shows "42%".
        if (!lockedIds.contains(itemId)) {
            if (TextUtils.equals(itemId, filterKey)) {
                String text = progress + "%";
                ViewUtils.setTextIfNotEmpty(filterTextView, text);
            }
        }
    }

    @Override
    public void onFailure(String itemId) {
    }

    @Override
    public void onSuccess(String itemId) {
        // Only ids starting with "bg_" act; the catalogue is reloaded and the strip's selection
        // cleared, whichever item finished.
        if (itemId.startsWith("bg_")) {
            if (TextUtils.equals(itemId, filterKey)) {
                hideSubMenu();
            }
            PatternCatalog.reloadStoreItems();
            bgItems = PatternCatalog.getStoreItems();
            bgAdapter.setEffects(bgItems);
            bgAdapter.removeSelectItem();
            bgAdapter.notifyDataSetChanged();
            if (lockedIds.size() > 0) {
                // The last id is read before removal: with [bg_a, bg_b], bg_a finishing only
                // removes it, while bg_b finishing opens its panel unless one is awaited. Removing
                // an id not in the list changes nothing, and an empty list opens no panel.
                String lastId = lockedIds.get(lockedIds.size() - 1);
                lockedIds.remove(itemId);
                if (!awaitingBgResult && TextUtils.equals(lastId, itemId)) {
                    for (StoreItem2 item : bgItems) {
                        if (TextUtils.equals(item.name, itemId)) {
                            if (item.asset != null && item.asset.isPro()) {
                                showBgFragment(item, 32);
                            } else {
                                showBgFragment(item, 16);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onImagesLoaded(ArrayList<String> failed) {
        // Reapplies the stored scale and background selection, then swaps in a new card adapter so
        // every card rebinds to the loaded items.
        mSeekBar.setProgress(AppPreferences.getGlScaleProgress(this));
        selectBgItem(findSelectedBgIndex());
        filterAdapter = new BatchCardsAdapter(this);
        mSpeedRecyclerView.setAdapter(filterAdapter);
    }

    @Override
    protected String getLogTag() {
        return "BatchEditActivity";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a9;
    }

    protected ArrayList<String> getFilePaths(Bundle savedInstanceState) {
        Logger.debug("BatchEditActivity", "getFilePaths, savedInstanceState=" + savedInstanceState);
        ArrayList<String> result;

        // Saved state wins; the intent is read only when it yields null or an empty list.
        result = AppBundleHelper.restoreFilePaths(savedInstanceState);
        LogBuilder.log("restoreFilePaths:", result, "BatchEditActivity");
        if (result == null || result.size() <= 0) {
            Logger.debug("BatchEditActivity", "from savedInstanceState get file paths failed");
            result = getIntent().getStringArrayListExtra("EXTRA_KEY_LIST_PATHS");
            // Shared photos come as URIs: the editor works on local copies
            if (getIntent().getBooleanExtra("EXTRA_KEY_URI_SUPPORTED", false)) {
                result = MediaPathUtils.copyToLocalPaths(this, result);
            }
        }
        return result;
    }

    @Override
    public void refreshLayoutView() {
        mFitLayoutView.hideLoading();
    }

    static void updateBgSelection(BatchEditActivity activity, int index) {
        activity.bgAdapter.setSelectedIndex(index);
        activity.bgAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyCardsChanged() {
        // Guards the early returns in onCreate, after which the adapter was never created.
        if (filterAdapter != null) {
            filterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateLayoutView(String msg) {
        mFitLayoutView.showTitle(msg);
    }
}
