/*
 * Font detail page for the store. Its action logs a click, then either returns the font name to a
 * StoreActivity with result type 3, or passes the bean through f.a to the TextFontPanel inside a
 * visible ImageTextFragment. initContent rebuilds the bean from the saved "mStoreBean" JSON only
 * when no bean is set, so a bean assigned earlier is kept.
 */
package com.jalralin.collagemaker.store;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageTextFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.TextFontPanel;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Analytics;
import unnamed.StoreStickerItem;
import unnamed.Logger;

public class StoreFontDetailFragment extends StoreDetailFragment {

    @Override
    protected String getLogTag() {
        return "StoreFontDetailFragment";
    }

    @Override
    void updateColorSeekBar() {
        // The event is logged before the host check, so it is sent on every call, whichever branch
        // follows.
        Analytics.logEvent(getActivity(), "Click_Use", "FontDetail");
        if (getActivity() instanceof StoreActivity) {
            ((StoreActivity) getActivity()).finishWithResult(
                    this.storeBean.name, 3);
        } else {
            // Only a StoreStickerItem can be converted by f.a for the panel; any other bean type
            // does nothing here beyond the log.
            if (this.storeBean instanceof StoreStickerItem) {
                f.c((AppCompatActivity) getActivity(), StoreFontDetailFragment.class);
                f.c((AppCompatActivity) getActivity(), StoreFontFragment.class);
                ImageTextFragment fragment =
                        (ImageTextFragment) f.a((AppCompatActivity) getActivity(), ImageTextFragment.class);
                // The panel is found by its class name used as a tag in the ImageTextFragment's
                // child manager. An absent or invisible ImageTextFragment, or a missing panel,
                // skips applying without error.
                if(fragment != null && fragment.isVisible()) {
                    Fragment targetFragment = fragment.getChildFragmentManager()
                            .findFragmentByTag(TextFontPanel.class.getName());
                    TextFontPanel fontPanel = (TextFontPanel) targetFragment;
                    if(fontPanel != null) {
                        fontPanel.onSpecialFontApplied(f.a((StoreStickerItem) this.storeBean));
                    }
                }
            }
        }
    }

    @Override
    void initContent(@Nullable Bundle savedInstanceState) {
        try {
            // A missing or empty string leaves the bean null, and a JSONException is caught and
            // logged, so malformed data also leaves it unchanged.
            if (savedInstanceState != null && this.storeBean == null) {
                String json = savedInstanceState.getString("mStoreBean");
                if (!TextUtils.isEmpty(json)) {
                    Logger.debug(getLogTag(), "restore storeFontBean from bundle");
                    this.storeBean = StoreStickerItem.fromJson(new JSONObject(json));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.debug(getLogTag(), "restore storeFontBean occur exception");
        }
    }

}
