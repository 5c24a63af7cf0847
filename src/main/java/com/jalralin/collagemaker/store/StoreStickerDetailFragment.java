/*
 * Sticker detail page for the store. Its action first calls f.c for both this class and
 * StoreStickerFragment, then turns the sticker's type into a result code. The name goes to a
 * StoreActivity or to MainActivity.openStoreAutoShow; in any other host, it selects the panel in
 * whichever of StickerFragment and TattooFragment f.a returns. initContent restores the bean from
 * saved JSON the same way the font detail page does.
 */
package com.jalralin.collagemaker.store;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.MainActivity;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.TattooFragment;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CloudStoreSticker;
import unnamed.Logger;

public class StoreStickerDetailFragment extends StoreDetailFragment {
    @Override
    protected String getLogTag() {
        return "StoreStickerDetailFragment";
    }

    @Override
    void updateColorSeekBar() {
        // Both f.c calls run before the host check, so they happen in all three branches.
        f.c((AppCompatActivity) getActivity(), StoreStickerDetailFragment.class);
        f.c((AppCompatActivity) getActivity(), StoreStickerFragment.class);
        if (getActivity() instanceof StoreActivity) {
            StoreActivity storeActivity = (StoreActivity) getActivity();
            // Only stickerType 1 maps to 0; type 2 or any other value maps to 1. This assumes the
            // bean is a CloudStoreSticker, so the cast fails for other bean types.
            int storeType = ((CloudStoreSticker) this.storeBean).stickerType == 1 ? 0 : 1;
            storeActivity.finishWithResult(this.storeBean.name, storeType);
        } else if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            // MainActivity gets the same result type (0 sticker, 1 tattoo).
            mainActivity.openStoreAutoShow(this.storeBean.name, ((CloudStoreSticker) this.storeBean).stickerType == 1 ? 0 : 1);
        } else {
            // Both fragments are looked up independently, so if both exist, each selects the panel
            // with the same name.
            StickerFragment fragmentByTag = (StickerFragment) f.a((AppCompatActivity) getActivity(), StickerFragment.class);
            if (fragmentByTag != null) {
                fragmentByTag.selectPanelByName(this.storeBean.name);
            }
            TattooFragment tattooByTag = (TattooFragment) f.a((AppCompatActivity) getActivity(), TattooFragment.class);
            if (tattooByTag != null) {
                tattooByTag.selectPanelByName(this.storeBean.name);
            }
        }
    }

    @Override
    void initContent(@Nullable Bundle savedInstanceState) {
        try {
            // The bundle is used only when no bean is set. Malformed JSON leaves storeBean null.
            if (savedInstanceState != null && this.storeBean == null) {
                String json = savedInstanceState.getString("mStoreBean");
                if (!TextUtils.isEmpty(json)) {
                    Logger.debug(getLogTag(), "restore storeStickerBean from bundle");
                    this.storeBean = CloudStoreSticker.fromJson(new JSONObject(json));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.debug(getLogTag(), "restore storeStickerBean occur exception");
        }
    }
}
