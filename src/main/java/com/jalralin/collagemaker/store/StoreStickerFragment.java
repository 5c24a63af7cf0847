/*
 * Sticker store list. It fills its items from CloudStoreManager's sticker list, filtered by the
 * fromTag set through refreshItemProgress or restored from the "mFrom" key. Using an item returns
 * a type code to a StoreActivity, or selects the panel in StickerFragment and TattooFragment. The
 * "STORE_AUTOSHOW_NAME" argument opens a StoreStickerDetailFragment for the matching item once,
 * when the view is created or later when an unlock callback reports isUnlock as true.
 */
package com.jalralin.collagemaker.store;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.MainActivity;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.StickerFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.TattooFragment;

import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.DensityUtils;
import unnamed.LogBuilder;
import unnamed.ViewUtils;
import unnamed.StoreItem;
import unnamed.CloudStoreSticker;

public class StoreStickerFragment extends BaseStoreFragment {
    @Override
    protected int getHeaderCount() {
        return 2;
    }

    @Override
    protected int getHeaderHeight() {
        return DensityUtils.dpToPx(getContext(), 15);
    }

    @Override
    protected List<StoreItem> getStoreItems() {
        return CloudStoreManager.getInstance().getStickerList();
    }

    @Override
    protected StoreDetailFragment createDetailFragment() {
        return new StoreStickerDetailFragment();
    }

    @Override
    protected int getItemSpacing() {
        // Spacing is 20 dp here, compared with 10 dp in the font list.
        return DensityUtils.dpToPx(getContext(), 20);
    }

    @Override
    protected void onUseItem(StoreItem item) {
        if (getActivity() instanceof StoreActivity) {
            // The mapping matches the detail page: stickerType 1 gives 0 and any other type gives
            // 1.
            int storeType = ((CloudStoreSticker) item).stickerType == 1 ? 0 : 1;
            ((StoreActivity) getActivity()).finishWithResult(item.name, storeType);
        } else {
            StickerFragment stickerFragment = (StickerFragment) f.a((AppCompatActivity) getActivity(), StickerFragment.class);
            if (stickerFragment != null) {
                stickerFragment.selectPanelByName(item.name);
            }
            TattooFragment tattooFragment = (TattooFragment) f.a((AppCompatActivity) getActivity(), TattooFragment.class);
            if (tattooFragment != null) {
                tattooFragment.selectPanelByName(item.name);
            }
            // f.c runs after both panel lookups, whether or not either fragment was found.
            f.c((AppCompatActivity) getActivity(), StoreStickerFragment.class);
        }
    }

    @Override
    protected void setItems(List<StoreItem> itemList) {
        // For example, with fromTag "StickerFragment" and items of types 1, 2, 1 (id -1) and 3,
        // only the first is kept. With "TattooFragment" only type 2 items are kept, and any other
        // tag, including the default "", keeps every item whose id is not -1.
        this.items.clear();
        for (StoreItem item : itemList) {
            if (item.id != -1) {
                if (this.fromTag.equals("StickerFragment")) {
                    if (((CloudStoreSticker) item).stickerType == 1) {
                        this.items.add(item);
                    }
                } else if (this.fromTag.equals("TattooFragment")) {
                    if (((CloudStoreSticker) item).stickerType == 2) {
                        this.items.add(item);
                    }
                } else {
                    this.items.add(item);
                }
            }
        }
    }

    /**
     * Defaults to "" so the equals checks in setItems never meet null before a tag is set.
     */
    private String fromTag = "";
    private String autoShowName;

    /**
     * setItems reads fromTag in onCreate, so the tag takes effect only if set before then; a saved
     * "mFrom" value replaces it.
     */
    public void refreshItemProgress(String tag) {
        fromTag = tag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("mFrom")) {
            this.fromTag = savedInstanceState.getString("mFrom", "");
        }
        List<StoreItem> itemList = getStoreItems();
        // Registering in onCreate lets onUnlockChanged retry the pending auto-show after the list
        // was empty at view creation.
        CloudStoreManager.getInstance().addUnlockListener(this);
        if (itemList.isEmpty()) {
            CloudStoreManager.getInstance().refreshStore();
        } else {
            setItems(itemList);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving fromTag lets onCreate restore the same filter after recreation.
        if (outState != null) {
            outState.putString("mFrom", fromTag);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            autoShowName = bundle.getString("STORE_AUTOSHOW_NAME");
        }
        // The auto-show name is stored before this check, so it survives for a later
        // onUnlockChanged retry.
        if (items == null) {
            return;
        }
        titleView.setText(R.string.my);
        ViewUtils.capitalizeFirst(titleView, getContext());
        openAutoShowItem();
    }

    private void openAutoShowItem() {
        if (this.autoShowName != null && this.items != null) {
            for (StoreItem item : this.items) {
                // Matching ignores case and takes only the first hit. Clearing autoShowName before
                // committing stops later calls from opening a second detail page.
                if (item.name.equalsIgnoreCase(autoShowName)) {
                    autoShowName = null;
                    FragmentTransaction ft =
                            LogBuilder.beginTransaction(this, R.anim.q, R.anim.r, R.anim.q, R.anim.r);
                    StoreDetailFragment fragment = new StoreStickerDetailFragment();
                    fragment.setup(item, false, false, MainActivity.class.getSimpleName());
                    // The detail page is added to container R.id.jx with a back-stack entry, so
                    // going back returns to this list.
                    ft.add(R.id.jx, fragment, "商店").addToBackStack(null).commitAllowingStateLoss();
                    break;
                }
            }
        }
    }

    @Override
    protected void bindItemLabel(TextView tvLabel, int position) {
        ViewUtils.setVisibleOrGone(tvLabel, true);
        // The label is always shown, with R.string.mx formatted using the position argument.
        ViewUtils.setTextIfNotEmpty(tvLabel, getString(R.string.mx, position));
    }

    @Override
    public void onUnlockChanged(int position, boolean isUnlock) {
        super.onUnlockChanged(position, isUnlock);
        // A lock change, or an unlock while items is null, runs only the superclass handling.
        if (isUnlock && items != null) {
            openAutoShowItem();
        }
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.e6;
    }

    @Override
    protected String getPageName() {
        return "StoreStickerFragment";
    }
}
