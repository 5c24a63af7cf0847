/*
 * Runs the unlock dialog for a store item: the user can watch a rewarded video, fall back to an
 * interstitial, or open the pro screen. storeBean comes from showUnlockDialog or is rebuilt from
 * saved state. A message handler drives the dialog states by code: 1 offer, 2 waiting for an ad, 3
 * failed, 4 unlocked without an ad, 5 stop the icon spin, 6 video timed out. The flags
 * interstitialShown, videoShowing and closing decide in onPause and onResume whether the dialog
 * closes and whether CloudStoreManager downloads the item.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.activity.widget.CircularProgressView;
import com.jalralin.collagemaker.appdata.AppColorLists;
import com.jalralin.collagemaker.appdata.AppConfig;
import com.jalralin.collagemaker.store.CloudStoreManager;
import com.jalralin.collagemaker.store.StoreThumbnailTarget;

import java.lang.ref.WeakReference;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.AdLifecycle;
import unnamed.CommonUtils;
import unnamed.CloudStoreSticker;
import unnamed.EffectAdjustFragment;
import unnamed.FilterConfig;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import unnamed.LogBuilder;
import unnamed.PreferenceHelper;
import unnamed.RewardedVideoManager;
import unnamed.StoreAsset;
import unnamed.StoreItem;
import unnamed.StoreRemoteItem;
import unnamed.StoreStickerItem;
import unnamed.StoreTemplateItem;
import unnamed.ViewUtils;
import unnamed.Analytics;
import unnamed.Logger;

public class UnLockStickerFragment extends EffectAdjustFragment {

    String tag = "UnLockStickerFragment";

    TextView mBtnJoinPro;
    TextView mBtnWatch;
    AppCompatImageView mIvIcon;
    ImageView mIvRetry;
    CircularProgressView mProgress;
    TextView mTextDesc;
    TextView mTextTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.dc;
    }

    @Override
    public String getLogTag() {
        return tag;
    }

    /**
     * The item being unlocked, set by showUnlockDialog or rebuilt in onViewCreated. When it is
     * null, the watch button only closes the dialog.
     */
    StoreItem storeBean;

    /**
     * Set once message 6 shows an interstitial; onResume then closes the dialog, and onPause
     * leaves it open.
     */
    boolean interstitialShown;

    /**
     * Set when the rewarded video is ready at click time and restored from saved state. onResume
     * reads it to decide between unlocking and failing.
     */
    boolean videoShowing;

    /**
     * Saved so that onViewCreated can reattach the ad listeners after the fragment is recreated.
     */
    private boolean hasClickWatch;

    /**
     * Used only in analytics strings and the PRO_FROM argument; showUnlockDialog may change it.
     */
    private String unlockType = "Sticker";

    private String source = "";
    /**
     * In milliseconds, read in onViewCreated with defaults of 10000 for the video and 4000 for the
     * interstitial. Both are 0 before that.
     */
    private int videoTimeout;
    int interstitialTimeout;
    /**
     * Set by the explicit close paths so that onPause does not pass this fragment to f.c a second
     * time.
     */
    private boolean closing;

    /**
     * Created in onViewCreated and null before it, which is why onResume and onDestroyView check
     * it for null.
     */
    Handler handler;
    /**
     * Static and holding only a weak reference, so queued or delayed messages (which can wait up
     * to videoTimeout) do not keep a released fragment alive.
     */
    private static class UnLockStickerMessageHandler extends Handler {

        private final WeakReference<UnLockStickerFragment> fragmentRef;
        UnLockStickerMessageHandler(UnLockStickerFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final UnLockStickerFragment fragment = fragmentRef.get();
            // The fragment may already have been collected when a delayed message arrives.
            if (fragment == null) {
                return;
            }

            switch (msg.what) {
                // Initial state: offer watching a video or joining pro
                case 1:
                    ViewUtils.setVisibleOrGone(fragment.mBtnWatch, true);
                    ViewUtils.setVisibleOrGone(fragment.mBtnJoinPro, true);
                    ViewUtils.setTextIfNotEmpty(fragment.mBtnWatch, fragment.getString(R.string.np));
                    ViewUtils.setTextIfNotEmpty(fragment.mTextTitle, fragment.getString(R.string.nt));
                    ViewUtils.setTextIfNotEmpty(fragment.mTextDesc, fragment.getString(R.string.ny) + "(" + fragment.getString(R.string.nw) + ")");
                    ViewUtils.capitalizeFirst(fragment.mTextTitle, fragment.getContext());

                    // Clears any spin on the icon before a thumbnail is loaded into it.
                    if (fragment.mIvIcon != null) {
                      fragment.mIvIcon.clearAnimation();
                    }

                    //update icon
                    if (fragment.storeBean != null) {
                      // The icon source depends on the item type. A CloudStoreSticker named
                      // "hearts" maps to AppColorLists.configRoot +
                      // "collagemaker/stickerIcons/hearts.png", a StoreRemoteItem uses previewUrl,
                      // and any other item uses its thumbUrl.
                      String icon;
                      if (fragment.storeBean instanceof CloudStoreSticker) {
                        String packageName = fragment.storeBean.name;
                        icon = AppColorLists.configRoot + "collagemaker/stickerIcons/" + packageName + ".png";
                      } else if (fragment.storeBean instanceof StoreRemoteItem) {
                        icon = ((StoreRemoteItem) fragment.storeBean).previewUrl;
                      } else {
                        icon = fragment.storeBean.thumbUrl;
                      }
                      DrawableTransitionOptions options = new DrawableTransitionOptions();
                      options.crossFade();
                      // StoreThumbnailTarget receives the progress and retry views together with
                      // the icon URL.
                      f.j(CommonUtils.getAppContext())
                              .load(icon)
                              .transition(options)
                              .into(new StoreThumbnailTarget(fragment.mIvIcon, fragment.mProgress, fragment.mIvRetry, icon));
                    }
                    break;
                // Waiting for an ad: show the rotating loading icon
                case 2:
                    ViewUtils.setVisibleOrGone(fragment.mBtnWatch, false);
                    ViewUtils.setVisibleOrGone(fragment.mBtnJoinPro, false);
                    ViewUtils.setVisibleOrGone(fragment.mProgress, false);
                    ViewUtils.setVisibleOrGone(fragment.mIvRetry, false);
                    ViewUtils.setTextIfNotEmpty(fragment.mTextTitle, fragment.getString(R.string.hk));
                    ViewUtils.setTextIfNotEmpty(fragment.mTextDesc, fragment.getString(R.string.o0));
                    ViewUtils.capitalizeFirst(fragment.mTextTitle, fragment.getContext());
                    f.j(CommonUtils.getAppContext()).clear(fragment.mIvIcon);
                    if (fragment.mIvIcon != null) {
                        fragment.mIvIcon.setImageResource(R.drawable.a2u);
                    }

                    //Animation
                    RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    // Spins the icon about its centre once every 2000 ms. A repeat count of -1
                    // repeats without end until a later state clears it or onPause cancels it.
                    rotateAnimation.setInterpolator(new LinearInterpolator());
                    rotateAnimation.setDuration(2000);
                    rotateAnimation.setRepeatCount(-1);
                    rotateAnimation.setFillAfter(true);
                    rotateAnimation.setStartOffset(10);
                    ViewUtils.startAnimationSafe(fragment.mIvIcon, rotateAnimation);
                    break;
                // Unlock failed: offer retrying
                case 3:
                    // Detaching both listeners first keeps late ad callbacks from changing the
                    // failure screen. The watch button text switches to R.string.km, and the same
                    // button starts a new attempt.
                    RewardedVideoManager.getInstance().setListener(null);
                    AdLifecycle.setListener(null);
                    Analytics.logEvent(fragment.getActivity(), "Unlock_Result", "UnlockFailed");
                    ViewUtils.setVisibleOrGone(fragment.mBtnWatch, true);
                    ViewUtils.setVisibleOrGone(fragment.mBtnJoinPro, true);
                    ViewUtils.setVisibleOrGone(fragment.mProgress, false);
                    ViewUtils.setTextIfNotEmpty(fragment.mTextTitle, fragment.getString(R.string.nr));
                    ViewUtils.setTextIfNotEmpty(fragment.mTextDesc, fragment.getString(R.string.ns));
                    ViewUtils.setTextIfNotEmpty(fragment.mBtnWatch, fragment.getString(R.string.km));
                    ViewUtils.capitalizeFirst(fragment.mTextTitle, fragment.getContext());
                    if (fragment.mIvIcon != null) {
                        fragment.mIvIcon.clearAnimation();
                    }
                    if (fragment.mIvIcon != null) {
                        fragment.mIvIcon.setImageResource(R.drawable.a2t);
                    }
                    break;
                // No ad available: unlock the item anyway
                case 4:
                    // No ad is available, so the item is downloaded with the true flag anyway and
                    // both buttons are hidden.
                    RewardedVideoManager.getInstance().setListener(null);
                    AdLifecycle.setListener(null);
                    Analytics.logEvent(fragment.getActivity(), "Unlock_Result", "NoAd");
                    if (fragment.storeBean != null) {
                        CloudStoreManager.getInstance().downloadItem(fragment.storeBean, true);
                    }
                    ViewUtils.setVisibleOrGone(fragment.mBtnWatch, false);
                    ViewUtils.setVisibleOrGone(fragment.mBtnJoinPro, false);
                    ViewUtils.setVisibleOrGone(fragment.mProgress, false);
                    ViewUtils.setTextIfNotEmpty(fragment.mTextTitle, fragment.getString(R.string.i4));
                    ViewUtils.setTextIfNotEmpty(fragment.mTextDesc, fragment.getString(R.string.i3));
                    if (fragment.mIvIcon != null) {
                        fragment.mIvIcon.clearAnimation();
                    }
                    if (fragment.mIvIcon != null) {
                        fragment.mIvIcon.setImageResource(R.drawable.a2a);
                    }
                    break;
                // Only stops the icon animation; text and buttons are left as they are.
                case 5:
                    if (fragment.mIvIcon != null) {
                        fragment.mIvIcon.clearAnimation();
                        break;
                    }
                    break;
                // Video did not load in time: fall back to an interstitial
                case 6:
                    // storeBean is not null-checked here because message 6 is scheduled only from
                    // onClick, after that check. If AdLifecycle.showAd(3, ...) returns true, the
                    // item is unlocked at once and interstitialShown lets onResume close the
                    // dialog. Otherwise unlockListener is attached, loadAd is called with the same
                    // 3, and message 4 is queued after interstitialTimeout so the item is still
                    // unlocked if nothing shows.
                    UnLockStickerFragment fragment1 = fragmentRef.get();
                    if (AdLifecycle.showAd(3, fragment1.activity)) {
                        RewardedVideoManager.getInstance().setListener(null);
                        fragment.interstitialShown = true;
                        CloudStoreManager.getInstance().downloadItem(fragment.storeBean, true);
                        Analytics.logEvent(CollageMakerApplication.getInstance(), "Unlock_Result", "InterstitialAd");
                    } else {
                        AdLifecycle.setListener(fragment.unlockListener);
                        AdLifecycle.loadAd(fragment.getContext(), 3);
                        sendEmptyMessageDelayed(4, fragment.interstitialTimeout);
                    }
                    break;
            }
        }
    }

    /**
     * Both listeners are built with this fragment and handed to the singleton managers only while
     * an unlock attempt is active.
     */
    AdLifecycle.AdListener unlockListener = new UnlockStickerAdListener(this);

    private RewardedVideoManager.Listener watchListener = new UnlockStickerVideoListener(this);

    /**
     * Same steps as the close button. closing is set first so that onPause will not pass the
     * fragment to f.c again.
     */
    public void closeDialog() {
        closing = true;
        RewardedVideoManager.getInstance().setListener(null);
        AdLifecycle.setListener(null);
        f.c((AppCompatActivity) getActivity(), UnLockStickerFragment.class);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the class returned by CommonUtils.getSubscribeProFragmentClass() with a
            // PRO_FROM argument built from "Unlock_", unlockType and source. SubscribeProFragment
            // reads that key into fromSource.
            case R.id.x0:
                Analytics.logEvent(appContext, LogBuilder.newBuilder("解锁弹窗点击订阅按钮：").append(unlockType).append(",来源：").append(source).toString());
                Bundle fromLibrary = new Bundle();
                fromLibrary.putString("PRO_FROM", LogBuilder.newBuilder("Unlock_").append(unlockType).append(",来源：").append(source).toString());
                f.a((AppCompatActivity) this.getActivity(),
                        CommonUtils.getSubscribeProFragmentClass(), fromLibrary,
                        R.id.jv, true, true);
                break;
            case R.id.lq:
                closing = true;
                RewardedVideoManager.getInstance().setListener(null);
                AdLifecycle.setListener(null);
                f.c((AppCompatActivity) getActivity(), UnLockStickerFragment.class);
                break;
            case R.id.xv:
                Analytics.logEvent(appContext, LogBuilder.newBuilder("解锁弹窗点击Unlock按钮：").append(unlockType).append(",来源：").append(source).toString());
                Analytics.logEvent(getActivity(), "Click_UnlockFragment", "Watch");
                // Without an item there is nothing to unlock, so the dialog is closed.
                if (storeBean == null) {
                    Logger.debug(tag, "mStoreBean is null !!!");
                    f.c((AppCompatActivity) getActivity(), UnLockStickerFragment.class);
                    return;
                }

                // When this check on the application returns false, a toast is shown and the
                // dialog stays open for another tap.
                if (!com.google.firebase.iid.z.a(CollageMakerApplication.getInstance())) {
                    CommonUtils.showToastForDuration(getString(R.string.hy), Toast.LENGTH_SHORT);
                    Analytics.logEvent(getActivity(), "Unlock_Result", "NoNetwork");
                    return;
                }

                // Only items with type 1 start an ad attempt; other types just log the click.
                // State 2 is shown first. A ready video sets videoShowing; an unready one starts a
                // load and queues message 6 after videoTimeout (10000 ms with the default).
                if (storeBean.type == 1) {
                    handler.sendEmptyMessage(2);
                    hasClickWatch = true;
                    RewardedVideoManager.getInstance().setListener(watchListener);
                    if (RewardedVideoManager.getInstance().isReady()) {
                        Analytics.logEvent(getActivity(), "Unlock_Result", "Video");
                        videoShowing = true;
                    } else {
                        handler.sendEmptyMessageDelayed(6, videoTimeout);
                        RewardedVideoManager.getInstance().load(AppConfig.REWARDED_UNLOCK);
                    }
                }
                break;
        }
    }

    /**
     * Resets the video manager, detaches both listeners and drops every queued message so a
     * delayed 4 or 6 cannot run against a destroyed view. It then fades the root view out over 200
     * ms.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug(tag, "onDestroyView");
        RewardedVideoManager.getInstance().reset();

        RewardedVideoManager.getInstance().setListener(null);
        AdLifecycle.setListener(null);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (getView() != null) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            alphaAnimation.setDuration(200);
            alphaAnimation.setFillAfter(true);
            getView().startAnimation(alphaAnimation);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The icon spin is cancelled here and restarted in onResume.
        if (mIvIcon != null && mIvIcon.getAnimation() != null) {
            mIvIcon.getAnimation().cancel();
        }
        // Leaving the screen for anything other than an interstitial, a video or an explicit close
        // passes the fragment to f.c, for example when the app goes to the background while the
        // offer is shown.
        if (!interstitialShown && !videoShowing && !closing) {
            f.c((AppCompatActivity) getActivity(), UnLockStickerFragment.class);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIvIcon != null && mIvIcon.getAnimation() != null) {
            mIvIcon.getAnimation().start();
        }
        // Back from an ad: after an interstitial the dialog closes. After a video, status 2 from
        // RewardedVideoManager downloads the item and closes; any other status shows failure state
        // 3. The manager is reset in every case.
        if (interstitialShown) {
            f.c((AppCompatActivity) getActivity(), UnLockStickerFragment.class);
        } else if (videoShowing) {
            if (RewardedVideoManager.getInstance().getStatus() == 2) {
                CloudStoreManager.getInstance().downloadItem(storeBean, true);
                f.c((AppCompatActivity) getActivity(), UnLockStickerFragment.class);
            } else {
                if (handler != null) {
                    handler.sendEmptyMessage(3);
                }
            }
        }
        RewardedVideoManager.getInstance().reset();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the item only when there is one. The subclass is encoded as 1 FilterConfig, 2
        // StoreStickerItem, 3 StoreAsset, 4 StoreTemplateItem and 0 for anything else, which
        // onViewCreated rebuilds as a CloudStoreSticker.
        if (storeBean != null) {
            outState.putInt("type",
                    storeBean instanceof FilterConfig ? 1 :
                            storeBean instanceof StoreStickerItem ? 2 :
                                    storeBean instanceof StoreAsset ? 3 :
                                            storeBean instanceof StoreTemplateItem ? 4 : 0);
            outState.putString("packageName", storeBean.name);
            outState.putInt("activeType", storeBean.type);
            outState.putString("iconURL", storeBean.iconUrl);
            outState.putString("packageURL", storeBean.downloadUrl);
            outState.putBoolean("mVideoShowing", videoShowing);
            outState.putBoolean("mHasClickWatch", hasClickWatch);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            // A storeBean that is still set is kept, and only a missing one is rebuilt. activeType
            // defaults to 1, so a restored item can still start the video flow.
            if (storeBean == null) {
                switch (savedInstanceState.getInt("type", 0)) {
                    case 1:
                        storeBean = new FilterConfig();
                        break;
                    case 2:
                        storeBean = new StoreStickerItem();
                        break;
                    case 3:
                        storeBean = new StoreAsset();
                        break;
                    case 4:
                        storeBean = new StoreTemplateItem();
                        break;
                    default:
                        storeBean = new CloudStoreSticker();
                        break;
                }
                storeBean.type = savedInstanceState.getInt("activeType", 1);
                storeBean.name = savedInstanceState.getString("packageName");
                storeBean.iconUrl = savedInstanceState.getString("iconURL");
                storeBean.downloadUrl = savedInstanceState.getString("packageURL");
            }
            videoShowing = savedInstanceState.getBoolean("mVideoShowing", false);
            hasClickWatch = savedInstanceState.getBoolean("mHasClickWatch", false);
        }

        // A new handler is made for each view and always starts in state 1, even when a video
        // attempt is being restored.
        handler = new UnLockStickerMessageHandler(this);
        handler.sendEmptyMessage(1);
        videoTimeout = PreferenceHelper.getInt(getContext(), "unlockVideoTimeout", 10 * 1000);
        interstitialTimeout = PreferenceHelper.getInt(getContext(), "unlockInterstitialTimeout", 4 * 1000);
        // After recreation during an attempt, the video listener is reattached. The AdLifecycle
        // listener is reattached too unless a video was already marked as showing.
        if (hasClickWatch) {
            RewardedVideoManager.getInstance().setListener(watchListener);
            if (!videoShowing) {
                AdLifecycle.setListener(unlockListener);
            }
        }
    }

    /**
     * Supplies the item used by the handler's icon and by the watch click. StoreAsset maps to
     * "BG", FilterConfig to "Filter" and StoreStickerItem to "Font". Any other item keeps the
     * previous unlockType, which is "Sticker" on a fresh fragment.
     */
    public void showUnlockDialog(StoreItem item, String source) {
        storeBean = item;
        this.source = source;
        if (item instanceof StoreAsset) {
            unlockType = "BG";
        } else if (item instanceof FilterConfig) {
            unlockType = "Filter";
        } else if (item instanceof StoreStickerItem) {
            unlockType = "Font";
        }
        Analytics.logEvent(getContext(), LogBuilder.newBuilder("显示解锁弹窗：").append(unlockType).append(",来源：").append(source).toString());
    }
}
