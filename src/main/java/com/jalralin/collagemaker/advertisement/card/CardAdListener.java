/*
 * Receives load results for one card slot and reports them back to CardAdManager. It copies the
 * slot's type when constructed and keys every manager lookup by that type, so it acts on whichever
 * slot currently holds the type. A loaded view that passes the height rule is stored and announced
 * through the manager's CardReadyListener. A failed or too-short load removes the type's entry and
 * schedules a retry after failRefreshInterval, unless the type is in pendingTypes.
 */
package com.jalralin.collagemaker.advertisement.card;

import android.content.Context;
import android.view.View;

import com.jalralin.collagemaker.CollageMakerApplication;

import unnamed.AdListener;
import unnamed.DensityUtils;
import unnamed.Logger;
import unnamed.NamedText;
import unnamed.ViewUtils;

class CardAdListener implements AdListener {
    int type;
    final CardAdManager manager;
    final CardAdManager.CardSlot slot;

    CardAdListener(CardAdManager manager, CardAdManager.CardSlot slot) {
        this.manager = manager;
        this.slot = slot;
        this.type = slot.type;
    }

    @Override
    public void onAdClicked(Context context) {
    }

    @Override
    public void onAdLoaded(Context context, View view) {
        Logger.info("CardAdManager", "onAdLoad type = " + type);
        // Collage cards are accepted at any height; other types need a view taller than 150dp, so
        // at a density of 3.0 (150dp = 450px) a 400px view is rejected.
        if (type != CardAdManager.TYPE_COLLAGE && ViewUtils.measureView(view)[1] <= DensityUtils.dpToPx(CollageMakerApplication.getInstance(), 150F)) {
            manager.cards.remove(type);
            // This follows the same suppression rule as AdRefreshHandler: no retry is queued while
            // the type is pending.
            if (!manager.pendingTypes.contains(type)) {
                manager.refreshHandler.removeMessages(type);
                manager.refreshHandler.sendEmptyMessageDelayed(type, manager.failRefreshInterval);
            }
        } else {
            CardAdManager.CardSlot cardSlot = manager.cards.get(type);
            // If no slot holds the type, the view is dropped but the listener is still notified.
            if (cardSlot != null) {
                cardSlot.view = view;
            }
            if (manager.listener != null) {
                manager.listener.onCardReady(type);
            }
        }

    }

    @Override
    public void onAdLoadFailed(Context context, NamedText error) {
        Logger.info("CardAdManager", "onAdLoadFailed type = " + type);
        manager.cards.remove(type);
        if (!manager.pendingTypes.contains(type)) {
            manager.refreshHandler.removeMessages(type);
            manager.refreshHandler.sendEmptyMessageDelayed(type, manager.failRefreshInterval);
        }
    }
}
