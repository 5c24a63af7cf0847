/*
 * Shows one cloud-store sticker pack inside the sticker editor, either as a grid of the pack's
 * downloaded images or as a cover with a preview image and a single action area for buying,
 * unlocking, downloading or reloading. loadStickerModels reads the pack's info.json on an IO
 * thread, builds the models and decides mShowCover, then sets up the grid or the cover on the main
 * thread. refreshActionButton picks the button's text, look and view id from the download state
 * and the pack's type, and onClick dispatches on that id. Download callbacks and shared-preference
 * changes either reload the panel or redraw the button. Without setStoreSticker before
 * onViewCreated, the pack can only come from a saved bundle.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.CollageRequestBuilder;
import com.jalralin.collagemaker.activity.adapter.StickerAdapter;
import com.jalralin.collagemaker.model.stickermodel.BaseStickerModel;
import com.jalralin.collagemaker.model.stickermodel.CloudIAPStickerModel;
import com.jalralin.collagemaker.store.CloudStoreManager;
import com.jalralin.collagemaker.store.StoreDetailFragment;
import com.jalralin.collagemaker.store.StoreStickerDetailFragment;
import com.jalralin.collagemaker.store.StoreStickerFragment;
import com.jalralin.collagemaker.store.StoreThumbnailTarget;
import com.google.firebase.iid.z;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.Analytics;
import unnamed.CommonUtils;
import unnamed.CloudStoreSticker;
import unnamed.DensityUtils;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import unnamed.ImageSize;
import io.reactivex.schedulers.Schedulers;
import unnamed.LogBuilder;
import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import unnamed.StickerDisplayInfo;
import unnamed.StoreItem;
import unnamed.StoragePaths;
import unnamed.ViewUtils;

public class CloudStickerPanel extends BaseStickerPanel implements CloudStoreManager.DownloadListener,
        View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * The pack on show, set through setStoreSticker or rebuilt from saved JSON in
     * loadStickerModels; most handlers do nothing while it is null.
     */
    private CloudStoreSticker mStoreSticker;
    /**
     * Taken from isPro() on first creation or from saved state; it decides which pro layout (cq or
     * cp) is bound and which type-2 branch refreshActionButton takes.
     */
    private boolean mIsOnlyPro;
    /**
     * Written on the IO thread in loadStickerModels and read on the main thread in its subscriber,
     * which chooses between the grid and the cover from it.
     */
    private boolean mShowCover;
    /**
     * Rebuilt only while it is empty, so once a load fills it, later reloads keep the same models
     * instead of reading info.json again.
     */
    private List<BaseStickerModel> mStickerModels = new ArrayList<>();

    // 贴纸封面相关
    private View mContentView;
    private ImageView mCoverImage;
    private View mCoverOverlay;
    private View mCoverPlaceholder;
    /**
     * Holds the action button; refreshActionButton shows it and hides mProLayout, or the other way
     * round.
     */
    private View mPrimaryLayout;
    /**
     * Its id depends on mIsOnlyPro, so it is looked up only after that flag is set in
     * onViewCreated.
     */
    private View mProLayout;
    /**
     * Its view id is rewritten at run time to tc, td or te, so onClick can tell which action this
     * one button currently stands for.
     */
    private View mActionButton;
    private TextView mActionText;
    private ProgressBar mProgressBar;

    public void setStoreSticker(CloudStoreSticker sticker) {
        mStoreSticker = sticker;
    }

    @Override
    protected String getLogTag() {
        return "CloudStickerPanel";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.c8;
    }

    @Override
    protected BaseStickerModel getStickerModel(final int index) {
        // Returns null for an index outside the list, e.g. index 5 on a five-item list.
        return (index >= 0 && index < mStickerModels.size()) ? mStickerModels.get(index) : null;
    }

    @Override
    protected String getStickerKey(final int index) {
        // Every index gets the same key: the pack name, or "CloudSticker" before any pack is set.
        return (mStoreSticker != null) ? mStoreSticker.name : "CloudSticker";
    }

    @Override
    public void onClick(View v) {
        // tc, td and te are the ids refreshActionButton gives mActionButton, and t2 is the cover
        // image's id.
        switch (v.getId()) {
            case R.id.tb:
                if (activity != null && mStoreSticker != null) {
                    // Starts a purchase of the pack's productId, but only when both the host
                    // activity and the pack are known.
                    CloudStoreManager.getInstance().buyProduct(activity, mStoreSticker.productId);
                }
                break;
            case R.id.tc:
                Analytics.logEvent(context, "Click_Sticker", "Download");
                // When z.a returns false, a short toast is shown and no download starts.
                if (!z.a(CollageMakerApplication.getInstance())) {
                    CommonUtils.showToastForDuration(getString(R.string.hy), Toast.LENGTH_SHORT);
                    return;
                }

                if (mStoreSticker != null) {
                    CloudStoreManager.getInstance().downloadItem(mStoreSticker, true);
                }
                break;
            case R.id.td:
                Analytics.logEvent(context, "Click_Sticker", "Unlock");
                if (mStoreSticker != null) {
                    f.a(activity, mStoreSticker, "编辑页");
                }
                break;
            case R.id.te:
                if (mStoreSticker != null) {
                    // Hides the cover and the action area, then reloads without a bundle so the
                    // loader can build the grid from the pack on disk.
                    ViewUtils.setVisibleOrGone(mContentView, false);
                    ViewUtils.setVisibleOrGone(mPrimaryLayout, false);
                    loadStickerModels(null);
                }
                break;
            case R.id.t2:
                Analytics.logEvent(context, "Click_Sticker", "Preview");
                // The preview opens only when f.b finds neither store sticker fragment and the
                // parent, if it is a StickerFragment, has mIgnoreChanges unset.
                if (!f.b(activity, StoreStickerDetailFragment.class)
                        && !f.b(activity, StoreStickerFragment.class)
                        && (!(getParentFragment() instanceof StickerFragment)
                        || !((StickerFragment) getParentFragment()).mIgnoreChanges)) {
                    StoreDetailFragment fragment = new StoreStickerDetailFragment();
                    // The detail fragment is set up with this pack and the "编辑页" source label,
                    // then added to container jx with animations q and r for enter, exit and pop.
                    fragment.setup(mStoreSticker, false, false, "编辑页");
                    LogBuilder.addFragment(StoreStickerDetailFragment.class,
                            LogBuilder.beginTransaction(this, R.anim.q, R.anim.r, R.anim.q, R.anim.r),
                            R.id.jx, fragment, null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the addDownloadListener call in loadStickerModels' subscriber, so download
        // callbacks stop once the view is gone.
        CloudStoreManager.getInstance().removeDownloadListener(this);
        f.b(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (mStoreSticker != null) {
            // Saves the pack as its JSON string, and only when a pack exists; loadStickerModels
            // parses it back when mStoreSticker is null after recreation.
            outState.putString("mStoreStickerBean", mStoreSticker.json);
            outState.putBoolean("mIsOnlyPro", mIsOnlyPro);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        LogBuilder.log("onSharedPreferenceChanged, key = ", key, "CloudStickerPanel");
        // Changes are ignored before a pack is set or while the fragment has no activity.
        if (mStoreSticker != null && getActivity() != null) {
            // A change under the pack's own name hides the cover, action and pro areas, then
            // reloads the panel.
            if (TextUtils.equals(key, mStoreSticker.name)) {
                ViewUtils.setVisibleOrGone(mContentView, false);
                ViewUtils.setVisibleOrGone(mPrimaryLayout, false);
                ViewUtils.setVisibleOrGone(mProLayout, false);
                loadStickerModels(null);
            } else if (TextUtils.equals(key, "SubscribePro")) {
                // A SubscribePro change only redraws the button, and only while one of the two
                // action areas is shown.
                if (ViewUtils.isViewShown(mPrimaryLayout) || ViewUtils.isViewShown(mProLayout)) {
                    refreshActionButton();
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null) {
            // Saved state takes priority over isPro(), so the same pro layout is chosen again
            // after recreation.
            mIsOnlyPro = savedInstanceState.getBoolean("mIsOnlyPro");
        } else if (mStoreSticker != null) {
            CommonUtils.isEnabled();
            mIsOnlyPro = mStoreSticker.isPro();
        }

        // gridView belongs to the base panel and has to be bound before loading, because the
        // subscriber configures it.
        gridView = view.findViewById(R.id.t0);

        mContentView = view.findViewById(R.id.mj);
        mCoverImage = view.findViewById(R.id.t2);
        mCoverOverlay = view.findViewById(R.id.l3);
        mCoverPlaceholder = view.findViewById(R.id.l4);
        mPrimaryLayout = view.findViewById(R.id.y5);
        mActionButton = view.findViewById(R.id.t8);
        mActionText = view.findViewById(R.id.tp);
        mProgressBar = view.findViewById(R.id.tl);
        mProLayout = view.findViewById(mIsOnlyPro ? R.id.cq : R.id.cp);

        // Passing the saved bundle lets the loader restore the pack when setStoreSticker was not
        // called again.
        loadStickerModels(savedInstanceState);
    }

    @SuppressLint("CheckResult")
    private void loadStickerModels(final Bundle bundle) {
        Observable
                .create((ObservableOnSubscribe<Object>) emitter -> {
                    Logger.debug("CloudStickerPanel", "initCloudStickerModel start...");

                    try {
                        // Restores only when no pack is set, so a pack passed through
                        // setStoreSticker wins over saved state; bad JSON is logged and leaves the
                        // pack null.
                        if (bundle != null && mStoreSticker == null) {
                            String json = bundle.getString("mStoreStickerBean");
                            if (!TextUtils.isEmpty(json)) {
                                Logger.debug("CloudStickerPanel", "restore mStoreStickerBean from bundle");
                                mStoreSticker = CloudStoreSticker.fromJson(new JSONObject(json));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Logger.debug("CloudStickerPanel", "restore mStoreStickerBean occur exception");
                    }

                    if (mStoreSticker != null) {
                        // Builds models only while the list is empty and isItemReady reports the
                        // pack on disk; otherwise the existing list is kept as it is.
                        if (mStickerModels.isEmpty() && CloudStoreManager.isItemReady(mStoreSticker)) {
                            List<BaseStickerModel> list = new ArrayList<>();
                            String dir = StoragePaths.getStickerPath(mStoreSticker.name);
                            File configFile = new File(dir + "/info.json");
                            if (configFile.exists()) {
                                String s = f.a(configFile, "utf-8");
                                // A null result from f.a skips parsing and leaves the new list
                                // empty.
                                if (s != null) {
                                    try {
                                        JSONObject obj = new JSONObject(s);
                                        // First format is a JSON object whose needMultiply flag
                                        // applies to every item and whose tattooItemsURL array
                                        // holds file names; a missing array gives an empty list.
                                        boolean needMultiply = obj.optBoolean("needMultiply");
                                        JSONArray array = obj.optJSONArray("tattooItemsURL");
                                        if (array != null) {
                                            for (int i = 0; i < array.length(); i++) {
                                                CloudIAPStickerModel model = new CloudIAPStickerModel();
                                                model.setWidth(mStoreSticker.width);
                                                model.setNeedMultiply(needMultiply);
                                                model.setDivisor(mStoreSticker.columns);
                                                // Each name is resolved inside the pack folder, e.g.
                                                // dir "/x/pack" and name "1.png" give
                                                // "/x/pack/1.png".
                                                model.setContent(dir + "/" + array.getString(i));
                                                model.setRatio(mStoreSticker.ratio);
                                                list.add(model);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        Logger.debug("CloudStickerPanel", "getSticker e: " + e);
                                        e.printStackTrace();
                                        try {
                                            // Fallback format is a bare JSON array of names, with
                                            // needMultiply taken from the pack instead of the
                                            // file; on failure the error is reported and any items
                                            // already added stay in the list.
                                            JSONArray array = new JSONArray(s);
                                            int count = array.length();
                                            for (int i = 0; i < count; i++) {
                                                CloudIAPStickerModel model = new CloudIAPStickerModel();
                                                model.setWidth(mStoreSticker.width);
                                                model.setNeedMultiply(mStoreSticker.needMultiply);
                                                model.setDivisor(mStoreSticker.columns);
                                                model.setContent(dir + "/" + array.getString(i));
                                                model.setRatio(mStoreSticker.ratio);
                                                list.add(model);
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                            Logger.debug("CloudStickerPanel", "getSticker error2 s = " + s);
                                            CommonUtils.reportCrash(ex);
                                        }
                                    } catch (Exception e) {
                                        Logger.debug("CloudStickerPanel", "getSticker error s = " + s);
                                        CommonUtils.reportCrash(e);
                                    }
                                }
                            }
                            // Replaces the list even when it stayed empty, so an unreadable pack
                            // falls through to the cover.
                            mStickerModels = list;
                        }

                        // The cover shows when there are no models, or when f.a holds for the pack
                        // name and f.g does not, which is the same test that picks
                        // refreshActionButton's type-based branch.
                        mShowCover = mStickerModels.isEmpty() ||
                                (f.a(context, mStoreSticker.name) &&
                                        !f.g(getContext()));
                    }

                    // Emits the field itself, and the subscriber reads fields rather than its list
                    // argument.
                    emitter.onNext(mStickerModels);
                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // Registered only on the cover path, only while the view exists, and removed
                    // again in onDestroyView.
                    if (mShowCover && mStoreSticker != null && getView() != null) {
                        CloudStoreManager.getInstance().addDownloadListener(this);
                    }
                    if (!mShowCover) {
                        // Grid path uses the pack's column count, and this panel handles item
                        // clicks.
                        gridView.setNumColumns(mStoreSticker.columns);
                        StickerAdapter adapter = new StickerAdapter(CollageMakerApplication.getInstance(), mStickerModels);
                        gridView.setAdapter(adapter);
                        gridView.setOnItemClickListener(this);
                    } else if (isAdded() && activity != null && mStoreSticker != null && getView() != null
                            && !ViewUtils.isViewShown(mContentView)) {
                        mCoverImage.setOnClickListener(this);
                        ViewUtils.setVisibleOrGone(mContentView, true);
                        // The first preview supplies both the image uri and the size that sets the
                        // cover height.
                        String uri = mStoreSticker.detail.previews.get(0).first;
                        ImageSize size = mStoreSticker.detail.previews.get(0).second;
                        ViewGroup.LayoutParams lp = mCoverImage.getLayoutParams();
                        // Keeps the preview's aspect ratio at full screen width: a 1080 px screen
                        // with a 600×400 preview gives 1080*400/600 = 720. Multiplying before the
                        // integer division keeps the result from collapsing.
                        lp.height = DensityUtils.getScreenWidth(context) * size.getHeight() / size.getWidth();
                        CollageRequestBuilder<Drawable> requestBuilder = f
                                .a((Fragment) this).load(uri).placeholder(new ColorDrawable(0xFF2F2F2F));
                        DrawableTransitionOptions requestOptions = new DrawableTransitionOptions();
                        requestOptions.crossFade();
                        requestBuilder.transition(requestOptions)
                                .into(new StoreThumbnailTarget(mCoverImage, mCoverOverlay, mCoverPlaceholder, uri));

                        ViewUtils.setVisibleOrGone(mPrimaryLayout, true);
                        mActionButton.setOnClickListener(this);
                        refreshActionButton();
                        f.a((SharedPreferences.OnSharedPreferenceChangeListener) this);
                    }
                    Logger.debug("CloudStickerPanel", "initCloudStickerModel finished...");
                }, throwable -> Logger.error("CloudStickerPanel", "构建云端贴纸模型抛出异常", throwable),
                        () -> {
                        });
    }

    /**
     * Rebuilds the action area on every call. It first resets to the primary layout with no icon
     * and the default colour, then applies exactly one state. It returns early before the views
     * are bound, without a pack, or when the fragment is not added.
     */
    private void refreshActionButton() {
        if (mActionButton == null || mStoreSticker == null || !isAdded()) {
            return;
        }

        ViewUtils.setVisibleOrGone(mPrimaryLayout, true);
        ViewUtils.setVisibleOrGone(mProLayout, false);
        mActionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mActionText.setTextColor(getResources().getColor(R.color.is));

        Integer downloadState = CloudStoreManager.getInstance().getDownloadState(mStoreSticker.name);
        // A non-null state means the manager is tracking this pack. A state of -1 offers the
        // download action (id tc) again; any other value is a percentage shown on a disabled
        // button, e.g. 42 shows "42%" with the progress bar at 42.
        if (downloadState != null) {
            if (downloadState == -1) {
                mProgressBar.setVisibility(View.GONE);
                mActionText.setText(R.string.km);
                mActionButton.setId(R.id.tc);
                mActionButton.setBackgroundResource(R.drawable.d9);
                mActionButton.setOnClickListener(this);
                mActionButton.setEnabled(true);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(downloadState);
                mActionText.setText(downloadState + "%");
                LogBuilder.setTextColor(this, R.color.is, mActionText);
                mActionButton.setBackgroundDrawable(null);
                mActionButton.setOnClickListener(null);
                mActionButton.setEnabled(false);
            }
        } else {
            mProgressBar.setVisibility(View.GONE);

            // With no tracked download, the f.a/f.g test picks the branch below, which depends on
            // type. Otherwise a pack that is ready gets the reload action (te) and one that is not
            // gets the download action (tc).
            if (f.a(getContext(), mStoreSticker.name) && !f.g(getContext())) {
                // Type 1 uses id td with the a2v icon padded by 10 dp, and onClick hands that id
                // to f.a.
                if (mStoreSticker.type == 1) {
                    mActionText.setText(R.string.fu);
                    mActionButton.setBackgroundResource(R.drawable.d5);
                    mActionButton.setId(R.id.td);
                    mActionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.a2v, 0, 0, 0);
                    mActionText.setCompoundDrawablePadding(DensityUtils.dpToPx(getContext(), 10.0F));
                } else if (mStoreSticker.type == 2) {
                    // Type 2 only swaps in the pro layout; mActionButton keeps its old id, but the
                    // primary layout holding it is hidden.
                    if (mIsOnlyPro) {
                        StoreItem sticker = mStoreSticker;
                        if (sticker != null) {
                            Analytics.logEvent(context, "无单包购买-Sticker编辑页底部Pro显示");
                            ViewUtils.setVisibleOrGone(mPrimaryLayout, false);
                            ViewUtils.setVisibleOrGone(mProLayout, true);
                            // Tapping the pro-only layout opens the subscription fragment in
                            // container jv, with PRO_FROM naming this source.
                            mProLayout.setOnClickListener((v) -> {
                                Analytics.logEvent(context, "无单包购买-Sticker编辑页底部Pro点击");
                                Bundle bundle = new Bundle();
                                bundle.putString("PRO_FROM", "无单包购买-Sticker编辑页底部Pro");
                                f.a(activity, CommonUtils.getSubscribeProFragmentClass(), bundle, R.id.jv, true, true);
                            });
                        }
                    } else if (mStoreSticker != null) {
                        Analytics.logEvent(context, "Sticker编辑页底部Pro显示");
                        TextView title = mProLayout.findViewById(androidx.media.R.id.title);
                        TextView subtitle = mProLayout.findViewById(R.id.gx);
                        TextView price = mProLayout.findViewById(R.id.p3);
                        View buy = mProLayout.findViewById(R.id.ee);
                        View unlock = mProLayout.findViewById(R.id.dc);
                        // Both pro buttons are forced to 52 dp tall.
                        buy.getLayoutParams().height = DensityUtils.dpToPx(context, 52.0F);
                        unlock.getLayoutParams().height = DensityUtils.dpToPx(context, 52.0F);

                        ViewUtils.setVisibleOrGone(mPrimaryLayout, false);
                        ViewUtils.setVisibleOrGone(mProLayout, true);

                        StickerDisplayInfo info = f.a((StoreItem) mStoreSticker);
                        if (info != null) {
                            title.setText(info.title);
                            // Type 2 prices come from the manager's display text for the product;
                            // type 1 shows the fu text with the a2v icon. When f.a fails, the text
                            // follows the download state instead, e.g. state 7 shows "7%".
                            if (f.a(context, mStoreSticker.name)) {
                                if (mStoreSticker.type == 2) {
                                    price.setText(CloudStoreManager.getInstance().getDisplayText(mStoreSticker.productId, info.price, false));
                                    price.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                    price.setCompoundDrawablePadding(0);
                                } else if (mStoreSticker.type == 1) {
                                    price.setText(R.string.fu);
                                    price.setCompoundDrawablesWithIntrinsicBounds(R.drawable.a2v, 0, 0, 0);
                                    price.setCompoundDrawablePadding(DensityUtils.dpToPx(context, 2.0F));
                                }
                            } else {
                                Integer state = CloudStoreManager.getInstance().getDownloadState(mStoreSticker.name);
                                if (state == null) {
                                    price.setText(R.string.fu);
                                } else if (state == -1) {
                                    price.setText(R.string.km);
                                } else {
                                    price.setText(String.format("%d%%", state));
                                }
                                price.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                price.setCompoundDrawablePadding(0);
                            }
                        }

                        // The subtitle string is formatted with the pack's proCount.
                        subtitle.setText(getString(R.string.mx, mStoreSticker.proCount));
                        mProLayout.findViewById(R.id.ee).setOnClickListener((v) -> {
                            Analytics.logEvent(context, "Sticker编辑页底部Pro点击");
                            Bundle bundle = new Bundle();
                            bundle.putString("PRO_FROM", "Sticker编辑页底部Pro");
                            f.a(activity, CommonUtils.getSubscribeProFragmentClass(), bundle, R.id.jv, true, true);
                        });

                        // The unlock button re-checks f.a when it is clicked. If it holds, type 2
                        // buys and type 1 calls f.a; otherwise a download starts.
                        mProLayout.findViewById(R.id.dc).setOnClickListener((v) -> {
                            if (f.a(context, mStoreSticker.name)) {
                                if (mStoreSticker.type == 2) {
                                    CloudStoreManager.getInstance()
                                            .buyProduct(activity, mStoreSticker.productId);
                                } else if (mStoreSticker.type == 1) {
                                    f.a(activity, mStoreSticker, "编辑页");
                                }
                            } else {
                                CloudStoreManager.getInstance().downloadItem(mStoreSticker, true);
                            }
                        });
                    }
                } else {
                    // Any other type falls back to the download action id tc.
                    mActionText.setText(R.string.fv);
                    mActionButton.setBackgroundResource(R.drawable.d5);
                    mActionButton.setId(R.id.tc);
                }
            } else if (CloudStoreManager.isItemReady(mStoreSticker)) {
                mActionText.setText(R.string.o3);
                LogBuilder.setTextColor(this, R.color.is, mActionText);
                mActionButton.setBackgroundResource(R.drawable.d5);
                mActionButton.setId(R.id.te);
            } else {
                mActionText.setText(R.string.fv);
                mActionButton.setBackgroundResource(R.drawable.d5);
                mActionButton.setId(R.id.tc);
            }
            // Shared by every branch except a running download; re-enabling here undoes the
            // disabled progress state.
            mActionButton.setOnClickListener(this);
            mActionButton.setEnabled(true);
        }
    }

    @Override
    public void onSuccess(String key) {
        // Callbacks for other packs are ignored by name; a successful download reloads the panel
        // so the grid can replace the cover.
        if (TextUtils.equals(mStoreSticker.name, key)) {
            ViewUtils.setVisibleOrGone(mContentView, false);
            ViewUtils.setVisibleOrGone(mPrimaryLayout, false);
            loadStickerModels(null);
        }
    }

    @Override
    public void onFailure(String key) {
        if (TextUtils.equals(mStoreSticker.name, key)) {
            // Failure, start and progress only redraw the button, which reads the current state
            // back from the manager each time.
            refreshActionButton();
        }
    }

    @Override
    public void onStart(String key) {
        if (TextUtils.equals(mStoreSticker.name, key)) {
            refreshActionButton();
        }
    }

    @Override
    public void onProgress(String key, int progress) {
        if (TextUtils.equals(mStoreSticker.name, key)) {
            refreshActionButton();
        }
    }
}
