/*
 * Runs the app's home screen: a RecyclerView whose first row holds the Grid, Edit, Free and
 * Templates entries, an optional card-ad row, then one row per store item from CloudStoreManager
 * with download, buy or open buttons. On a fresh launch with SHOW_SPLASH, the content stays hidden
 * until MainHandler handles message 9 and the template header row has also been bound; either
 * event can come first, and whichever comes last makes the layout visible. Entry and store actions
 * first check storage permission. While the system asks the user, pendingRequestType and
 * pendingAction remember what was tapped, and onRequestPermissionsResult resumes it.
 * CloudStoreManager download callbacks rebind matching rows with a "progress" payload, so only the
 * action button is redrawn. Every list-to-row position mapping depends on showAds, which adds one
 * header row.
 */
package com.jalralin.collagemaker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.CollageRequestManager;
import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.PermissionDeniedDialog;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.UnLockStickerFragment;
import com.jalralin.collagemaker.advertisement.card.CardAdManager;
import com.jalralin.collagemaker.appdata.AdSettings;
import com.jalralin.collagemaker.appdata.AnalyticsEvent;
import com.jalralin.collagemaker.appdata.AppBundleHelper;
import com.jalralin.collagemaker.appdata.AppConfig;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.NavigationAction;
import com.jalralin.collagemaker.filter.GpuSupport;
import com.jalralin.collagemaker.filter.GpuTestView;
import com.jalralin.collagemaker.store.CloudStoreManager;
import com.jalralin.collagemaker.store.StoreBgDetailFragment;
import com.jalralin.collagemaker.store.StoreDetailFragment;
import com.jalralin.collagemaker.store.StoreActivity;
import com.jalralin.collagemaker.store.StoreFilterDetailFragment;
import com.jalralin.collagemaker.store.StoreFontDetailFragment;
import com.jalralin.collagemaker.store.StoreRemoveAdDetailFragment;
import com.jalralin.collagemaker.store.StoreStickerDetailFragment;
import com.jalralin.collagemaker.store.StoreTemplateFragment;
import com.jalralin.collagemaker.store.StoreThumbnailTarget;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.z;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.AdLifecycle;
import unnamed.AppConfig2;
import unnamed.CommonUtils;
import unnamed.Analytics;
import unnamed.CloudStoreSticker;
import unnamed.DensityUtils;
import unnamed.DeviceUtils;
import unnamed.FilterConfig;
import unnamed.ImageSize;
import unnamed.LogBuilder;
import unnamed.Logger;
import unnamed.MainPresenter;
import unnamed.MainView;
import unnamed.PreferenceHelper;
import unnamed.StickerDisplayInfo;
import unnamed.StoragePermissionHelper;
import unnamed.StoreAsset;
import unnamed.CoverInfo;
import unnamed.StoreItem;
import unnamed.StoreStickerItem;
import unnamed.ViewUtils;

/**
 * The MVP base is typed on MainView and MainPresenter, and createPresenter supplies a new
 * MainPresenter. The activity also registers itself with CloudStoreManager for download events and
 * list results, and handles every click in the home list itself.
 */
public class MainActivity extends BaseMvpActivity<MainView, MainPresenter>
        implements MainView, CloudStoreManager.DownloadListener, View.OnClickListener,
        CloudStoreManager.ListCallback {

    /**
     * A MainHandler created in onCreate. It receives message 9, which ends the splash wait, and
     * message 8, which reports that the GPU test view has finished.
     */
    Handler mHandler;
    View mRootLayout, mToTop;
    View mProgressView;
    /**
     * The two flags gate showing mRootLayout. splashFinished is set by message 9, or at once when
     * there is no splash. contentReady is set when the template header row binds.
     */
    boolean splashFinished, contentReady;
    RecyclerView mRecyclerView;
    private StickerAdapter stickerAdapter;
    private boolean feedbackReported = false;
    private boolean fromShareActivity;
    private boolean shareFlowPending = false;
    /**
     * The entry code that is waiting on storage permission: 1 edit, 2 grid, 32 free, 64 templates.
     * -1 means none, and onRequestPermissionsResult resets it to -1 after each storage response.
     */
    private int pendingRequestType = -1;
    /**
     * The store action to resume once permission is granted: 1 downloads, 2 hands pendingSticker
     * on for the td button, 3 buys its product. It is set to 0 after a denial.
     */
    int pendingAction = -1;

    /**
     * Backs every store row; store row i sits at adapter position i + 1, or i + 2 when showAds is
     * true. onItemsLoaded replaces the whole reference, and the adapter always reads the field.
     */
    private List<StoreItem> stickerList = new ArrayList<>();
    /**
     * Adds the card-ad row at position 1. It therefore shifts every store row by one in
     * getItemCount, getItemViewType, refreshStickerItem, both bind methods and onItemsLoaded.
     */
    private boolean showAds = false;
    private boolean loadSplashAd = false;
    private Uri imageUriFromCamera;
    /**
     * The store item from the last td, tb or tc tap. It is kept so the matching pendingAction can
     * act on it after the permission dialog.
     */
    private StoreItem pendingSticker;
    /**
     * Holds the rationale answer from shouldShowRationale, taken just before a request. Despite
     * the name, it is not the grant state. After a denial it must be true, along with the fresh
     * rationale answer and the stored denial flag, before the storage-access prompt can appear.
     */
    private boolean hasStoragePermission;
    /**
     * Cleared at the start of each request and set when the access fragment is fetched, so each
     * request fetches that fragment at most once.
     */
    private boolean storageRequested;
    /**
     * Set when the store returns an empty list and cleared by the placeholder row's retry click.
     * While true, the placeholder shows its retry view instead of loading.
     */
    private boolean noStickers;

    @Override
    protected int getLayoutId() {
        return R.layout.a8;
    }

    @Override
    protected String getLogTag() {
        return "MainActivity";
    }

    /**
     * Starts the entry stored in pendingRequestType. First it zeroes the "ShowFullAdTag" counter
     * for that code; for example, grid writes ShowFullAdTag2 = 0. With permission, code 64 opens
     * the template store and every other code goes to RateDialogHelper.openEntry. Without
     * permission, the code stays pending until onRequestPermissionsResult.
     */
    private void openPendingEntry() {
        SharedPreferences sharedPreferences = AppPreferences.getPreferences(this);
        sharedPreferences.edit().putInt("ShowFullAdTag" + pendingRequestType, 0).apply();
        if (StoragePermissionHelper.hasStoragePermission(this)) {
            if (pendingRequestType == 64) {
                openTemplateStore();
            } else {
                RateDialogHelper.openEntry(this, pendingRequestType);
            }
        } else {
            requestStoragePermission();
        }
    }

    /**
     * The rationale answer is captured before the request so that onRequestPermissionsResult can
     * compare it with the answer after the user responds.
     */
    private void requestStoragePermission() {
        storageRequested = false;
        hasStoragePermission = StoragePermissionHelper.shouldShowRationale(MainActivity.this,
                "android.permission.WRITE_EXTERNAL_STORAGE");
        // After an earlier recorded denial, the listener-equipped storage-access fragment is used
        // instead of a direct system request. Otherwise StoragePermissionHelper asks the system,
        // and the answer arrives in onRequestPermissionsResult under its REQUEST_CODE.
        if (AppPreferences.hasDeniedStoragePermission(this)) {
            AllowStorageAccessFragment allowStorageAccessFragment = null;
            if (!storageRequested) {
                storageRequested = true;
                allowStorageAccessFragment = com.bumptech.glide.load.f.c(this);
            }
            if (allowStorageAccessFragment != null) {
                allowStorageAccessFragment.setListener(new MainStoragePermissionCallback(this));
            }
        } else {
            StoragePermissionHelper.requestStoragePermission(this);
        }

    }

    /**
     * Logs the UserFlow analytics event at most once per progression. It fires only while the
     * stored user flag is below OPEN's ordinal, and then raises the flag to that ordinal. The
     * content is "OPEN-Template", or "NewUser:OPEN-Template" when the flag was 1 for a new user.
     * After that, the template store fragment is opened.
     */
    private void openTemplateStore() {
        NavigationAction navigationAction = NavigationAction.OPEN;
        if (AppPreferences.getUserFlag(this) < navigationAction.ordinal()) {
            String flowContent = navigationAction.name() + "-" + "Template";
            if (AppPreferences.getUserFlag(this) == 1 && CommonUtils.isNewUser(this)) {
                flowContent = "NewUser:" + navigationAction.name() + "-" + "Template";
            }
            Logger.debug("FbAnalyticsUtils", "UserFlow/" + flowContent);
            if (!TextUtils.isEmpty(navigationAction.name())) {
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                Bundle bundle = new Bundle();
                bundle.putString("Content", flowContent);
                mFirebaseAnalytics.logEvent("UserFlow", bundle);
                AppPreferences.setUserFlag(this, navigationAction.ordinal());
            }
        }
        // Open store
        CardAdManager.getInstance().suppressRefresh(2);
        // Card 2's refresh is suppressed before the template store covers the home list, just as
        // onPause does. onResume refreshes that card again.
        com.bumptech.glide.load.f.a(MainActivity.this, StoreTemplateFragment.class, null, R.id.jx,
                true);
    }

    /**
     * Maps a store item name to adapter positions by adding the header offset. For example, with
     * ads shown, stickerList index 3 is position 5. Every entry with that name is rebound, and the
     * "progress" payload limits the redraw to the action button.
     */
    private void refreshStickerItem(String stickerName) {
        if (stickerAdapter == null || stickerList == null) return;
        int size = stickerList.size();
        int offset = showAds ? 2 : 1;
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(stickerName, stickerList.get(i).name)) {
                stickerAdapter.notifyItemChanged(i + offset, "progress");
            }
        }
    }

    /** The splash ad closed or failed to load: end the splash wait now (handler message 9). */
    static void proceedAfterAd(MainActivity activity) {
        // The delayed timeout scheduled in onCreate is removed first, so message 9 is handled once
        // now rather than again when the timer expires.
        activity.mHandler.removeMessages(9);
        activity.mHandler.sendEmptyMessage(9);
    }

    @Override
    protected void refreshStoreIfEnabled() {
        if (!AppConfig.isFeatureEnabled()) return;
        CloudStoreManager.getInstance().refreshStore();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("MainActivity", "onActivityResult start");
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 13 comes from StoreActivity, started by the see-all and title buttons. An
        // entry opens only when the result carries both a non-empty STORE_AUTOSHOW_NAME and a
        // STORE_AUTOSHOW_TYPE other than -1.
        if (requestCode == 13 && data != null) {
            String name = data.getStringExtra("STORE_AUTOSHOW_NAME");
            int type = data.getIntExtra("STORE_AUTOSHOW_TYPE", -1);
            if (type != -1 && !TextUtils.isEmpty(name)) openStoreAutoShow(name, type);
        }
    }

    /**
     * Closes one overlay layer per press, in a fixed order: subscribe page, remove-ads detail,
     * unlock-sticker dialog, then template store. Each branch that handles the press returns, so
     * super.onBackPressed runs only when no branch applies.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = com.bumptech.glide.load.f
                .a(this, SubscribeProFragment.class);
        if (fragment != null && fragment.isVisible()) {
            ((SubscribeProFragment) fragment).handleBack();
            return;
        }

        if (com.bumptech.glide.load.f.b(this, StoreRemoveAdDetailFragment.class)) {
            com.bumptech.glide.load.f.c(this, StoreRemoveAdDetailFragment.class);
            return;
        }

        fragment = com.bumptech.glide.load.f.a(this,
                UnLockStickerFragment.class);
        if (fragment != null) {
            ((UnLockStickerFragment) fragment).closeDialog();
            return;
        }

        if (com.bumptech.glide.load.f.b(this, StoreTemplateFragment.class)) {
            com.bumptech.glide.load.f.c(this, StoreTemplateFragment.class);
            // Leaving the template store also resets the home state to 0.
            AppConfig.setHomeState(0);
            return;
        }

        // When that call returns 0, BackPressHelper gets a chance to consume the press before the
        // activity finishes.
        if (com.bumptech.glide.load.f.a((AppCompatActivity) this) == 0) {
            if (BackPressHelper.consumeBackPress((Activity) this)) {
                Logger.debug("MainActivity", "点击了返回键");
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // The store-row button ids tb, tc, td and te are assigned at bind time through setId, so
        // the id a button carries selects its current action here. Its tag is always the row's
        // StoreItem, or a product id String in the tb case.
        switch (view.getId()) {
            case R.id.ee:
            case R.id.nh:
                // Both pro views open the subscribe page with PRO_FROM set to "Main".
                Analytics.logEvent(this, "首页Pro点击");
                Bundle bundle1 = new Bundle();
                bundle1.putString("PRO_FROM", "Main");
                com.bumptech.glide.load.f.a(this, CommonUtils.getSubscribeProFragmentClass(), bundle1, R.id.jv,
                        true, true);
                break;
            case R.id.er:
                RateDialogHelper.openSettings(this);
                Logger.debug("TesterLog-Ad", "点击Setting");
                Analytics.logEvent(this, "Click_Main", "Setting");
                break;
            case R.id.kn:
                // The four entry tiles only record their request code and log analytics.
                // openPendingEntry then opens the entry, or defers it behind the permission
                // request.
                pendingRequestType = 2;
                Analytics.logEvent(this, AnalyticsEvent.grid_open);
                Analytics.logEvent(this, "Main_Entry", "Grid");
                openPendingEntry();
                break;
            case R.id.ko:
                pendingRequestType = 1;
                Analytics.logEvent(this, AnalyticsEvent.edit_open);
                Analytics.logEvent(this, "Main_Entry", "Edit");
                openPendingEntry();
                break;
            case R.id.kp:
                pendingRequestType = 32;
                Analytics.logEvent(this, AnalyticsEvent.freestyle_open);
                Analytics.logEvent(this, "Main_Entry", "Free");
                openPendingEntry();
                break;
            case R.id.kq:
                pendingRequestType = 64;
                Analytics.logEvent(this, AnalyticsEvent.templates_open);
                Analytics.logEvent(this, "Main_Entry", "Templates");

                // The "new" mark on the templates tile is cleared the first time it is tapped. Row
                // 0 (the header) is then rebound, so the mark disappears before the entry opens.
                boolean newTemplate = AppPreferences.getPreferences(this).getBoolean("EnableNewMarkTemplate", true);
                if (newTemplate) {
                    LogBuilder.writeBoolean(this, "EnableNewMarkTemplate", false);
                    stickerAdapter.notifyItemChanged(0);
                }
                openPendingEntry();
                break;
            case R.id.ta: {
                // A tap on a store row (id ta) opens the detail page that matches the item's
                // class. Items of any other class open nothing. The fragment replaces container jx
                // and is added to the back stack.
                StoreItem item = (StoreItem) view.getTag();
                if (item != null) {
                    StoreDetailFragment fragment = null;
                    if (item instanceof CloudStoreSticker) {
                        fragment = new StoreStickerDetailFragment();
                        fragment.setup(item, false, false, "首页");
                    } else if (item instanceof StoreStickerItem) {
                        fragment = new StoreFontDetailFragment();
                        fragment.setup(item, false, false, "首页");
                    } else if (item instanceof FilterConfig) {
                        fragment = new StoreFilterDetailFragment();
                        fragment.setup(item, false, false, "首页");
                    } else if (item instanceof StoreAsset) {
                        fragment = new StoreBgDetailFragment();
                        fragment.setup(item, false, false, "首页");
                    }
                    if (fragment != null) {
                        getSupportFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(R.anim.q, R.anim.r,
                                        R.anim.q, R.anim.r)
                                .replace(R.id.jx, fragment, fragment.getClass().getName())
                                .addToBackStack(null)
                                .commitAllowingStateLoss();
                    }
                }
                break;
            }
            case R.id.td: {
                StoreItem item = (StoreItem) view.getTag();
                // pendingSticker is stored before the permission check, so pendingAction 2 can act
                // on the same item once access is granted.
                pendingSticker = item;
                if (StoragePermissionHelper.hasStoragePermission(this)) {
                    com.bumptech.glide.load.f.a(MainActivity.this,
                            item,
                            "首页");
                } else {
                    pendingAction = 2;
                    requestStoragePermission();
                }
                break;
            }
            case R.id.tb:
                // The tb button takes a product id either straight from a String tag or from a
                // StoreItem tag. Only the StoreItem path waits for storage permission, as
                // pendingAction 3.
                if (view.getTag() instanceof String) {
                    CloudStoreManager.getInstance()
                            .buyProduct(MainActivity.this, (String) view.getTag());
                } else if (view.getTag() instanceof StoreItem) {
                    pendingSticker = (StoreItem) view.getTag();
                    if (StoragePermissionHelper.hasStoragePermission(this)) {
                        CloudStoreManager.getInstance().buyProduct(MainActivity.this,
                                pendingSticker.productId);
                    } else {
                        pendingAction = 3;
                        requestStoragePermission();
                    }
                }
                break;
            case R.id.tc: {
                // When this check fails, toast hy is shown and the download is not started or
                // queued.
                if (!z.a(CollageMakerApplication.getInstance())) {
                    CommonUtils.showToastForDuration(
                            getString(R.string.hy),
                            Toast.LENGTH_SHORT);
                    return;
                }
                pendingSticker = (StoreItem) view.getTag();
                if (StoragePermissionHelper.hasStoragePermission(this)) {
                    CloudStoreManager.getInstance().
                            downloadItem(pendingSticker, true);
                } else {
                    pendingAction = 1;
                    requestStoragePermission();
                }
                break;
            }
            // The te button opens the item in its editor through openStoreAutoShow. For stickers,
            // stickerType 1 passes type 0 and other sticker types pass 1, so they open the grid
            // entry (code 2) and the edit entry (code 1) respectively.
            case R.id.te: {
                StoreItem item = (StoreItem) view.getTag();
                if (item instanceof CloudStoreSticker) {
                    openStoreAutoShow(item.name, ((CloudStoreSticker) item).stickerType == 1 ? 0 : 1);
                } else {
                    // Filters, fonts and backgrounds open with the store screens' codes.
                    openStoreAutoShow(item.name, item instanceof FilterConfig ? 2
                            : item instanceof StoreStickerItem ? 3 : 4);
                }
                break;
            }
            case R.id.et:
                // Both store buttons use request code 13, so onActivityResult can pick up an item
                // chosen there.
                startActivityForResult(new Intent(MainActivity.this, StoreActivity.class), 13);
                Analytics.logEvent(this, "Click_Main", "SeeAll");
                break;
            case R.id.eu:
                startActivityForResult(new Intent(MainActivity.this, StoreActivity.class), 13);
                break;
            case R.id.fb:
                // The scroll-to-top button.
                if (mRecyclerView != null) {
                    mRecyclerView.smoothScrollToPosition(0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppConfig.isFeatureEnabled()) {
            Analytics.logEvent(this, "首页显示");
        }
        // Once the user flag has reached HOME, it is pinned at 100. Otherwise HOME is logged as a
        // navigation step.
        if (AppPreferences.getUserFlag(this) >= NavigationAction.HOME.ordinal()) {
            AppPreferences.setUserFlag(this, 100);
        } else {
            Analytics.logNavigation(this, NavigationAction.HOME);
        }

        // Matched by removeDownloadListener in onDestroy. In between, every download event calls
        // refreshStickerItem.
        CloudStoreManager.getInstance().addDownloadListener(this);

        Logger.debug("MainActivity", "onCreate=" + this + ", savedInstanceState=" + savedInstanceState);
        mHandler = new MainHandler(this);

        // The splash runs only on a fresh start that carries SHOW_SPLASH. The extra is removed, so
        // a recreated activity or a relaunch with the same intent does not hide the content again.
        boolean loadFullAd = getIntent() != null && savedInstanceState == null &&
                getIntent().getBooleanExtra("SHOW_SPLASH", false);
        if (loadFullAd) {
            getIntent().removeExtra("SHOW_SPLASH");
            mRootLayout.setVisibility(View.INVISIBLE);
            mRootLayout.setClickable(false);
            SharedPreferences sharedPreferences = AppPreferences.getPreferences(this);
            final long lastShowTime = sharedPreferences.getLong("SplashADLastShowTime", 0L);
            // A splash ad needs three things: this call returns true; the user is not new, or
            // isFirstEnter was already false; and at least splash_ad_min_interval minutes have
            // passed since SplashADLastShowTime (default 10, which is 600000 ms). isFirstEnter is
            // read here before it is set to false further down.
            if (com.bumptech.glide.load.f.a((Context) this)
                    && (!CommonUtils.isNewUser(this)
                    || !AppPreferences.getPreferences(this).getBoolean("isFirstEnter", true))
                    && (lastShowTime == 0L || System.currentTimeMillis() - lastShowTime
                    >= PreferenceHelper.getInt(this, "splash_ad_min_interval", 10) * 60 * 1000)) {
                // Among the users who pass, remote config chooses who sees the ad:
                // enable_splash_for_all covers everyone, and enable_splash_for_new covers only new
                // users. Both default to "false".
                if (Boolean.parseBoolean(PreferenceHelper.getConfig("enable_splash_for_all", "false"))) {
                    loadSplashAd = true;
                } else if (CommonUtils.isNewUser(this)
                        && Boolean.parseBoolean(PreferenceHelper.getConfig("enable_splash_for_new", "false"))) {
                    loadSplashAd = true;
                }
            } else {
                loadSplashAd = false;
            }

            Logger.debug("MainActivity", "onCreate, loadFullAD = " + loadSplashAd);
            // The timeout that ends the splash wait: splash_max_lasts ms (default 4000) while an
            // ad loads, or 500 ms otherwise. proceedAfterAd can end it sooner.
            mHandler.sendEmptyMessageDelayed(9,
                    loadSplashAd ? PreferenceHelper.getInt(this, "splash_max_lasts", 4000) : 500L);
            if (loadSplashAd) {
                // The ad callback is installed before loading starts. Message 9 clears it, so
                // later ad events no longer reach this activity.
                AdLifecycle.setCallback(storagePermissionListener);
                AdLifecycle.loadFullAd(this, 4);
            }
        } else {
            // Without a splash, the content may be shown as soon as the header row binds.
            splashFinished = true;
        }

        SharedPreferences sharedPreferences = AppPreferences.getPreferences(this);
        if (sharedPreferences.getBoolean("isFirstEnter", true)) {
            LogBuilder.writeBoolean(this, "isFirstEnter", false);
        }

        // Share-return handling runs only on a fresh start. After a recreate, feedbackReported
        // comes from the saved state instead.
        if (getIntent() != null && savedInstanceState == null) {
            fromShareActivity =
                    getIntent().getBooleanExtra(
                            "EXTRA_KEY_FROM_SHARE_ACTIVITY", false);

            Logger.debug("MainActivity", "from share=" + fromShareActivity);

            // A checkFeedback result of 2 leaves the share flow pending, so it is retried once
            // storage permission is granted. Any negative result marks feedback as already
            // reported.
            if (fromShareActivity) {
                final int result = RateDialogHelper.checkFeedback(this, feedbackReported);
                shareFlowPending = result == 2;
                feedbackReported = result < 0 || feedbackReported;
            }

        }

        // Images load now only when permission already exists. Otherwise
        // onRequestPermissionsResult loads them after a grant, when no entry is pending.
        if (StoragePermissionHelper.hasStoragePermission(this)) {
            AppConfig2.get().load("image/*");
        }

        // The GPU test runs only while no GPU model has been stored and the device passes all
        // three checks.
        if (AppPreferences.getGpuModel(this).isEmpty() &&
                AppPreferences.getGpuModel(this).equals("")) {
            if (GpuSupport.isSupported(this) &&
                    !DeviceUtils.isUnsupportedDevice(this) &&
                    !DeviceUtils.isKnownBadDevice(this)) {
                Logger.debug("MainActivity", "Start GPU Test");
                final GpuTestView gpuTestView = new GpuTestView(this);
                final ViewGroup main = findViewById(R.id.ng);
                // A 1x1 test view is enough for the test to run without taking visible space. It
                // is added to container ng.
                gpuTestView.setLayoutParams(new LinearLayout.LayoutParams(1, 1));
                gpuTestView.setVisibility(View.VISIBLE);
                if (main != null) {
                    try {
                        main.addView(gpuTestView);
                        Logger.debug("MainActivity", "Start GPU Test2");
                        // When the test finishes, it posts message 8 to mHandler with the view as
                        // msg.obj. The handler then saves the model and removes the view.
                        gpuTestView.runTest(mHandler, 8);
                    } catch (Exception e) {
                        Logger.debug("MainActivity", "doGpuTest addView failed");
                        e.printStackTrace();
                    }
                }
            }
        }

        // The list is never left empty. A single placeholder with id -1 stands in until the
        // store list arrives through onItemsLoaded.
        stickerList = CloudStoreManager.getInstance().getRecentStickers();
        if (stickerList.size() == 0) {
            final StoreItem item = new CloudStoreSticker();
            item.id = -1;
            stickerList.add(item);
        }

        // Cleared in onDestroy. Until then, store list results arrive in onItemsLoaded.
        CloudStoreManager.getInstance().setListCallback(this);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        if (mRecyclerView == null) {
            mRecyclerView = findViewById(R.id.ni);
        }
        mRecyclerView.setLayoutManager(linearLayoutManager);
        stickerAdapter = new StickerAdapter();
        mRecyclerView.setAdapter(stickerAdapter);
        // MainScrollListener receives the activity and the layout manager.
        mRecyclerView.addOnScrollListener(new MainScrollListener(this, linearLayoutManager));

        mToTop.setOnClickListener(this);

        // Decides whether the card-ad row exists.
        showAds = com.bumptech.glide.load.f.a((Context) this);
        if (showAds) {
            // A ready card of type 2 rebinds position 1, which is the ad row whenever showAds is
            // true.
            CardAdManager.getInstance().setCardReadyListener(type -> {
                if (type == 2 && stickerAdapter != null) {
                    stickerAdapter.notifyItemChanged(1);
                }
            });
        }

        com.zjsoft.baseadlib.d.a(this, AdSettings.adConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Undoes the onCreate registrations: the card listener, the list callback and the download
        // listener. It also recycles card 2, so the managers hold no reference to this activity.
        CardAdManager.getInstance().setCardReadyListener(null);
        CardAdManager.getInstance().recycleCard(2);

        CloudStoreManager.getInstance().setListCallback(null);
        CloudStoreManager.getInstance().removeDownloadListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Suppresses refreshing of card 2 while the screen is paused; onResume refreshes it again.
        CardAdManager.getInstance().suppressRefresh(2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] paramArrayOfInt) {
        super.onRequestPermissionsResult(requestCode, permissions, paramArrayOfInt);
        // Only the storage request handled here is processed; pendingRequestType is reset at the
        // end whatever the user chose.
        if (requestCode == StoragePermissionHelper.REQUEST_CODE) {
            Logger.info("MainActivity", "Received response for storage permissions request.");
            boolean permissionGranted = StoragePermissionHelper.isGranted(paramArrayOfInt);

            // On a grant, local store configs are reloaded before any deferred work runs.
            if (permissionGranted) {
                CloudStoreManager.getInstance().reloadLocalConfigs();
                // Retries the share feedback that onCreate deferred when its check returned 2.
                if (shareFlowPending) {
                    int result = RateDialogHelper.checkFeedback(this, feedbackReported);
                    feedbackReported = result < 0 || feedbackReported;
                }
                // When no entry is pending, the work is a store action from pendingAction on
                // pendingSticker. Otherwise the pending entry opens exactly as openPendingEntry
                // would have opened it with permission.
                if (pendingRequestType == -1) {
                    AppConfig2.get().load("image/*");
                    if (pendingAction == 1) {
                        CloudStoreManager.getInstance().downloadItem(pendingSticker, true);
                    } else if (pendingAction == 2) {
                        com.bumptech.glide.load.f.a(this,
                                pendingSticker,
                                "首页");
                    } else if (pendingAction == 3) {
                        if (pendingSticker != null) {
                            CloudStoreManager.getInstance().buyProduct(this, pendingSticker.productId);
                        }
                    }
                } else {
                    if (pendingRequestType == 64) {
                        openTemplateStore();
                    } else {
                        RateDialogHelper.openEntry(this, pendingRequestType);
                    }
                }
                Analytics.logEvent(this, "Permission", "Storage/true");
            } else {
                // The share-flow toast mn is shown only when the share feedback was waiting on
                // this permission.
                if (shareFlowPending) {
                    CommonUtils.showToastForDuration(
                            getString(R.string.mn),
                            Toast.LENGTH_SHORT);
                }
                Analytics.logEvent(this, "Permission", "Storage/false");
                // The auto-show extras are dropped, so a later entry launch does not reuse a name
                // chosen before the denial.
                if (getIntent() != null) {
                    getIntent().removeExtra("STORE_AUTOSHOW_NAME");
                    getIntent().removeExtra("STORE_AUTOSHOW_TYPE");
                }
                // The pending action is cancelled, so a later grant does not run a stale store
                // action.
                pendingAction = 0;

                // The access prompt appears only on a repeat denial: the stored flag must already
                // be set, and the rationale must be true both now and before the request. When no
                // access fragment is obtained, PermissionDeniedDialog is shown instead.
                if (AppPreferences.hasDeniedStoragePermission(this)
                        && StoragePermissionHelper.shouldShowRationale(this,
                        "android.permission.WRITE_EXTERNAL_STORAGE")
                        && hasStoragePermission) {
                    AllowStorageAccessFragment allowStorageAccessFragment = null;
                    if (!storageRequested) {
                        storageRequested = true;
                        allowStorageAccessFragment = com.bumptech.glide.load.f.c(this);
                    }
                    if (allowStorageAccessFragment != null) {
                        allowStorageAccessFragment.setListener(new MainStorageAccessCallback(this));
                    } else {
                        new PermissionDeniedDialog().show(getSupportFragmentManager(), PermissionDeniedDialog.class.getName());
                    }
                }
                // Recorded after the check above, so the first denial never triggers the prompt.
                AppPreferences.setDeniedStoragePermission(this, true);
            }
            pendingRequestType = -1;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.debug("MainActivity", "onRestoreInstanceState");

        // Reads back what onSaveInstanceState stored, through AppBundleHelper.
        this.feedbackReported =
                AppBundleHelper.getFeedbackReported(savedInstanceState);
        imageUriFromCamera = AppBundleHelper.getImageUri(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // When opened from the share screen, the rate dialog, ad resume and card refresh are all
        // skipped.
        if (!fromShareActivity) {
            RateDialogHelper.showRateDialog(this);
            if (showAds) {
                AdLifecycle.resume(1);
                CardAdManager.getInstance().refreshCard(Integer.valueOf(2));
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.debug("MainActivity", "onSaveInstanceState");
        // A missing camera Uri is saved as an empty string rather than null.
        outState.putBoolean("HAS_REPORT_FEEDBACK", feedbackReported);
        outState.putString("IMAGE_PATH_FROM_CAMERA",
                imageUriFromCamera != null ? imageUriFromCamera.toString() : "");
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        super.onSharedPreferenceChanged(sharedPreferences, s);
        // A change to the SubscribePro preference rebinds every row, because pro state changes
        // badges, buttons and prices. It also recomputes showAds, which decides whether the ad row
        // exists.
        if (s.equals("SubscribePro")) {
            if (stickerAdapter != null) {
                stickerAdapter.notifyDataSetChanged();
            }
            showAds = com.bumptech.glide.load.f.a((Context) this);
            Logger.debug("MainActivity", "onSharedPreferenceChanged mShowAds : " + showAds);
        }
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    public void openStoreAutoShow(String name, int type) {
        if (!TextUtils.isEmpty(name)) {
            // The chosen item's name and type go into the activity's own intent as extras, for the
            // entry to read. A denial removes them again.
            getIntent().putExtra("STORE_AUTOSHOW_NAME", name);
            getIntent().putExtra("STORE_AUTOSHOW_TYPE", type);

            // Maps the store type to an entry code: 1 opens edit (code 1), and any other type
            // opens grid (code 2). For example, a filter sent with type 2 opens the grid entry.
            pendingRequestType = type != 1 ? 2 : 1;
            openPendingEntry();
        }
    }

    // opens the template entry for the named template
    public void openTemplateWithName(String name, int type, int position) {
        // Uses entry code 64 and passes the template name, type and list position to
        // RateDialogHelper.openEntryWithTemplate. An empty name does nothing.
        if (!TextUtils.isEmpty(name)) {
            pendingRequestType = 64;
            RateDialogHelper.openEntryWithTemplate(this, pendingRequestType, name, type, position);
        }
    }

    @Override
    public void showProgress() {
        // Posted through runOnUiThread, so the presenter may call both progress methods from any
        // thread.
        runOnUiThread(() -> ViewUtils.setVisibleOrGone(mProgressView, true));
    }

    @Override
    public void hideProgress() {
        runOnUiThread(() -> ViewUtils.setVisibleOrGone(mProgressView, false));
    }

    @Override
    public void onItemsLoaded(ArrayList<StoreItem> storeItems) {
        // A non-empty result replaces the list, including the placeholder row, and rebinds
        // everything.
        if (storeItems.size() > 0) {
            stickerList = storeItems;
            if (stickerAdapter != null) {
                stickerAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty result keeps the current rows and sets noStickers so the placeholder row
            // (the first store row) switches to its retry view. The rebind is posted to the UI thread.
            noStickers = true;
            runOnUiThread(() -> {
                if (stickerAdapter != null) {
                    stickerAdapter.notifyItemChanged(showAds ? 2 : 1);
                }
            });
        }
    }

    @Override
    public void onProgress(String stickerName, int process) {
        refreshStickerItem(stickerName);
    }

    @Override
    public void onStart(String stickerName) {

        LogBuilder.log("downloadStart stickerName = ", stickerName, "MainActivity");
        refreshStickerItem(stickerName);
    }

    @Override
    public void onFailure(String stickerName) {

        LogBuilder.log("downloadFailed stickerName = ", stickerName, "MainActivity");
        refreshStickerItem(stickerName);
    }

    @Override
    public void onSuccess(String stickerName) {
        LogBuilder.log("downloadSuccess stickerName = ", stickerName, "MainActivity");
        refreshStickerItem(stickerName);
    }

    /**
     * Holds the activity weakly, so delayed messages such as the splash timeout do not keep a
     * destroyed activity alive. Messages that arrive after it is collected are dropped.
     */
    private static class MainHandler extends Handler {
        private final WeakReference<MainActivity> currentActivity;

        MainHandler(MainActivity activity) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = currentActivity.get();
            LogBuilder.log("HandleMessage Activity=", activity, "MainActivity");
            if (activity == null)
                return;

            switch (msg.what) {
                // splash wait is over, show the content
                case 9: {
                    AdLifecycle.setCallback(null);
                    // The root appears here only if the header row has already bound. Otherwise
                    // the header's own bind shows it, because splashFinished is now true.
                    activity.splashFinished = true;
                    if (activity.contentReady && activity.mRootLayout != null) {
                        activity.mRootLayout.setVisibility(View.VISIBLE);
                        activity.mRootLayout.setClickable(true);
                    }
                    break;
                }
                // GPU test finished
                case 8: {
                    // Message 8 carries the GpuTestView that finished; without it there is nothing
                    // to read or remove.
                    if (msg.obj == null) {
                        return;
                    }
                    final GpuTestView gpuTestView = (GpuTestView) msg.obj;
                    String gpuModel = gpuTestView.getGpuModel();
                    LogBuilder.log("HandleMessage gpuModel=", gpuModel, "MainActivity");
                    // Only a non-empty model string is saved under "gpuModel". The test view is
                    // removed from ng either way.
                    if (gpuModel != null && !gpuModel.equals("")) {
                        AppPreferences.getPreferences(activity)
                                .edit()
                                .putString("gpuModel", gpuModel)
                                .apply();
                        Logger.debug("MainActivity", "HandleMessage set gpuModel");
                    }
                    final ViewGroup mainLayout = activity.findViewById(R.id.ng);
                    LogBuilder.log("HandleMessage mainLayout=", mainLayout, "MainActivity");
                    if (mainLayout != null) {
                        try {
                            mainLayout.removeView(gpuTestView);
                        } catch (Exception e) {
                            Logger.debug("MainActivity", "HandleMessage removeView failed");
                            e.printStackTrace();
                        }
                    }
                    break;
                }

            }

        }
    }

    /**
     * Views of the header row, position 0. Their ids are the entry, pro, settings and see-all
     * cases handled in onClick.
     */
    private class TemplateViewHolder extends RecyclerView.ViewHolder {
        private final TextView gridTitle;
        private final TextView editTitle;
        private final TextView freeTitle;
        private final TextView templatesTitle;
        private final View seeAllButton;
        private final View gridEntry, editEntry, freeEntry, templatesEntry;
        private final AppCompatImageView proButton, settingButton;
        private final ImageView proBadge;

        TemplateViewHolder(View itemView) {
            super(itemView);
            settingButton = itemView.findViewById(R.id.er);
            proBadge = itemView.findViewById(R.id.nh);

            gridTitle = itemView.findViewById(R.id.wx);
            editTitle = itemView.findViewById(R.id.wl);
            freeTitle = itemView.findViewById(R.id.wv);
            templatesTitle = itemView.findViewById(R.id.xp);

            gridEntry = itemView.findViewById(R.id.kn);
            editEntry = itemView.findViewById(R.id.ko);
            freeEntry = itemView.findViewById(R.id.kp);
            templatesEntry = itemView.findViewById(R.id.kq);

            seeAllButton = itemView.findViewById(R.id.et);

            proButton = itemView.findViewById(R.id.ee);
        }
    }

    /**
     * Views of one store row. actionButton's id and tag are rewritten on every bind to select its
     * click action, and loadingView and retryView are also passed to StoreThumbnailTarget.
     */
    private class StickerViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView subtitleView;
        private final TextView actionButton;
        private final View loadingView;
        private final View retryView;
        private final ImageView coverImage;

        StickerViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.t7);
            subtitleView = itemView.findViewById(R.id.tq);
            actionButton = itemView.findViewById(R.id.dc);
            coverImage = itemView.findViewById(R.id.t5);
            loadingView = itemView.findViewById(R.id.l3);
            retryView = itemView.findViewById(R.id.l4);
        }
    }

    /**
     * A header whose title view uses id eu, the same id onClick uses to open StoreActivity.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {
        private final TextView headerTitle;

        TitleViewHolder(View itemView) {
            super(itemView);
            headerTitle = itemView.findViewById(R.id.eu);
        }
    }

    /**
     * The card-ad row; container receives the card from loadAdIntoLayout.
     */
    private class AdViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout container;

        AdViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.be);
        }
    }

    /**
     * Adapts stickerList behind one or two header rows. StoreStickerItem rows use the ALPHA layout
     * e8, and every other store item uses e6.
     */
    private class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int TYPE_TEMPLATES = 1;
        private final int TYPE_TITLE = 2;
        private final int TYPE_AD = 3;
        private final int TYPE_ALPHA = 4;
        private final int TYPE_REGULAR = 0;
        /**
         * Measured once, when the adapter is created. For example, at 1080 px wide,
         * horizontalPadding is 54 px and each store cover is 972 px wide.
         */
        private int screenWidth = CollageMakerApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
        private int horizontalPadding;
        private int itemSpacing;
        private String languageCode;

        StickerAdapter() {
            horizontalPadding = (int) (screenWidth * 0.05);
            // Spacing between store rows (15 dp), also reused in the ad row's bottom margin.
            itemSpacing = DensityUtils.dpToPx(MainActivity.this, 15.0f);

            languageCode = DensityUtils.getLanguage(MainActivity.this);
        }

        @Override
        public int getItemCount() {
            // Header rows (templates, plus the card ad when ads show), then one row per store item.
            return (showAds ? 2 : 1) + stickerList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Row 0 is always the template header. Row 1 is the ad when showAds is true, and
            // otherwise the first store item.
            if (position == 0)
                return TYPE_TEMPLATES;

            if (position == 1) {
                return showAds ? TYPE_AD :
                        (stickerList.get(position - 1) instanceof StoreStickerItem ?
                                TYPE_ALPHA : TYPE_REGULAR);
            }
            return stickerList.get(position - (showAds ? 2 : 1)) instanceof StoreStickerItem ?
                    TYPE_ALPHA : TYPE_REGULAR;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
                                     @NonNull List<Object> payloads) {
            // Only a "progress" payload on a store row (position > 1) takes the partial path.
            // Everything else, including position 1 when ads are off, falls through to the full
            // bind.
            if (position > 1) {
                if (!stickerList.isEmpty() && holder instanceof StickerViewHolder) {
                    StickerViewHolder viewHolder = (StickerViewHolder) holder;
                    StoreItem current = stickerList.get(position - (showAds ? 2 : 1));

                    // The partial bind sets just the button from the current download state and
                    // leaves the cover and titles as they are.
                    boolean progressFlag = payloads.indexOf("progress") >= 0;
                    if (progressFlag) {
                        // onBindViewHolder, 绘制下载按钮
                        viewHolder.actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        viewHolder.actionButton.setTextColor(0xFF202020);
                        Integer progress =
                                CloudStoreManager.getInstance().getDownloadState(current.name);
                        if (progress != null) {
                            // A state of -1 gives text km with id tc, so a tap starts the download
                            // again. Other values show as a percentage with clicks turned off,
                            // e.g. 42 shows "42%".
                            if (progress == -1) {
                                viewHolder.actionButton.setText(R.string.km);
                                viewHolder.actionButton.setBackgroundResource(R.drawable.d9);
                                viewHolder.actionButton.setId(R.id.tc);
                                viewHolder.actionButton.setTag(current);
                                viewHolder.actionButton.setOnClickListener(MainActivity.this);
                            } else {
                                viewHolder.actionButton.setText(progress + "%");
                                viewHolder.actionButton.setTextColor(getResources().getColor(R.color.is));
                                viewHolder.actionButton.setBackgroundResource(R.drawable.d5);
                                viewHolder.actionButton.setTag(current);
                                viewHolder.actionButton.setOnClickListener(null);
                            }
                        } else {
                            // No download state: an item that isItemReady reports ready gets id te
                            // to open it, and otherwise id tc to download it.
                            if (CloudStoreManager.isItemReady(current)) {
                                viewHolder.actionButton.setText(R.string.o3);
                                viewHolder.actionButton.setTextColor(getResources().getColor(R.color.is));
                                viewHolder.actionButton.setBackgroundResource(R.drawable.d5);
                                viewHolder.actionButton.setTag(current);
                                viewHolder.actionButton.setId(R.id.te);
                                viewHolder.actionButton.setOnClickListener(MainActivity.this);
                            } else {
                                viewHolder.actionButton.setText(R.string.fu);
                                viewHolder.actionButton.setBackgroundResource(R.drawable.d7);
                                viewHolder.actionButton.setTag(current);
                                viewHolder.actionButton.setId(R.id.tc);
                                viewHolder.actionButton.setOnClickListener(MainActivity.this);
                            }
                        }
                        return;
                    }
                }

            }
            // 无进度更新，绘制全部控件
            onBindViewHolder(holder, position);
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_TEMPLATES) {
                return new TemplateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.eh, parent, false));
            } else if (viewType == TYPE_TITLE) {
                return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.eg, parent, false));
            } else if (viewType == TYPE_AD) {
                return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.di, parent, false));
            } else {
                // Any type other than templates, title or ad becomes a store row, in the ALPHA or
                // regular layout.
                return new StickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType == TYPE_ALPHA ? R.layout.e8 : R.layout.e6, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof TemplateViewHolder) {
                TemplateViewHolder viewHolder = (TemplateViewHolder) holder;
                // bind data

                ViewUtils.setMediumTypeface(MainActivity.this, viewHolder.gridTitle);
                ViewUtils.setMediumTypeface(MainActivity.this, viewHolder.editTitle);
                ViewUtils.setMediumTypeface(MainActivity.this, viewHolder.freeTitle);
                ViewUtils.setMediumTypeface(MainActivity.this, viewHolder.templatesTitle);

                ViewUtils.capitalizeFirst(viewHolder.gridTitle, MainActivity.this);
                ViewUtils.capitalizeFirst(viewHolder.editTitle, MainActivity.this);
                ViewUtils.capitalizeFirst(viewHolder.freeTitle, MainActivity.this);
                ViewUtils.capitalizeFirst(viewHolder.templatesTitle, MainActivity.this);

                // Both the badge image and whether the pro button is shown come from the same
                // call.
                viewHolder.proBadge.setImageResource(com.bumptech.glide.load.f.g(MainActivity.this) ?
                        R.drawable.a2_ : R.drawable.a29);

                viewHolder.proBadge.setOnClickListener(MainActivity.this);

                viewHolder.gridEntry.setOnClickListener(MainActivity.this);
                viewHolder.editEntry.setOnClickListener(MainActivity.this);
                viewHolder.freeEntry.setOnClickListener(MainActivity.this);
                viewHolder.templatesEntry.setOnClickListener(MainActivity.this);
                viewHolder.seeAllButton.setOnClickListener(MainActivity.this);
                viewHolder.settingButton.setOnClickListener(MainActivity.this);

                if (com.bumptech.glide.load.f.g(MainActivity.this)) {
                    viewHolder.proButton.setVisibility(View.GONE);
                } else {
                    viewHolder.proButton.setVisibility(View.VISIBLE);
                    viewHolder.proButton.setOnClickListener(MainActivity.this);
                }


                ViewGroup.MarginLayoutParams seeAllLayoutParams =
                        (ViewGroup.MarginLayoutParams) viewHolder.seeAllButton.getLayoutParams();
                // The see-all button's margin goes on the left in right-to-left layouts and on the
                // right otherwise.
                if (DensityUtils.isRtl(MainActivity.this)) {
                    seeAllLayoutParams.leftMargin = horizontalPadding;
                } else {
                    seeAllLayoutParams.rightMargin = horizontalPadding;
                }
                viewHolder.seeAllButton.setLayoutParams(seeAllLayoutParams);

                // This half of the visibility pairing covers the case where message 9 arrived
                // before the header bound.
                if(splashFinished && mRootLayout.getVisibility() != View.VISIBLE) {
                    mRootLayout.setVisibility(View.VISIBLE);
                    mRootLayout.setClickable(true);
                }

                // Lets message 9 show the root at once if the splash ends after this bind.
                contentReady = true;
            } else if (holder instanceof StickerViewHolder) {
                StoreItem current = stickerList.get(position - (showAds ? 2 : 1));

                if (current == null) return;
                StickerViewHolder viewHolder = (StickerViewHolder) holder;
                ViewGroup.MarginLayoutParams itemLayoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                itemLayoutParams.leftMargin = horizontalPadding;
                itemLayoutParams.rightMargin = horizontalPadding;
                // Every store row gets the 5% side padding, and all but the last row get
                // itemSpacing below.
                itemLayoutParams.bottomMargin = position == getItemCount() - 1 ? 0 : itemSpacing;

                // id -1 marks the placeholder row added in onCreate when there are no recent
                // stickers. It shows a loading or retry state instead of store content.
                if (current.id == -1) {
                    // loading placeholder item
                    int width = (int) (screenWidth * 0.9);
                    // The placeholder cover keeps a fixed 483:221 aspect. For example, 972 px wide
                    // gives 972*221/483 = 444 px high after integer division.
                    int height = width * 221 / 483;
                    ViewGroup.LayoutParams layoutParams = viewHolder.coverImage.getLayoutParams();
                    layoutParams.height = height;
                    layoutParams.width = width;
                    viewHolder.coverImage.setLayoutParams(layoutParams);

                    viewHolder.coverImage.setImageResource(R.drawable.b3);
                    // Retry shows loading again and refreshes the store. The answer comes back
                    // through onItemsLoaded, which either replaces this row or sets noStickers
                    // again.
                    viewHolder.retryView.setOnClickListener(view -> {
                        noStickers = false;
                        ViewUtils.setVisibleOrGone(viewHolder.loadingView, true);
                        ViewUtils.setVisibleOrGone(viewHolder.retryView, false);
                        CloudStoreManager.getInstance().refreshStore();
                    });
                    // Loading shows only while noStickers is false and this check passes;
                    // otherwise the retry view shows instead.
                    boolean hasNet = z.a(MainActivity.this);
                    ViewUtils.setVisibleOrGone(viewHolder.loadingView, !noStickers && hasNet);
                    ViewUtils.setVisibleOrGone(viewHolder.retryView, noStickers || !hasNet);

                    ViewUtils.setVisibleOrGone(viewHolder.actionButton, false);
                    ViewUtils.setVisibleOrGone(viewHolder.subtitleView, false);
                } else {
                    // localized title: the current language, then English, then any entry
                    StickerDisplayInfo buildInfo = current.detail.displayInfos.get(languageCode);
                    if (buildInfo == null || TextUtils.isEmpty(buildInfo.title)) {
                        buildInfo = current.detail.displayInfos.get("en");
                        // With no "en" entry, the first entry in the map's iteration order is
                        // used. An empty map leaves buildInfo null, so the subtitle keeps its
                        // previous text.
                        if (buildInfo == null && current.detail.displayInfos.size() > 0) {
                            for (Map.Entry<String, StickerDisplayInfo> entry : current.detail.displayInfos.entrySet()) {
                                buildInfo = entry.getValue();
                                break;
                            }
                        }
                    }

                    // regular holder
                    ViewUtils.setVisibleOrGone(viewHolder.loadingView, false);
                    ViewUtils.setVisibleOrGone(viewHolder.retryView, false);
                    ViewUtils.setVisibleOrGone(viewHolder.actionButton, true);
                    // StoreStickerItem rows show neither title nor subtitle, only the cover and
                    // the button.
                    if (current instanceof StoreStickerItem) {
                        ViewUtils.setVisibleOrGone(viewHolder.subtitleView, false);
                        ViewUtils.setVisibleOrGone(viewHolder.titleView, false);
                    } else {
                        ViewUtils.setVisibleOrGone(viewHolder.subtitleView, true);
                        ViewUtils.setVisibleOrGone(viewHolder.titleView, true);
                        // The title is a format string filled with fileCount, chosen by the item's
                        // class: StoreAsset uses bi, FilterConfig uses ew, and any other item uses
                        // mx.
                        int titleResId = current instanceof StoreAsset ? R.string.bi :
                                current instanceof FilterConfig ? R.string.ew : R.string.mx;
                        ViewUtils.setTextIfNotEmpty(viewHolder.titleView, getString(titleResId, current.fileCount));

                        String titleColor = current.cover.titleColor;
                        // An empty titleColor falls back to 0xFF202020. A non-empty value must be
                        // a format Color.parseColor accepts, such as "#RRGGBB", or it throws.
                        viewHolder.subtitleView.setTextColor(TextUtils.isEmpty(titleColor) ?
                                0xFF202020 : Color.parseColor(titleColor));
                        if (buildInfo != null) {
                            viewHolder.subtitleView.setText(ViewUtils.toUpperCaseLocale(buildInfo.title, MainActivity.this));
                        }
                    }

                    // onBindViewHolder, 绘制下载按钮
                    viewHolder.actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    viewHolder.actionButton.setTextColor(0xFF202020);
                    // Same states as the partial bind, except that here a -1 or percentage state
                    // leaves the tag to the common setTag below.
                    Integer progress =
                            CloudStoreManager.getInstance().getDownloadState(current.name);
                    if (progress != null) {
                        if (progress == -1) {
                            viewHolder.actionButton.setText(R.string.km);
                            viewHolder.actionButton.setBackgroundResource(R.drawable.d9);
                            viewHolder.actionButton.setId(R.id.tc);
                            viewHolder.actionButton.setOnClickListener(MainActivity.this);
                        } else {
                            viewHolder.actionButton.setText(String.valueOf(progress + "%"));
                            viewHolder.actionButton.setTextColor(getResources().getColor(R.color.is));
                            viewHolder.actionButton.setBackgroundResource(R.drawable.d5);
                            viewHolder.actionButton.setOnClickListener(null);
                        }
                    } else {
                        // When the first call returns true and the second returns false, the
                        // item's type picks the button: type 1 gets id td with icon a2e, type 2
                        // gets id tb with text from getDisplayText, and any other type gets tc.
                        boolean downloaded = com.bumptech.glide.load.f.a((Context) MainActivity.this, current.name)
                                && !com.bumptech.glide.load.f.g(MainActivity.this);
                        if (downloaded) {
                            if(current.type == 1) {
                                viewHolder.actionButton.setText(R.string.fu);
                                viewHolder.actionButton.setId(R.id.td);
                                viewHolder.actionButton.setBackgroundResource(R.drawable.d7);
                                viewHolder.actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.a2e, 0, 0, 0);
                            } else if(current.type == 2) {
                                viewHolder.actionButton.setId(R.id.tb);
                                viewHolder.actionButton.setBackgroundResource(R.drawable.d7);
                                CharSequence text =
                                        CloudStoreManager.getInstance()
                                                .getDisplayText(current.productId,
                                                        buildInfo != null ? buildInfo.price : null, true);
                                viewHolder.actionButton.setText(text);
                            } else {
                                viewHolder.actionButton.setText(R.string.fu);
                                viewHolder.actionButton.setBackgroundResource(R.drawable.d7);
                                viewHolder.actionButton.setId(R.id.tc);
                            }
                        } else {
                            // Otherwise a ready item gets te (open) and any other item gets tc
                            // (download). All of these branches route clicks to onClick.
                            if (CloudStoreManager.isItemReady(current)) {
                                viewHolder.actionButton.setText(R.string.o3);
                                viewHolder.actionButton.setTextColor(getResources().getColor(R.color.is));
                                viewHolder.actionButton.setBackgroundResource(R.drawable.d5);
                                viewHolder.actionButton.setId(R.id.te);
                            } else {
                                viewHolder.actionButton.setText(R.string.fu);
                                viewHolder.actionButton.setBackgroundResource(R.drawable.d7);
                                viewHolder.actionButton.setId(R.id.tc);
                            }
                        }
                        viewHolder.actionButton.setOnClickListener(MainActivity.this);
                    }

                    // Every store button carries its item, which onClick reads back through
                    // getTag.
                    viewHolder.actionButton.setTag(current);

                    // bind data
                    CoverInfo storeInfo = current.cover;
                    String previewUrl = storeInfo.url;
                    ImageSize previewSize = storeInfo.size;

                    // 更新封面图片
                    int width = (int) (screenWidth * 0.9);
                    // The cover height keeps the preview's aspect ratio. For example, a 600x400
                    // preview at 972 px wide gives 648 px.
                    int height = Math.round((float) width * previewSize.getHeight() / previewSize.getWidth());
                    viewHolder.coverImage.getLayoutParams().width = width;
                    viewHolder.coverImage.getLayoutParams().height = height;

                    // Bind the item to the view.
                    viewHolder.itemView.setTag(current);
                    // The whole row uses id ta, so tapping outside the button opens the item's
                    // detail page.
                    viewHolder.itemView.setId(R.id.ta);
                    viewHolder.itemView.setOnClickListener(MainActivity.this);

                    // bundled previews are loaded from the assets
                    if (previewUrl != null) {
                        int lastSlash = previewUrl.lastIndexOf('/');
                        if (lastSlash >= 0 && lastSlash + 1 < previewUrl.length()) {
                            String shortName = previewUrl.substring(lastSlash + 1);
                            switch (shortName) {
                                case "preview_bodyabs.webp":
                                case "bodyads.webp":
                                    previewUrl = "file:///android_asset/store/" + shortName;
                                    break;
                                case "preview_tattoogeneral.webp":
                                case "tattoogeneral.webp":
                                    previewUrl = "file:///android_asset/store/" + shortName;
                                    break;
                            }
                        }
                    }
                    ((CollageRequestManager) com.bumptech.glide.Glide.with(MainActivity.this))
                            .load(previewUrl)
                            .placeholder(R.drawable.b3)
                            .into(new StoreThumbnailTarget(viewHolder.coverImage,
                                    viewHolder.loadingView, viewHolder.retryView, previewUrl));
                }
            } else if (holder instanceof TitleViewHolder) {
                // Taps on the title go to the eu case, which opens StoreActivity.
                TitleViewHolder viewHolder = (TitleViewHolder) holder;
                viewHolder.headerTitle.setOnClickListener(MainActivity.this);
            } else if (holder instanceof AdViewHolder) {
                ViewGroup.MarginLayoutParams itemLayoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                // The ad row sits 4 px further in than store rows. When a card is shown, its
                // bottom margin is 6 + 2 * itemSpacing, e.g. 96 px when itemSpacing is 45 px; with
                // no card, the margin is 0, so the empty row takes no extra space.
                itemLayoutParams.leftMargin = horizontalPadding + 4;
                itemLayoutParams.rightMargin = horizontalPadding + 4;
                AdViewHolder ad = (AdViewHolder) holder;
                if (loadAdIntoLayout(ad.container)) {
                    itemLayoutParams.bottomMargin = 6 + itemSpacing * 2;
                } else {
                    itemLayoutParams.bottomMargin = 0;
                }
            }
        }
    }

    /**
     * A MainAdCallback for the splash ad. onCreate installs it only when a splash ad loads, and
     * message 9 removes it.
     */
    private AdLifecycle.FullAdListener storagePermissionListener = new MainAdCallback(this);

    /**
     * Returns whether CardAdManager placed card 2 into the container. An exception counts as no
     * card.
     */
    private boolean loadAdIntoLayout(FrameLayout container) {
        try {
            if (CardAdManager.getInstance().showCard(container, 2)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
