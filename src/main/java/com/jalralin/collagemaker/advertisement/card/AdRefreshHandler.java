/*
 * Reloads one card ad per message, where the message's what value is the card type. It runs on the
 * looper that CardAdManager passes in. It changes the manager's cards map and reads its
 * pendingTypes and failRefreshInterval. When an activity is current, it swaps in a fresh slot and
 * starts loading into it. Otherwise it drops the type's slot and reschedules itself after the fail
 * interval, unless refresh has been suppressed for that type.
 */
package com.jalralin.collagemaker.advertisement.card;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.appdata.AppConfig;

import unnamed.CommonUtils;

class AdRefreshHandler extends Handler {
    final CardAdManager manager;

    AdRefreshHandler(CardAdManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // When this check on the application instance fails, the message is dropped with no
            // reschedule, so this type stops refreshing until another message or call arrives.
            if (!com.bumptech.glide.load.f.a(CollageMakerApplication.getInstance())) {
                return;
            }
            if (AppConfig.currentActivity != null) {
                CardAdManager.CardSlot prevSlot = manager.cards.get(msg.what);
                if (prevSlot != null && prevSlot.adLoader != null) {
                    // The old loader is destroyed before its slot is replaced, because once the
                    // new slot is put, cards no longer holds any reference to it.
                    prevSlot.adLoader.destroy(AppConfig.currentActivity);
                }
                // CardSlot is an inner class, so it must be created through the manager instance.
                CardAdManager.CardSlot slot = manager.new CardSlot(msg.what);
                manager.cards.put(msg.what, slot);
                manager.loadCardAd(AppConfig.currentActivity, slot);
            } else {
                // No activity to load into yet: retry later unless refresh is suppressed
                int what = msg.what;
                manager.cards.remove(what);
                if (!manager.pendingTypes.contains(what)) {
                    // Clearing queued messages for this type first leaves at most one delayed
                    // retry queued by this path.
                    removeMessages(what);
                    sendEmptyMessageDelayed(what, manager.failRefreshInterval);
                }
            }

        } catch (Throwable e) {
            // Any failure is printed and reported rather than escaping handleMessage.
            e.printStackTrace();
            CommonUtils.reportCrash(e);
        }
    }
}
