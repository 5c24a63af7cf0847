/*
 * Filter-item counterpart of StoreBgDetailFragment. updateColorSeekBar passes storeBean.name to
 * the host with code 2, and initContent restores storeBean from saved state through
 * FilterConfig.fromJson. Inside the two image editors one call can reach two fragments. The
 * editor's own filter fragment receives the name only while visible, and any
 * ImageCustomStickerFilterFragment that turns up receives it as well.
 */
package com.jalralin.collagemaker.store;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.BatchEditActivity;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.MainActivity;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeFilterFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCustomStickerFilterFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFilterFragment;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FilterConfig;
import unnamed.Logger;

public class StoreFilterDetailFragment extends StoreDetailFragment {
  @Override
  void updateColorSeekBar() {
    // StoreActivity finishes with the name and code 2 without the f.c calls. MainActivity receives
    // the same pair through openStoreAutoShow after them.
    if (getActivity() instanceof StoreActivity) {
      ((StoreActivity) getActivity()).finishWithResult(storeBean.name, 2);
    } else {
      // Non-StoreActivity hosts get f.c with this class and then StoreFilterFragment before
      // routing.
      f.c((AppCompatActivity) getActivity(), StoreFilterDetailFragment.class);
      f.c((AppCompatActivity) getActivity(), StoreFilterFragment.class);
      if (getActivity() instanceof MainActivity) {
        ((MainActivity) getActivity()).openStoreAutoShow(storeBean.name, 2);
      } else if (getActivity() instanceof ImageEditActivity) {
        // This is not an if/else chain. The filter fragment is updated only while visible, and the
        // sticker filter fragment below is updated whenever f.a returns it, visible or not.
        ImageFilterFragment imageFilterFragment = (ImageFilterFragment) f.a((AppCompatActivity) getActivity(), ImageFilterFragment.class);
        if (imageFilterFragment != null && imageFilterFragment.isVisible()) {
          imageFilterFragment.selectFilterByName(storeBean.name);
        }
        //sticker界面
        ImageCustomStickerFilterFragment imageCustomFilterFragment = (ImageCustomStickerFilterFragment) f
            .a((AppCompatActivity) getActivity(), ImageCustomStickerFilterFragment.class);
        if (imageCustomFilterFragment != null) {
          imageCustomFilterFragment.selectFilterByKey(storeBean.name);
        }
      } else if (getActivity() instanceof ImageFreeActivity) {
        // Same two-target pattern for ImageFreeActivity, with FreeFilterFragment as the
        // visible-only first target.
        FreeFilterFragment freeFilterFragment = (FreeFilterFragment) f
            .a((AppCompatActivity) getActivity(), FreeFilterFragment.class);
        if (freeFilterFragment != null && freeFilterFragment.isVisible()) {
          freeFilterFragment.selectFilterByName(storeBean.name);
        }
        //sticker界面
        ImageCustomStickerFilterFragment imageCustomFilterFragment = (ImageCustomStickerFilterFragment) f
            .a((AppCompatActivity) getActivity(), ImageCustomStickerFilterFragment.class);
        if (imageCustomFilterFragment != null) {
          imageCustomFilterFragment.selectFilterByKey(storeBean.name);
        }
      } else if (getActivity() instanceof BatchEditActivity) {
        ((BatchEditActivity) getActivity()).onFragmentCommand(2,storeBean.name);
      }
    }
  }

  @Override
  void initContent(@Nullable Bundle savedInstanceState) {
    try {
      // Skips the restore when there is no saved state or storeBean is already set.
      if (savedInstanceState == null || storeBean != null) {
        return;
      }
      String storeAreaString = savedInstanceState.getString("mStoreBean");
      if (!TextUtils.isEmpty(storeAreaString)) {
        Logger.debug(getLogTag(), "restore storeFilterBean from bundle");
        // The bundle JSON is parsed as FilterConfig here, where the background page uses
        // StoreAsset. Both results are stored in storeBean.
        storeBean = FilterConfig.fromJson(new JSONObject(storeAreaString));
      }
    } catch (JSONException e) {
      // A JSONException is only logged, and storeBean stays null.
      e.printStackTrace();
      Logger.debug(getLogTag(), "restore storeFilterBean occur exception");
    }
  }

  @Override
  protected String getLogTag() {
    return "StoreFilterDetailFragment";
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    // Only delegates; the filter page adds no view setup of its own.
    super.onViewCreated(view, savedInstanceState);
  }
}
