/*
 * Filter-item list page built on BaseStoreFragment. The overrides give the base
 * CloudStoreManager's filter list, spacing and header sizes, the shared item layout, and
 * StoreFilterDetailFragment as the detail page. onCreate shows the cached list, or asks
 * CloudStoreManager to refresh the store when it is empty. onUseItem routes the chosen name to the
 * host with code 2 for StoreActivity and BatchEditActivity. In the image editors both a visible
 * filter fragment and a sticker filter fragment may receive the name.
 */
package com.jalralin.collagemaker.store;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.BatchEditActivity;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeFilterFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCustomStickerFilterFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFilterFragment;

import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.DensityUtils;
import unnamed.ViewUtils;
import unnamed.StoreItem;

public class StoreFilterFragment extends BaseStoreFragment {
  @Override
  protected int getItemSpacing() {
    // 20 dp converted through DensityUtils.dpToPx, for example 60 px at density 3.0.
    return DensityUtils.dpToPx(getContext(), 20.0F);
  }

  @Override
  protected String getPageName() {
    return "StoreFilterFragment";
  }

  @Override
  protected int getHeaderHeight() {
    // 15 dp for the header, the same value the background page uses.
    return DensityUtils.dpToPx(getContext(), 15.0F);
  }

  @Override
  protected List<StoreItem> getStoreItems() {
    // Read from the singleton on every call. onCreate calls isEmpty on it, so a null list would
    // fail there.
    return CloudStoreManager.getInstance().getFilterList();
  }

  @Override
  protected StoreDetailFragment createDetailFragment() {
    return new StoreFilterDetailFragment();
  }

  @Override
  protected void onUseItem(StoreItem item) {
    // f.c with this class runs before routing on every host, StoreActivity included.
    f.c((AppCompatActivity) getActivity(), StoreFilterFragment.class);
    // There is no MainActivity route here; other unlisted hosts get only the f.c call.
    if (getActivity() instanceof StoreActivity) {
      ((StoreActivity) getActivity()).finishWithResult(item.name, 2);
    } else if (getActivity() instanceof ImageEditActivity) {
      ImageFilterFragment imageFilterFragment = (ImageFilterFragment) f.a((AppCompatActivity) getActivity(), ImageFilterFragment.class);
      // Updated only while visible. The sticker filter fragment below is tried independently, so
      // both can receive the same name.
      if (imageFilterFragment != null && imageFilterFragment.isVisible()) {
        imageFilterFragment.selectFilterByName(item.name);
      }
      //sticker界面
      ImageCustomStickerFilterFragment imageCustomFilterFragment = (ImageCustomStickerFilterFragment) f
          .a((AppCompatActivity) getActivity(), ImageCustomStickerFilterFragment.class);
      // No visibility check: a sticker filter fragment returned by f.a gets the name even when
      // hidden.
      if (imageCustomFilterFragment != null) {
        imageCustomFilterFragment.selectFilterByKey(item.name);
      }
    } else if (getActivity() instanceof ImageFreeActivity) {
      FreeFilterFragment freeFilterFragment = (FreeFilterFragment) f
          .a((AppCompatActivity) getActivity(), FreeFilterFragment.class);
      // For ImageFreeActivity, FreeFilterFragment takes the visible-only role that
      // ImageFilterFragment has above.
      if (freeFilterFragment != null && freeFilterFragment.isVisible()) {
        freeFilterFragment.selectFilterByName(item.name);
      }
      //sticker界面
      ImageCustomStickerFilterFragment imageCustomFilterFragment = (ImageCustomStickerFilterFragment) f
          .a((AppCompatActivity) getActivity(), ImageCustomStickerFilterFragment.class);
      if (imageCustomFilterFragment != null) {
        imageCustomFilterFragment.selectFilterByKey(item.name);
      }
    } else if (getActivity() instanceof BatchEditActivity) {
      ((BatchEditActivity) getActivity()).onFragmentCommand(2, item.name);
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    List<StoreItem> items = getStoreItems();
    // An empty list starts refreshStore instead of calling setItems; a non-empty list is shown
    // straight away.
    if (items.isEmpty()) {
      CloudStoreManager.getInstance().refreshStore();
    } else {
      setItems(items);
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    titleView.setText(R.string.eu);
    // The R.string.eu title, set after super.onViewCreated, is then passed through
    // ViewUtils.capitalizeFirst.
    ViewUtils.capitalizeFirst(titleView, getContext());
  }

  @Override
  protected void bindItemLabel(TextView textView, int itemCount) {
    ViewUtils.setVisibleOrGone(textView, true);
    // The label is forced visible, then given R.string.ew formatted with itemCount.
    ViewUtils.setTextIfNotEmpty(textView, getString(R.string.ew, itemCount));
  }

  @Override
  protected int getItemLayoutRes() {
    // Same item layout, R.layout.e6, as StoreBgFragment.
    return R.layout.e6;
  }

  @Override
  protected int getHeaderCount() {
    // Two header positions, matching the background page.
    return 2;
  }


}
