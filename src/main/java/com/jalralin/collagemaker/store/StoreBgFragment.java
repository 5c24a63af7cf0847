/*
 * Background-item list page built on BaseStoreFragment. The overrides give the base the manager's
 * background list, spacing and header values, the item layout, the detail fragment to open, and
 * what happens when an item is used. onCreate shows the cached list, or asks CloudStoreManager to
 * refresh the store when the list is empty. onUseItem sends the chosen item's name to the host
 * screen along routes close to those in StoreBgDetailFragment, with code 4 for StoreActivity and
 * BatchEditActivity.
 */
package com.jalralin.collagemaker.store;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.BatchEditActivity;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBgListFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBgRatioBorderFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageBgListFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCollageFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFrameFragment;

import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.DensityUtils;
import unnamed.ViewUtils;
import unnamed.StoreItem;

public class StoreBgFragment extends BaseStoreFragment {
  @Override
  protected int getHeaderHeight() {
    // 15 dp turned into pixels through DensityUtils.dpToPx; on a screen of density 3.0 that is 45
    // px.
    return DensityUtils.dpToPx(getContext(), 15.0F);
  }

  @Override
  protected String getPageName() {
    return "StoreBgFragment";
  }

  @Override
  protected List<StoreItem> getStoreItems() {
    // Read from the CloudStoreManager singleton on each call. onCreate calls isEmpty on the
    // result, so it must not be null.
    return CloudStoreManager.getInstance().getBgList();
  }

  @Override
  protected StoreDetailFragment createDetailFragment() {
    return new StoreBgDetailFragment();
  }

  @Override
  protected int getItemSpacing() {
    return DensityUtils.dpToPx(getContext(), 20.0F);
  }

  @Override
  protected void onUseItem(StoreItem item) {
    // f.c runs with this class before any routing, including the StoreActivity route, which the
    // detail fragment handles without f.c.
    f.c((AppCompatActivity) getActivity(), StoreBgFragment.class);
    // There is no MainActivity route here; for a host type not listed, only the f.c call takes
    // effect.
    if (getActivity() instanceof StoreActivity) {
      ((StoreActivity) getActivity()).finishWithResult(item.name, 4);
    } else if (getActivity() instanceof ImageEditActivity) {
      // A visible collage fragment wins, and its background list is found as a child by class-name
      // tag.
      ImageCollageFragment imageCollageFragment = (ImageCollageFragment) f.a((AppCompatActivity) getActivity(), ImageCollageFragment.class);
      if (imageCollageFragment != null && imageCollageFragment.isVisible()) {
        Fragment bgFragment = imageCollageFragment.getChildFragmentManager().findFragmentByTag(ImageBgListFragment.class.getName());
        ImageBgListFragment imageBgListFragment = (ImageBgListFragment) (bgFragment == null ? null : bgFragment);
        if (imageBgListFragment != null) {
          imageBgListFragment.selectBgByKey(item.name);
        }
      } else {
        // Next comes a top-level background list. Only when f.a returns null for it does a frame
        // fragment receive the name.
        ImageBgListFragment imageBgListFragment = (ImageBgListFragment) f.a((AppCompatActivity) getActivity(), ImageBgListFragment.class);
        if (imageBgListFragment != null) {
          imageBgListFragment.selectBgByKey(item.name);
        } else {
          ImageFrameFragment imageFrameFragment = (ImageFrameFragment) f.a((AppCompatActivity) getActivity(), ImageFrameFragment.class);
          if (imageFrameFragment != null) {
            imageFrameFragment.selectBackgroundItem(item.name);
          }
        }
      }
    } else if (getActivity() instanceof ImageFreeActivity) {
      FreeBgRatioBorderFragment freeBgRatioBorderFragment = (FreeBgRatioBorderFragment) f.a((AppCompatActivity) getActivity(), FreeBgRatioBorderFragment.class);
      // Here the border fragment must also be visible. Otherwise the top-level list is tried,
      // again only while visible.
      if (freeBgRatioBorderFragment != null && freeBgRatioBorderFragment.isVisible()) {
        Fragment freeBgListFragmentTemp = freeBgRatioBorderFragment.getChildFragmentManager().findFragmentByTag(FreeBgListFragment.class.getName());
        FreeBgListFragment freeBgListFragment = (FreeBgListFragment) (freeBgListFragmentTemp == null ? null : freeBgListFragmentTemp);
        if (freeBgListFragment != null)
          freeBgListFragment.openBgByKey(item.name);
      } else {
        FreeBgListFragment freeBgListFragment = (FreeBgListFragment) f.a((AppCompatActivity) getActivity(), FreeBgListFragment.class);
        if (freeBgListFragment != null && freeBgListFragment.isVisible())
          freeBgListFragment.openBgByKey(item.name);
      }
    } else if (getActivity() instanceof BatchEditActivity) {
      ((BatchEditActivity) getActivity()).onFragmentCommand(4,item.name );
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    List<StoreItem> items = getStoreItems();
    // An empty list triggers refreshStore and leaves setItems uncalled here; a non-empty list is
    // handed to the base at once.
    if (items.isEmpty()) {
      CloudStoreManager.getInstance().refreshStore();
    } else {
      setItems(items);
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    titleView.setText(R.string.n7);
    // The title from R.string.n7 is set after super.onViewCreated and then passed to
    // ViewUtils.capitalizeFirst.
    ViewUtils.capitalizeFirst(titleView, getContext());
  }

  @Override
  protected void bindItemLabel(TextView textView, int itemCount) {
    ViewUtils.setVisibleOrGone(textView, true);
    // itemCount fills the format argument of R.string.bi; the label is made visible just before.
    ViewUtils.setTextIfNotEmpty(textView, getString(R.string.bi, itemCount));
  }

  @Override
  protected int getItemLayoutRes() {
    // The same item layout, R.layout.e6, is used by StoreFilterFragment.
    return R.layout.e6;
  }

  @Override
  protected int getHeaderCount() {
    // Two header positions, as in StoreFilterFragment.
    return 2;
  }
}
