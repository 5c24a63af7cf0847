/*
 * Base detail page for a store item: a list of preview images with a title row, plus a bottom
 * action area whose state follows the item's download and purchase status. setup supplies the item
 * before the view exists. onViewCreated then picks the localized display text, binds the views,
 * builds the adapter and registers for preference and download callbacks, and onDestroyView
 * removes the download registration. Every download callback and every relevant preference change
 * for this item re-runs refreshButtons, which rewires the single action button. Actions that need
 * storage permission record a pendingAction, ask for permission, and are replayed in
 * onRequestPermissionsResult once it is granted.
 */
package com.jalralin.collagemaker.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.CollageRequestBuilder;
import com.jalralin.collagemaker.activity.adapter.SpacingItemDecoration;
import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.google.firebase.iid.z;

import java.util.Map;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.CommonUtils;
import unnamed.Analytics;
import unnamed.DensityUtils;
import unnamed.EffectAdjustFragment;
import unnamed.FilterConfig;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import unnamed.ImageSize;
import unnamed.LogBuilder;
import unnamed.StickerDisplayInfo;
import unnamed.StoreAsset;
import unnamed.StoreItem;
import unnamed.StoreItemDetail;
import unnamed.StoragePermissionHelper;
import unnamed.StoreStickerItem;
import unnamed.ViewUtils;

public abstract class StoreDetailFragment extends EffectAdjustFragment implements View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener, CloudStoreManager.DownloadListener {
  /**
   * Shown with the current percentage only while this item's download is running; refreshButtons
   * hides it in every other state.
   */
  protected ProgressBar progressBar;

  /**
   * A single button whose view id refreshButtons reassigns (tc download, td unlock, te use), so
   * that onClick can dispatch on getId; it is disabled while a download runs.
   */
  private View downloadButton;
  protected RecyclerView recyclerView;

  /**
   * Status label beside the action button: state text, or a percentage such as "42%" during a
   * download.
   */
  private TextView statusText;

  /**
   * Holds the shouldShowRationale answer taken just before asking; after a denial, the access
   * prompt is offered again only if this was true.
   */
  private boolean hadStoragePermission;

  /**
   * Guard set by getPermissionFragment so that at most one access prompt is obtained per request;
   * requestStoragePermission clears it first.
   */
  private boolean requestingPermission;

  /**
   * Item being shown; until setup or initContent sets it the view stays unbound, and the click and
   * download handlers check it for null first.
   */
  protected StoreItem storeBean;


  /**
   * Display text for the device language, with the fallbacks chosen in onViewCreated; the
   * adapter's title row reads it.
   */
  protected StickerDisplayInfo localInfo;

  /**
   * Set by setup and restored from saved state; onDestroy consults it before clearing Glide's
   * memory cache.
   */
  private boolean clearMemoryWhenDestroy = true;

  /**
   * Paid-item panel; onViewCreated picks layout cm when isPro is true and cl otherwise, and
   * refreshButtons swaps it in for freeView in the type 2 branch.
   */
  private View proView;

  /**
   * Default action panel; refreshButtons makes it visible at the start of every pass.
   */
  private View freeView;

  /**
   * Action to replay once storage permission is granted: 1 download, 2 unlock, 3 buy.
   */
  private int pendingAction;

  /**
   * Label appended to analytics events and PRO_FROM strings; setup overwrites it based on the
   * item's class, and otherwise it stays "Sticker".
   */
  private String mTag = "Sticker";

  /**
   * When true, onSuccess for this item closes the page the same way as the t4 button.
   */
  private boolean closeWhenDownloadOK;

  /**
   * Copied from storeBean.isPro() in onViewCreated; it selects the proView layout and the
   * subscribe-only branch of the paid panel.
   */
  private boolean isPro;

  /**
   * Where the page was opened from; saved under "from" and appended to analytics labels.
   */
  protected String source;

  /**
   * Subclass hook that onViewCreated runs after restoring saved flags and before checking
   * storeBean; if storeBean is still null afterwards, no views are bound and no listeners are
   * registered. onSaveInstanceState keeps the item's json under "mStoreBean" for this hook.
   */
  abstract void initContent(@Nullable Bundle bundle);

  /**
   * Rebuilds the action area from CloudStoreManager's download state and the item's type, and does
   * nothing until both the button and the item exist. Each pass starts from the free panel with no
   * icon, so the branches only add what differs. A tracked download takes priority; without one,
   * the f.a/f.g check picks the unlock, paid or download layout, isItemReady picks the use button
   * (te), and otherwise the plain download button is shown.
   */
  @SuppressLint({"DefaultLocale"})
  private void refreshButtons() {
    if (downloadButton != null && storeBean != null) {
      ViewUtils.setVisibleOrGone(freeView, true);
      ViewUtils.setVisibleOrGone(proView, false);
      statusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      statusText.setTextColor(getResources().getColor(R.color.is));
      // Null means CloudStoreManager tracks no download for this item's name.
      Integer downloadState = CloudStoreManager.getInstance().getDownloadState(storeBean.name);
      if (downloadState != null) {
        // -1 restores a clickable download button (id tc) with text km. Any other value is read as
        // a percentage: for example, 42 shows "42%", fills the progress bar and disables the
        // button until the next callback.
        if (downloadState.intValue() == -1) {
          progressBar.setVisibility(8);
          statusText.setText(R.string.km);
          downloadButton.setId(R.id.tc);
          downloadButton.setBackgroundResource(R.drawable.d9);
          downloadButton.setOnClickListener(this);
          downloadButton.setEnabled(true);
        } else {
          progressBar.setVisibility(0);
          progressBar.setProgress(downloadState.intValue());
          statusText.setText(String.format("%d%%", new Object[] { downloadState }));
          LogBuilder.setTextColor(this, R.color.is, statusText);
          downloadButton.setBackgroundDrawable(null);
          downloadButton.setOnClickListener(null);
          downloadButton.setEnabled(false);
        } 
      } else {
        progressBar.setVisibility(8);
        // With no tracked download, when f.a on the item's name is true and f.g is false, the type
        // decides: 1 goes to the unlock button (id td, icon a2v), 2 to the paid panel, and
        // anything else to the download button.
        if (f.a(getContext(), storeBean.name) && !f.g(getContext())) {
          if(storeBean.type == 1) {
            statusText.setText(R.string.fu);
            downloadButton.setBackgroundResource(R.drawable.d5);
            downloadButton.setId(R.id.td);
            statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.a2v, 0, 0, 0);
            statusText.setCompoundDrawablePadding(DensityUtils.dpToPx(getContext(), 10.0F));
          } else if(storeBean.type == 2) {
            // Subscribe-only panel: caps its text width at the screen width minus 100dp, and when
            // tapped passes CommonUtils' subscription fragment class to f.a with container jv and
            // a PRO_FROM label built from mTag and source.
            if (isPro) {
                StoreItem item = storeBean;
                if (item != null)
                {
                    Analytics.logEvent(appContext, LogBuilder.newBuilder("\u4ED8\u8D39\u5546\u54C1\u8BE6\u60C5\u9875\u663E\u793A-\u65E0\u5355\u5305\uFF1A").append(mTag).append(", \u6765\u6E90\uFF1A").append(source).toString());
                    ViewUtils.setVisibleOrGone(freeView, false);
                    ViewUtils.setVisibleOrGone(proView, true);
                    TextView textView = (TextView)proView.findViewById(androidx.media.R.id.text);
                    if (textView != null)
                        textView.setMaxWidth(DensityUtils.getScreenWidth(appContext) - DensityUtils.dpToPx(appContext, 100F));
                    proView.setOnClickListener(v -> {
                        Analytics.logEvent(appContext, LogBuilder.newBuilder("\u4ED8\u8D39\u5546\u54C1\u8BE6\u60C5\u9875\u70B9\u51FB\u8BA2\u9605\u6309\u94AE-\u65E0\u5355\u5305\uFF1A").append(mTag).append(", \u6765\u6E90\uFF1A").append(source).toString());
                        Bundle bundle = new Bundle();
                        bundle.putString("PRO_FROM", LogBuilder.newBuilder("\u65E0\u5355\u5305_Detail_").append(mTag).append(", \u6765\u6E90\uFF1A").append(source).toString());
                        f.a((AppCompatActivity)getActivity(), CommonUtils.getSubscribeProFragmentClass(), bundle, R.id.jv, true, true);
                    });
                } 
            } else {
                // Full paid panel: title, file count, price, and separate subscribe and buy
                // buttons, both forced to a height of 52dp.
                StoreItem item = storeBean;
                if (item != null)
                {
                    Analytics.logEvent(appContext, LogBuilder.newBuilder("\u4ED8\u8D39\u5546\u54C1\u8BE6\u60C5\u9875\u663E\u793A\uFF1A").append(mTag).append(", \u6765\u6E90\uFF1A").append(source).toString());
                    TextView titleView = (TextView)proView.findViewById(androidx.media.R.id.title);
                    TextView countView = (TextView)proView.findViewById(R.id.gx);
                    TextView priceView = (TextView)proView.findViewById(R.id.p3);
                    View subscribeButton = proView.findViewById(R.id.ee);
                    View buyButton = proView.findViewById(R.id.dc);
                    subscribeButton.getLayoutParams().height = DensityUtils.dpToPx(getContext(), 52F);
                    buyButton.getLayoutParams().height = DensityUtils.dpToPx(getContext(), 52F);
                    ViewUtils.setVisibleOrGone(freeView, false);
                    ViewUtils.setVisibleOrGone(proView, true);
                    // f.a(item) supplies the title and price text; when it returns null, those two
                    // views keep whatever they already held.
                    StickerDisplayInfo stickerDisplayInfo = f.a(item);
                    if (stickerDisplayInfo != null)
                    {
                        titleView.setText(stickerDisplayInfo.title);
                        // Price cell: while f.a still holds for the item, type 2 shows
                        // CloudStoreManager's display text for productId and type 1 shows fu with
                        // icon a2v. Otherwise the cell mirrors the download state the way the main
                        // button does (null gives fu, -1 gives km, anything else a percentage).
                        if (f.a(getContext(), item.name))
                        {
                            if (item.type == 2)
                            {
                                priceView.setText(CloudStoreManager.getInstance().getDisplayText(item.productId, stickerDisplayInfo.price, false));
                                priceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                priceView.setCompoundDrawablePadding(0);
                            } else if (item.type == 1)
                            {
                                priceView.setText(R.string.fu);
                                priceView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.a2v, 0, 0, 0);
                                priceView.setCompoundDrawablePadding(DensityUtils.dpToPx(getContext(), 2.0F));
                            }
                        } else
                        {
                            Integer itemState = CloudStoreManager.getInstance().getDownloadState(item.name);
                            if (itemState == null)
                                priceView.setText(R.string.fu);
                            else
                            if (itemState.intValue() == -1)
                                priceView.setText(R.string.km);
                            else
                                priceView.setText(String.format("%d%%", new Object[] {
                                    itemState
                                }));
                            priceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            priceView.setCompoundDrawablePadding(0);
                        }
                    }
                    // Count label by item class: StoreAsset uses bi, FilterConfig uses ew and
                    // everything else uses mx, each formatted with fileCount.
                    int i = R.string.mx;
                    if (item instanceof StoreAsset)
                        i = R.string.bi;
                    else
                    if (item instanceof FilterConfig)
                        i = R.string.ew;
                    countView.setText(getString(i, new Object[] {
                        Integer.valueOf(item.fileCount)
                    }));
                    (proView.findViewById(R.id.ee)).setOnClickListener(v -> {
                        Analytics.logEvent(appContext, LogBuilder.newBuilder("\u4ED8\u8D39\u5546\u54C1\u8BE6\u60C5\u9875\u70B9\u51FB\u8BA2\u9605\u6309\u94AE\uFF1A").append(mTag).append(", \u6765\u6E90\uFF1A").append(source).toString());
                        Bundle bundle = new Bundle();
                        bundle.putString("PRO_FROM", LogBuilder.newBuilder("Detail_").append(mTag).append(", \u6765\u6E90\uFF1A").append(source).toString());
                        f.a((AppCompatActivity)getActivity(), CommonUtils.getSubscribeProFragmentClass(), bundle, R.id.jv, true, true);
                    });
                    (proView.findViewById(R.id.dc)).setOnClickListener(v -> {
                        // Re-evaluates f.a when tapped rather than when drawn. Type 2 starts the
                        // CloudStoreManager purchase for productId, type 1 calls f.a with the item
                        // and a label as the unlock button does, and once f.a no longer holds, the
                        // item is downloaded.
                        if (f.a(getContext(), item.name)) {
                            if (item.type == 2) {
                                Analytics.logEvent(appContext, LogBuilder.newBuilder("\u4ED8\u8D39\u5546\u54C1\u8BE6\u60C5\u9875\u70B9\u51FB\u8D2D\u4E70\u6309\u94AE\uFF1A").append(mTag).append(", \u6765\u6E90\uFF1A").append(source).toString());
                                CloudStoreManager.getInstance().buyProduct(getActivity(), item.productId);
                            } else if (item.type == 1) {
                                f.a((AppCompatActivity)getActivity(), item, "\u5546\u5E97\u8BE6\u60C5");
                            }
                        } else {
                            CloudStoreManager.getInstance().downloadItem(item, true);
                        }
                    });
                } 
            } 
          } else {
            // A type other than 1 or 2 still gets the download button (tc), but with text fv.
            statusText.setText(R.string.fv);
            downloadButton.setBackgroundResource(R.drawable.d5);
            downloadButton.setId(R.id.tc);
          } 
        } else if (CloudStoreManager.isItemReady(storeBean)) {
          statusText.setText(R.string.o3);
          LogBuilder.setTextColor(this, R.color.is, statusText);
          downloadButton.setBackgroundResource(R.drawable.d5);
          downloadButton.setId(R.id.te);
        } else {
          statusText.setText(R.string.fv);
          downloadButton.setBackgroundResource(R.drawable.d5);
          downloadButton.setId(R.id.tc);
        } 
        // Every branch without a running download ends here, with the progress bar hidden and the
        // button enabled and wired to onClick; the id chosen above decides the action.
        progressBar.setVisibility(8);
        downloadButton.setOnClickListener(this);
        downloadButton.setEnabled(true);
      } 
    } 
  }

  /**
   * Starts a request cycle: clears the prompt guard and saves shouldShowRationale into
   * hadStoragePermission for the later result. If AppPreferences records an earlier denial, it
   * shows the access prompt, whose confirm requests permission through StorageGrantedCallback, and
   * does nothing more when f.c returns no prompt. Otherwise it asks the system directly.
   */
  private void requestStoragePermission() {
    requestingPermission = false;
    boolean granted = StoragePermissionHelper.shouldShowRationale(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
    hadStoragePermission = granted;
    if (AppPreferences.hasDeniedStoragePermission(getActivity())) {
      AllowStorageAccessFragment allowStorageAccessFragment = getPermissionFragment();
      if (allowStorageAccessFragment != null) {
        allowStorageAccessFragment.setListener(new StorageGrantedCallback(this));
      }
    } else {
      StoragePermissionHelper.requestStoragePermission(this);
    } 
  }

  /**
   * Returns null when a prompt was already obtained in this cycle, so repeated calls do not stack
   * prompts; otherwise it marks the cycle and takes the prompt fragment from f.c.
   */
  private AllowStorageAccessFragment getPermissionFragment() {
    if (requestingPermission) {
      return null;
    }
    this.requestingPermission = true;
    return f.c((AppCompatActivity)getActivity());
  }

  /**
   * Must run before the view is created, because onViewCreated reads storeBean; returns this for
   * chaining. StoreStickerItem maps to "Font", FilterConfig to "Filter" and StoreAsset to "BG",
   * checked in that order, so the first match wins.
   */
  public StoreDetailFragment setup(StoreItem item, boolean clearMemory, boolean closeWhenDownloaded, String from) {
    storeBean = item;
    this.clearMemoryWhenDestroy = clearMemory;
    closeWhenDownloadOK = closeWhenDownloaded;
    source = from;
    if (item instanceof StoreStickerItem) {
      mTag = "Font";
    } else if (item instanceof FilterConfig) {
      mTag = "Filter";
    } else if (item instanceof StoreAsset) {
      mTag = "BG";
    }
    return this;
  }

  /**
   * Download listener for a download that has started; only this item's name triggers a redraw.
   */
  @Override
  public void onStart(String packageId) {
    StoreItem storeItem = storeBean;
    if (storeItem != null && TextUtils.equals(storeItem.name, packageId))
      refreshButtons();
  }

  /**
   * Ignores taps when the fragment is detached, the activity is finishing or there is no item,
   * then dispatches on the id that refreshButtons assigned. Download, unlock and buy each run at
   * once when storage permission is held; otherwise they store pendingAction 1, 2 or 3 and request
   * permission, so that onRequestPermissionsResult can replay them.
   */
  @Override
  public void onClick(View view) {
    boolean added = isAdded();
    if (added && getActivity() != null && !getActivity().isFinishing() && storeBean != null)
      switch (view.getId()) {
        // The t4 button calls f.c with this class, the same call onSuccess makes when
        // closeWhenDownloadOK is set.
        case R.id.t4:
          f.c((AppCompatActivity)getActivity(), getClass());
          break;
        case R.id.tc:
          Analytics.logEvent(getActivity(), "Click_Store_Detail", "Download");
          // When z.a on the application returns false, this shows toast hy with duration 0 and
          // neither downloads nor asks for permission.
          if (!z.a(CollageMakerApplication.getInstance())) {
            CommonUtils.showToastForDuration(appContext.getString(R.string.hy), 0);
            break;
          } 
          if (StoragePermissionHelper.hasStoragePermission(getActivity())) {
            CloudStoreManager.getInstance().downloadItem(storeBean, true);
            break;
          } 
          this.pendingAction = 1;
          requestStoragePermission();
          break;
        case R.id.td:
          Analytics.logEvent(getActivity(), "Click_Store_Detail", "Unlock");
          if (StoragePermissionHelper.hasStoragePermission(getContext())) {
            f.a((AppCompatActivity)getActivity(), storeBean, "商店详情");
            break;
          } 
          this.pendingAction = 2;
          requestStoragePermission();
          break;
        case R.id.tb:
          if (StoragePermissionHelper.hasStoragePermission(getContext())) {
            CloudStoreManager.getInstance().buyProduct(getActivity(), storeBean.productId);
            break;
          } 
          this.pendingAction = 3;
          requestStoragePermission();
          break;
        // te is assigned only once the item is ready, and it hands control to the subclass.
        case R.id.te:
          updateColorSeekBar();
          break;
      }  
  }

  /**
   * The cache is cleared only when setup asked for it and an activity is still attached.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (clearMemoryWhenDestroy && getActivity() != null)
      Glide.get(getActivity()).clearMemory(); 
  }

  /**
   * Removes the download registration made in onViewCreated so that callbacks stop once the view
   * is gone, and also passes this fragment to f.b.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    f.b(this);
    CloudStoreManager.getInstance().removeDownloadListener(this);
  }

  /**
   * Handles only StoragePermissionHelper.REQUEST_CODE. On a grant, it reloads CloudStoreManager's
   * local configs and then replays pendingAction. On a denial, it records the denial in
   * AppPreferences. If a denial was already recorded and shouldShowRationale is true both now and
   * before asking, it offers the access prompt with StorageDeniedCallback, or calls f.d directly
   * when no prompt is returned.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    if (requestCode == StoragePermissionHelper.REQUEST_CODE) {
      if (StoragePermissionHelper.isGranted(grantResults)) {
        CloudStoreManager.getInstance().reloadLocalConfigs();
        if (pendingAction == 1) {
          CloudStoreManager.getInstance().downloadItem(storeBean, true);
        } else if (pendingAction == 2) {
          f.a((AppCompatActivity)getActivity(), storeBean, "商店详情");
        } else if (pendingAction == 3) {
          CloudStoreManager.getInstance().buyProduct(getActivity(), storeBean.productId);
        } 
        Analytics.logEvent(getActivity(), "Permission", "Storage/ture");
      } else {
        Analytics.logEvent(getActivity(), "Permission", "Storage/false");
        if (AppPreferences.hasDeniedStoragePermission(getActivity()) && StoragePermissionHelper.shouldShowRationale(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") && hadStoragePermission) {
          AllowStorageAccessFragment allowStorageAccessFragment = getPermissionFragment();
          if (allowStorageAccessFragment != null) {
            allowStorageAccessFragment.setListener(new StorageDeniedCallback(this));
          } else {
            f.d((AppCompatActivity)getActivity());
          } 
        } 
        AppPreferences.setDeniedStoragePermission(getActivity(), true);
      } 

    }
  }

  /**
   * Saves only when an item is shown: the item itself goes as its json under "mStoreBean" for
   * initContent, while onViewCreated restores the other three entries.
   */
  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    if (storeBean != null) {
      outState.putBoolean("closeWhenDownloadOK", closeWhenDownloadOK);
      outState.putBoolean("clearMemoryWhenDestroy", clearMemoryWhenDestroy);
      outState.putString("from", source);
      outState.putString("mStoreBean", storeBean.json);
    } 
  }

  /**
   * A "SubscribePro" change redraws the buttons. A change under the item's own name redraws them
   * too and, when f.a no longer holds for the item, logs an analytics event carrying mTag and
   * source.
   */
  @Override
  public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
    if (TextUtils.equals(key, "SubscribePro")) {
      refreshButtons();
    } else if (TextUtils.equals(key, storeBean.name)) {
      refreshButtons();
      if (!f.a(appContext, storeBean.name)) {
        Analytics.logEvent(appContext, LogBuilder.newBuilder("付费商品详情页购买成功：").append(this.mTag).append(", 来源：").append(this.source).toString());
      }
    }
  }

  /**
   * Order matters: saved flags are restored before initContent, and storeBean is read only after
   * it, so a restored item is set up like a fresh one. With no item, the view is left unbound.
   */
  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (savedInstanceState != null) {
      closeWhenDownloadOK = savedInstanceState.getBoolean("closeWhenDownloadOK");
      clearMemoryWhenDestroy = savedInstanceState.getBoolean("clearMemoryWhenDestroy");
      source = savedInstanceState.getString("from");
    }
    initContent(savedInstanceState);
    if (storeBean == null)
      return; 
    CommonUtils.isEnabled();
    this.isPro = storeBean.isPro();
    // Display text lookup tries the device language first, then "en" if that entry is missing or
    // has an empty title, then the first entry the map's iterator yields. For example, "fr" with
    // only "de" and "en" present picks "en", and with only "de" present picks "de". An "en" entry
    // is kept even if its own title is empty.
    this.localInfo = storeBean.detail.displayInfos.get(DensityUtils.getLanguage(getContext()));
    StickerDisplayInfo stickerDisplayInfo = localInfo;
    if (stickerDisplayInfo == null || TextUtils.isEmpty(stickerDisplayInfo.title)) {
      this.localInfo = storeBean.detail.displayInfos.get("en");
      if (this.localInfo == null && storeBean.detail.displayInfos.size() > 0) {
        Map.Entry<String, StickerDisplayInfo> entry = storeBean.detail.displayInfos.entrySet().iterator().next();
        this.localInfo = entry.getValue(); 
      } 
    } 
    this.downloadButton = view.findViewById(R.id.t8);
    this.statusText = (TextView)view.findViewById(R.id.tp);
    this.progressBar = (ProgressBar)view.findViewById(R.id.tl);
    this.freeView = view.findViewById(R.id.cn);
    // The panel's layout depends on isPro (cm when true, cl otherwise), and it must be bound
    // before refreshButtons runs.
    this.proView = view.findViewById(this.isPro ? R.id.cm : R.id.cl);
    refreshButtons();
    (view.findViewById(R.id.t4)).setOnClickListener(this);
    RecyclerView list = (RecyclerView)view.findViewById(R.id.q0);
    this.recyclerView = list;
    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
    list.setLayoutManager(layoutManager);
    list = this.recyclerView;
    SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(DensityUtils.dpToPx(getContext(), 60F), DensityUtils.dpToPx(getContext(), 90F));
    list.addItemDecoration(spacingItemDecoration);
    StoreItemDetail detail = storeBean.detail;
    StoreAdapter storeAdapter = new StoreAdapter(detail);
    this.recyclerView.setAdapter(storeAdapter);
    // Listeners are registered last, after the views they update exist: f.a receives this fragment
    // as a SharedPreferences listener, and CloudStoreManager adds it for download events.
    f.a((SharedPreferences.OnSharedPreferenceChangeListener)this);
    CloudStoreManager.getInstance().addDownloadListener(this);
  }

  /**
   * Completion for this item redraws the buttons, then closes the page like the t4 button when
   * closeWhenDownloadOK is set.
   */
  @Override
  public void onSuccess(String packageId) {
    StoreItem storeItem = storeBean;
    if (storeItem != null && TextUtils.equals(storeItem.name, packageId)) {
      refreshButtons();
      if (closeWhenDownloadOK) {
        f.c((AppCompatActivity)getActivity(), getClass());
        return;
      } 
    } 
  }

  @Override
  public void onFailure(String packageId) {
    StoreItem storeItem = storeBean;
    if (storeItem != null && TextUtils.equals(storeItem.name, packageId))
      refreshButtons(); 
  }

  /**
   * The percentage shown comes from CloudStoreManager inside refreshButtons, not from the progress
   * argument.
   */
  @Override
  public void onProgress(String packageId, int progress) {
    StoreItem storeItem = storeBean;
    if (storeItem != null && TextUtils.equals(storeItem.name, packageId))
      refreshButtons(); 
  }

  @Override
  protected int getLayoutId() {
    return R.layout.cx;
  }

  /**
   * Subclass hook run when the ready-state button (id te) is tapped.
   */
  abstract void updateColorSeekBar();

  /**
   * Preview row: a thumbnail plus overlay and divider views, all handed to StoreThumbnailTarget
   * together with the image URL.
   */
  protected class ThumbnailHolder extends RecyclerView.ViewHolder {
        final View overlay;
        final View divider;
        protected final ImageView thumbnail;

        ThumbnailHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.tf);
            overlay = itemView.findViewById(R.id.l3);
            this.divider = itemView.findViewById(R.id.l4);
        }
    }

  /**
   * Title row: title, count line, and a badge that is shown only for filter items.
   */
  class TitleHolder extends RecyclerView.ViewHolder {
        final View badge;
        final TextView countText;
        final TextView titleText;

        TitleHolder(View itemView) {
            super(itemView);
            this.titleText = (TextView)itemView.findViewById(R.id.tq);
            this.countText = (TextView)itemView.findViewById(R.id.tn);
            this.badge = itemView.findViewById(R.id.t6);
        }
    }

  /**
   * Row layout: sticker pages put the cover at 0, the title at 1 and the previews from 2 on;
   * filter pages list the previews first and the title last; other pages show preview 0 at
   * position 0, the title at 1 and the remaining previews from 2 on. With 3 previews, sticker rows
   * are cover, title, p0, p1, p2; filter rows are p0, p1, p2, title; other rows are p0, title, p1,
   * p2.
   */
  private class StoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private boolean hasHeader;

    /**
     * Total horizontal margin in pixels, 20dp for filter pages and 45dp otherwise, split evenly
     * between the two sides.
     */
    private int horizontalMargin;

    private boolean isGridStyle;
    /**
     * Number of non-preview rows: 2 (cover and title) on sticker pages, 1 (title) otherwise.
     */
    final int headerCount;
    private int screenWidth;
    private StoreItemDetail storeData;

    StoreAdapter(StoreItemDetail storeData) {
      this.storeData = storeData;
      this.screenWidth = CollageMakerApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
      // hasHeader is true only for StoreStickerDetailFragment, and grid style only for
      // StoreFilterDetailFragment.
      this.hasHeader = StoreDetailFragment.this instanceof StoreStickerDetailFragment;
      this.isGridStyle = StoreDetailFragment.this instanceof StoreFilterDetailFragment;
      this.horizontalMargin = DensityUtils.dpToPx(getContext(), this.isGridStyle ? 20.0F : 45.0F);
      this.headerCount = (this.hasHeader ? 2 : 1);
    }

    @Override
    public int getItemCount() {
      // Without preview data, only the header rows remain.
      if (this.storeData != null && this.storeData.previews != null)
        return this.storeData.previews.size() + this.headerCount;
      return this.headerCount;
    }

    // In list style the position is the view type: position 1 is the title row.
    @Override
    public int getItemViewType(int position) {
      // Grid style recomputes the row count so that only the last row is type 1 (title) and every
      // other row is 0. In list style, rows from 2 on each get their own type number, and all of
      // them are inflated from layout e_.
      if (this.isGridStyle) {
        int count;
        if (this.storeData != null && this.storeData.previews != null) {
          count = this.storeData.previews.size() + this.headerCount;
        } else {
          count = this.headerCount;
        }
        if (position == count - 1) {
          position = 1;
        } else {
          position = 0;
        }
      } 
      return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      // Title rows are filled only when both the item and localInfo exist; otherwise they stay
      // blank.
      if (holder instanceof StoreDetailFragment.TitleHolder) {
        if (storeBean != null && localInfo != null) {
          StoreDetailFragment.TitleHolder titleHolder = (StoreDetailFragment.TitleHolder)holder;
          TextView textView = titleHolder.titleText;
          String title = localInfo.title;
          if (!TextUtils.isEmpty(title)) {
            // Capitalizes each space-separated word, so "sUMMER beach" becomes "Summer Beach". An
            // empty word from a doubled or leading space makes substring throw, and the catch then
            // leaves the title unchanged.
            try {
              // Capitalize the first letter of each word
              if (!title.contains(" ")) {
                title = title.substring(0, 1).toUpperCase() + title.substring(1, title.length()).toLowerCase();
              } else {
                String[] words = title.split(" ");
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < words.length; i++) {
                  String word = words[i];
                  builder.append(word.substring(0, 1).toUpperCase());
                  builder.append(word.substring(1, word.length()).toLowerCase());
                  if (i != words.length - 1) {
                    builder.append(" ");
                  }
                }
                title = builder.toString();
              }
            } catch (Exception ex) {
              ex.printStackTrace();
            }
          }
          textView.setText(title);
          // Filter items get a badge in themeColor and a count line such as "<ew text>  F1-F12"
          // for namePrefix "F" and fileCount 12; other items hide the badge and format mu with
          // storeData.size.
          if (storeBean instanceof FilterConfig) {
            holder.itemView.setPadding(DensityUtils.dpToPx(getContext(), 2.5F), DensityUtils.dpToPx(getContext(), 20.0F), DensityUtils.dpToPx(getContext(), 2.5F), 0);
            ViewUtils.setVisibleOrGone(titleHolder.badge, true);
            FilterConfig filterConfig = (FilterConfig)storeBean;
            if (!TextUtils.isEmpty(filterConfig.themeColor))
              titleHolder.badge.setBackgroundColor(Color.parseColor(filterConfig.themeColor)); 
            ViewUtils.setTextIfNotEmpty(titleHolder.countText, getString(R.string.ew, new Object[] { Integer.valueOf(storeBean.fileCount) }) + "  " + filterConfig.namePrefix + "1-" + filterConfig.namePrefix + storeBean.fileCount);
            return;
          } 
          ViewUtils.setVisibleOrGone(titleHolder.badge, false);
          titleHolder.countText.setText(getString(R.string.mu, new Object[] { storeData.size }));
          return;
        } 
        return;
      }
      String url;
      ImageSize imageSize;
      // Maps the row position to a preview: grid style uses the position directly, sticker pages
      // shift it by 2 and other pages by 1, with position 0 meaning the cover or preview 0.
      if (this.isGridStyle) {
        Pair<String, ImageSize> pair = this.storeData.previews.get(position);
        url = pair.first;
        imageSize = pair.second;
      } else if (this.hasHeader) {
        if (position == 0) {
          url = this.storeData.coverUrl;
          imageSize = this.storeData.coverSize;
        } else {
          Pair<String, ImageSize> pair = this.storeData.previews.get(position - 2);
          url = pair.first;
          imageSize = pair.second;
        } 
      } else if (position == 0) {
        url = this.storeData.previews.get(0).first;
        imageSize = this.storeData.previews.get(0).second;
      } else {
        Pair<String, ImageSize> pair = this.storeData.previews.get(position - 1);
        url = pair.first;
        imageSize = pair.second;
      } 
      StoreDetailFragment.ThumbnailHolder thumbnailHolder = (StoreDetailFragment.ThumbnailHolder)holder;
      // Row width is the screen width minus the margin, and the height keeps the image's aspect
      // ratio. For example, a 1080px screen with 45dp at 3x density (135px) gives width 945, a
      // 1000x800 image then gives height 756, and each side gets 67px (135/2 in integer division).
      int width = this.screenWidth - this.horizontalMargin;
      RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
      layoutParams.width = width;
      layoutParams.height = Math.round((float)width * imageSize.getHeight() / imageSize.getWidth());
      layoutParams.leftMargin = this.horizontalMargin / 2;
      layoutParams.rightMargin = this.horizontalMargin / 2;
      // Loads the URL through the request builder from f.a with an opaque white placeholder
      // (ColorDrawable(-1)) and a cross-fade, into a StoreThumbnailTarget that also receives the
      // overlay, the divider and the URL.
      CollageRequestBuilder<Drawable> collageRequestBuilder = f.a((Fragment)StoreDetailFragment.this).load(url).placeholder(new ColorDrawable(-1));
      DrawableTransitionOptions imageRequestOptions = new DrawableTransitionOptions();
      imageRequestOptions.crossFade();
      collageRequestBuilder.transition(imageRequestOptions).into(new StoreThumbnailTarget(thumbnailHolder.thumbnail, thumbnailHolder.overlay, thumbnailHolder.divider, url));
    }

    /**
     * Type 1 inflates the title layout e7, type 0 the thumbnail layout e9, and any other type the
     * thumbnail layout e_.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      if (viewType == 1)
        return new StoreDetailFragment.TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.e7, parent, false)); 
      if (viewType == 0)
        return new StoreDetailFragment.ThumbnailHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.e9, parent, false)); 
      return new StoreDetailFragment.ThumbnailHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.e_, parent, false));
    }
  }
}
