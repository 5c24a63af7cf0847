/*
 * StoreDetailFragment subclass for background items. updateColorSeekBar hands storeBean.name to
 * the screen that hosts the fragment, and initContent rebuilds storeBean from saved state. The
 * hand-off picks a route by the host activity's type. Inside the image editors it also picks a
 * route by which background or frame fragment turns up, and the first match receives the name. On
 * the StoreActivity, MainActivity and BatchEditActivity routes, code 4 is passed along with the
 * name.
 */
package com.jalralin.collagemaker.store;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.BatchEditActivity;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.MainActivity;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBgListFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBgRatioBorderFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageBgListFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCollageFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFrameFragment;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger;
import unnamed.StoreAsset;

public class StoreBgDetailFragment extends StoreDetailFragment {
    @Override
    void updateColorSeekBar() {
        // A StoreActivity host ends with the name and code 4 as its result, and no f.c calls run
        // on that route.
        if (getActivity() instanceof StoreActivity) {
            ((StoreActivity) getActivity()).finishWithResult(storeBean.name, 4);
        } else {
            // Every other host first gets two f.c calls, with this class and then StoreBgFragment,
            // before the name is routed.
            f.c((AppCompatActivity) getActivity(), StoreBgDetailFragment.class);
            f.c((AppCompatActivity) getActivity(), StoreBgFragment.class);
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).openStoreAutoShow(storeBean.name, 4);
            } else if (getActivity() instanceof ImageEditActivity) {
                // In ImageEditActivity the collage fragment comes first. When it is returned and
                // visible, the background list is looked up among its children by the class-name
                // tag; otherwise the top-level fallbacks below run.
                ImageCollageFragment imageCollageFragment = (ImageCollageFragment) f.a((AppCompatActivity) getActivity(), ImageCollageFragment.class);
                if (imageCollageFragment != null && imageCollageFragment.isVisible()) {
                    Fragment bgFragment = imageCollageFragment.getChildFragmentManager().findFragmentByTag(ImageBgListFragment.class.getName());
                    // The conditional yields bgFragment either way. A null passes the cast, so a
                    // missing child simply skips selection.
                    ImageBgListFragment imageBgListFragment = (ImageBgListFragment) (bgFragment == null ? null : bgFragment);
                    if (imageBgListFragment != null) {
                        imageBgListFragment.selectBgByKey(storeBean.name);
                    }
                } else {
                    // Fallback order: a background list returned by f.a first. Only when that is
                    // null does a frame fragment take the name through selectBackgroundItem.
                    ImageBgListFragment imageBgListFragment = (ImageBgListFragment) f.a((AppCompatActivity) getActivity(), ImageBgListFragment.class);
                    if (imageBgListFragment != null)
                        imageBgListFragment.selectBgByKey(storeBean.name);
                    else {
                        ImageFrameFragment imageFrameFragment = (ImageFrameFragment) f.a((AppCompatActivity) getActivity(), ImageFrameFragment.class);
                        if (imageFrameFragment != null)
                            imageFrameFragment.selectBackgroundItem(storeBean.name);
                    }
                }

            } else if (getActivity() instanceof ImageFreeActivity) {
                // On this route only the border fragment's presence is checked, not its
                // visibility. When it exists, its child list is searched.
                FreeBgRatioBorderFragment freeBgRatioBorderFragment = (FreeBgRatioBorderFragment) f.a((AppCompatActivity) getActivity(), FreeBgRatioBorderFragment.class);
                if (freeBgRatioBorderFragment != null) {
                    Fragment freeBgListFragmentTemp = freeBgRatioBorderFragment.getChildFragmentManager().findFragmentByTag(FreeBgListFragment.class.getName());
                    FreeBgListFragment freeBgListFragment = (FreeBgListFragment) (freeBgListFragmentTemp == null ? null : freeBgListFragmentTemp);
                    if (freeBgListFragment != null)
                        freeBgListFragment.openBgByKey(storeBean.name);
                } else {
                    FreeBgListFragment freeBgListFragment = (FreeBgListFragment) f.a((AppCompatActivity) getActivity(), FreeBgListFragment.class);
                    // Without a border fragment, a top-level list gets the name only while it is
                    // visible.
                    if (freeBgListFragment != null && freeBgListFragment.isVisible())
                        freeBgListFragment.openBgByKey(storeBean.name);
                }
            } else if (getActivity() instanceof BatchEditActivity) {
                ((BatchEditActivity) getActivity()).onFragmentCommand(4, storeBean.name);
            }
        }
    }

    @Override
    void initContent(@Nullable Bundle savedInstanceState) {
        try {
            // Restores only when saved state exists and no bean is set yet, so an existing bean is
            // never overwritten.
            if (savedInstanceState == null || storeBean != null) {
                return;
            }
            String storeAreaString = savedInstanceState.getString("mStoreBean");
            // A missing or empty "mStoreBean" entry leaves storeBean null.
            if (!TextUtils.isEmpty(storeAreaString)) {
                Logger.debug(getLogTag(), "restore storeBgBean from bundle");
                storeBean = StoreAsset.fromJson(new JSONObject(storeAreaString));
            }
        } catch (JSONException e) {
            // Only JSONException is caught; malformed JSON is logged and storeBean stays null.
            e.printStackTrace();
            Logger.debug(getLogTag(), "restore storeBgBean occur exception");
        }
    }


    @Override
    protected String getLogTag() {
        // Tag used by the Logger.debug calls in initContent.
        return "StoreBgDetailFragment";
    }
}
