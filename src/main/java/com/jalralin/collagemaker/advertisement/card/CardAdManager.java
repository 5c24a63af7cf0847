/*
 * A singleton that keeps at most one card ad slot per type (1 to 4) and schedules their reloads.
 * loadCardAd builds the home placement requests and starts an AdLoader, whose results come back
 * through CardAdListener; it stores the view and notifies the CardReadyListener. Reloads are
 * Handler messages whose what value is the type, and AdRefreshHandler handles them on the main
 * looper. showCard schedules the next reload after cardRefreshInterval for every type except
 * TYPE_COLLAGE, and failed loads retry after failRefreshInterval. suppressRefresh puts a type into
 * pendingTypes, which cancels queued reloads and blocks failure retries until refreshCard or
 * requestCard removes it.
 */
package com.jalralin.collagemaker.advertisement.card;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.appdata.AppConfig;

import java.util.ArrayList;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.AdListener;
import unnamed.AdLoader;
import unnamed.AdPlacements;
import unnamed.AdRequestList;
import unnamed.Analytics;
import unnamed.CommonUtils;
import unnamed.DensityUtils;
import unnamed.PreferenceHelper;
import unnamed.ViewUtils;

public class CardAdManager {
    public static final int TYPE_COLLAGE = 1;
    public static final int TYPE_MATERIAL = 2;
    public static final int TYPE_ELE = 3;
    public static final int TYPE_SINGLE = 4;

    private static CardAdManager instance;
    /**
     * clearAll walks these types to release each slot.
     */
    private static final int[] TYPES = {TYPE_COLLAGE, TYPE_MATERIAL, TYPE_ELE, TYPE_SINGLE};

    /**
     * Package-private so the handler and the listener can read and change it; a slot with a null
     * view is still loading.
     */
    SparseArray<CardSlot> cards = new SparseArray<>();

    /**
     * Time each type was last shown, which refreshCard uses to work out the remaining delay.
     */
    private SparseArray<Long> loadTimes = new SparseArray<>();
    /**
     * Holds boxed types, so removals must pass an Integer; passing an int would call remove(int
     * index) instead of removing the value.
     */
    ArrayList<Integer> pendingTypes = new ArrayList<>();

    private long cardRefreshInterval;
    long failRefreshInterval;

    Handler refreshHandler;

    CardReadyListener listener;

    private CardAdManager() {
        // The defaults, 60,000 ms and 10,000 ms, apply unless preferences hold other values.
        cardRefreshInterval = PreferenceHelper.getLong(CollageMakerApplication.getInstance(), "cardRefreshInterval", 60000);
        failRefreshInterval = PreferenceHelper.getLong(CollageMakerApplication.getInstance(), "cardFailRefreshInterval", 10000);
        // The main looper runs reload callbacks on the UI thread, where the views are created.
        refreshHandler = new AdRefreshHandler(this, Looper.getMainLooper());
    }

    void loadCardAd(Activity activity, CardSlot cardSlot) {
        CardAdListener cardAdListener = new CardAdListener(this, cardSlot);
        cardSlot.listener = cardAdListener;
        // The home placement's requests for this card type, reporting to this slot's listener.
        AdRequestList callback = new AdRequestList(cardAdListener);
        AdPlacements.buildHomeAds(activity, callback, cardSlot.type);
        // The requests are built into the callback before the AdLoader receives it.
        cardSlot.adLoader = new AdLoader(activity, callback);
    }

    public static synchronized CardAdManager getInstance() {
        if (instance == null) {
            instance = new CardAdManager();
        }
        return instance;
    }

    /**
     * Detaches each view and destroys each loader, then clears the slots, the show times and every
     * queued message; pendingTypes is kept.
     */
    public void clearAll() {
        for (int type : TYPES) {
            CardSlot slot = cards.get(type);
            if (slot != null) {
                ViewUtils.removeFromParent(slot.view);
                if (slot.adLoader != null) {
                    slot.adLoader.destroy(AppConfig.currentActivity);
                }
            }
        }
        cards.clear();
        loadTimes.clear();
        refreshHandler.removeCallbacksAndMessages(null);
    }

    public void setCardReadyListener(CardReadyListener listener) {
        this.listener = listener;
    }

    public boolean showCard(FrameLayout adContainer, int type) {
        if (!com.bumptech.glide.load.f.a(CollageMakerApplication.getInstance())) {
            return false;
        }

        CardSlot adSlot = cards.get(type);
        // Showing needs a slot whose ad view has already loaded.
        boolean success = adSlot != null && adSlot.view != null;

        if (success) {
            success = false;

            CardSlot slot = cards.get(type);

            // The minimum height is 110dp for type 3 and 150dp for the others. A short view or a
            // null container falls to the else branch, which drops the slot.
            if (!(slot == null || adContainer == null ||
                    ViewUtils.measureView(slot.view)[1] < DensityUtils.dpToPx(CollageMakerApplication.getInstance(), type == 3 ? 110F : 150F))) {

                View adView = slot.view;

                if (adView != null) {
                    // The inner container is sized to a 1200:627 ratio. For type 2 on a 1080px
                    // screen, the width is 972 and the height is 972*627/1200 = 507. Type 1 leaves
                    // the width at 0, so no resize happens.
                    View containerInAd = adView.findViewById(R.id.aj);
                    if (containerInAd != null) {
                        int width = 0;
                        if (type == 2) {
                            width = (int) (DensityUtils.getScreenWidth(CollageMakerApplication.getInstance()) * 0.9d);
                        } else if (type == 4) {
                            width = DensityUtils.getScreenWidth(CollageMakerApplication.getInstance()) - DensityUtils.dpToPx(CollageMakerApplication.getInstance(), 32);
                        } else if (type == 3) {
                            width = (DensityUtils.getScreenWidth(CollageMakerApplication.getInstance()) - DensityUtils.dpToPx(CollageMakerApplication.getInstance(), 45)) / 2;
                        }
                        if (width != 0) {
                            ViewGroup.LayoutParams params = containerInAd.getLayoutParams();
                            params.width = width;
                            params.height = width * 627 / 1200;
                            containerInAd.setLayoutParams(params);
                        }
                    }

                    // A view can have only one parent, and addView would throw if the ad were
                    // still attached elsewhere.
                    ViewGroup oldParent = (ViewGroup) adView.getParent();
                    if (oldParent != null) {
                        oldParent.removeView(adView);
                    }

                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                    adContainer.setVisibility(View.VISIBLE);

                    adView.setVisibility(View.VISIBLE);

                    // The container starts at 4/5 of the screen height with alpha 0 and animates
                    // to its place with duration 0, so it appears at once.
                    adContainer.setAlpha(0);
                    adContainer.setY(DensityUtils.getScreenHeight(CollageMakerApplication.getInstance()) * 4 / 5);
                    adContainer.animate().translationY(0).alpha(1).setDuration(0).start();

                    success = true;
                }
            } else {
                Analytics.logEvent(CollageMakerApplication.getInstance(), "AD", "显示卡片失败：高度小于150，type = " + type);
                cards.remove(type);
            }

            if (success) {
                // Collage cards get no timed reload after being shown.
                if (type != TYPE_COLLAGE) {
                    refreshHandler.removeMessages(type);
                    refreshHandler.sendEmptyMessageDelayed(type, cardRefreshInterval);
                    loadTimes.put(type, System.currentTimeMillis());
                }
            }
        }
        return success;
    }

    /**
     * Only detaches the view; the slot stays in cards, so a later showCard can reuse it.
     */
    public void recycleCard(int type) {
        CardSlot slot = cards.get(type);
        if (slot != null) {
            ViewUtils.removeFromParent(slot.view);
        }
    }

    /**
     * Cancels queued reloads for the type and marks it pending; a type already pending is not
     * added twice.
     */
    public void suppressRefresh(int index) {
        refreshHandler.removeMessages(index);
        if (!pendingTypes.contains(index)) {
            pendingTypes.add(index);
        }
    }

    /**
     * With no slot, this reloads at once. With a shown view, it reschedules for the remaining
     * time: shown at 1,000,000 ms with a 60,000 ms interval and now 1,045,000, the delay is
     * 15,000, and past 1,060,000 it is 0. A slot still loading gets nothing scheduled.
     */
    public void refreshCard(Integer tag) {
        pendingTypes.remove(tag);
        CardSlot adSlot = cards.get(tag);

        if (adSlot == null) {
            refreshHandler.removeMessages(tag);
            refreshHandler.sendEmptyMessage(tag);
        } else if (adSlot.view != null && loadTimes.get(tag) != null && loadTimes.get(tag) != 0) {
            refreshHandler.removeMessages(tag);
            refreshHandler.sendEmptyMessageDelayed(tag, Math.max(0, loadTimes.get(tag) + cardRefreshInterval - System.currentTimeMillis()));
        }
    }

    /**
     * Does nothing when the check fails, when there is no current activity, or when a slot for the
     * type already exists, whether loading or loaded.
     */
    public void requestCard(int type) {

        if (!com.bumptech.glide.load.f.a(CollageMakerApplication.getInstance())) {
            return;
        }

        if (AppConfig.currentActivity == null) {
            return;
        }

        if (cards.get(type) != null) {
            return;
        }

        try {
            // Boxing makes this remove the type by value, which lifts any suppression.
            pendingTypes.remove(Integer.valueOf(type));
            CardSlot cardSlot = new CardSlot(type);
            cards.put(type, cardSlot);
            loadCardAd(AppConfig.currentActivity, cardSlot);
        } catch (Throwable e) {
            e.printStackTrace();
            CommonUtils.reportCrash(e);
        }
    }

    /**
     * One slot per type; view stays null until a load is accepted.
     */
    class CardSlot {
        public int type;
        public AdLoader adLoader;
        public AdListener listener;
        public View view;

        CardSlot(int type) {
            this.type = type;
        }
    }

    public interface CardReadyListener {
        void onCardReady(int type);
    }
}
