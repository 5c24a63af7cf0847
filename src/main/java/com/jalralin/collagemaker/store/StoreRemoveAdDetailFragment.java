/*
 * Store page describing the remove-ads purchase. When the view is created, it picks title and
 * subtitle from the store's extra config for the app language, then "en", then string resources.
 * It also sizes a banner from the screen width and passes itself to f.a as a preference listener.
 * The price button either shows a disabled bought state or a clickable price that starts
 * buyProduct. A change to the remove-ads preference key rebuilds the button and refreshes every
 * BaseStoreFragment in the activity.
 */
package com.jalralin.collagemaker.store;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.CollageMakerApplication;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.DensityUtils;
import unnamed.StoreItem;
import unnamed.StoreLocaleInfo;
import unnamed.StickerDisplayInfo;
import unnamed.EffectAdjustFragment;
import unnamed.Logger;

public class StoreRemoveAdDetailFragment extends EffectAdjustFragment
        implements View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Set in onViewCreated; refreshRemoveAdsButton returns early while it is still null.
     */
    private TextView priceButton;
    private AppCompatImageView removeAdsIcon;

    @Override
    protected String getLogTag() {
        return "StoreRemoveAdDetailFragment";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cz;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String title = null;
        String subTitle = null;
        StoreItem storeItem = CloudStoreManager.getInstance().getExtraConfig();
        // Each text falls back on its own. For example, if the app language has title "X" but an
        // empty subtitle, and "en" has subtitle "Y", the result is "X" and "Y". Anything still
        // empty uses R.string.k0 or R.string.k2.
        if (storeItem != null && storeItem.localeInfo != null) {
            StoreLocaleInfo localeInfo = storeItem.localeInfo;
            String appLanguage = DensityUtils.getLanguage(view.getContext());
            StickerDisplayInfo displayInfo = localeInfo.displayInfos.get(appLanguage);
            StickerDisplayInfo defaultDisplayInfo = localeInfo.displayInfos.get("en");
            if (displayInfo != null) {
                title = displayInfo.title;
                subTitle = displayInfo.subtitle;
            }
            if (TextUtils.isEmpty(title) && defaultDisplayInfo != null) {
                title = defaultDisplayInfo.title;
            }
            if (TextUtils.isEmpty(subTitle) && defaultDisplayInfo != null) {
                subTitle = defaultDisplayInfo.subtitle;
            }
        }

        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.k0);
        }

        if (TextUtils.isEmpty(subTitle)) {
            subTitle = getString(R.string.k2);
        }

        priceButton = (TextView) view.findViewById(R.id.dc);
        removeAdsIcon = (AppCompatImageView) view.findViewById(R.id.kx);
        // The button is refreshed right after both views are found, because refreshRemoveAdsButton
        // touches removeAdsIcon as well as priceButton.
        refreshRemoveAdsButton();

        final TextView subTitleText = (TextView) view.findViewById(R.id.wf);
        final TextView titleTextView = (TextView) view.findViewById(R.id.xu);
        final AppCompatImageView banner = (AppCompatImageView) view.findViewById(R.id.m3);
        // The height is set inside post so it runs after the view is attached. For example, a
        // 1080-pixel screen width gives int(1080 × 0.54933333) = 593.
        banner.post(() -> {
            int bannerHeight = (int) (DensityUtils.getScreenWidth(getContext()) * 0.54933333f);
            banner.getLayoutParams().height = bannerHeight;
        });
        titleTextView.setText(title);
        subTitleText.setText(subTitle);
        View cancel = view.findViewById(R.id.d7);
        cancel.setOnClickListener(this);
        // This is paired with f.b(this) in onDestroyView, so every view created hands the fragment
        // to f.a once and every view destroyed hands it to f.b.
        f.a((SharedPreferences.OnSharedPreferenceChangeListener) this);
    }

    private void refreshRemoveAdsButton() {
        if (priceButton == null) {
            return;
        }
        boolean isBought = f.f(CollageMakerApplication.getInstance());
        // In the bought state the button loses its text, listener and enabled state, so it can no
        // longer start a purchase. The icon is shown only in this state.
        if (isBought) {
            priceButton.setText(null);
            priceButton.setOnClickListener(null);
            priceButton.setEnabled(false);

            removeAdsIcon.setVisibility(View.VISIBLE);
        } else {
            removeAdsIcon.setVisibility(View.GONE);

            StoreItem storeItem = CloudStoreManager.getInstance().getExtraConfig();
            // 默认价格为 2.99
            String price = null;
            // The price follows the same lookup as the titles: app language first, then "en", then
            // the fixed string.
            if (storeItem != null && storeItem.localeInfo != null) {
                StoreLocaleInfo localeInfo = storeItem.localeInfo;
                String appLanguage = DensityUtils.getLanguage(getActivity());
                StickerDisplayInfo displayInfo = localeInfo.displayInfos.get(appLanguage);
                StickerDisplayInfo defaultDisplayInfo = localeInfo.displayInfos.get("en");
                if (displayInfo != null) {
                    price = displayInfo.price;
                }
                if (TextUtils.isEmpty(price) && defaultDisplayInfo != null) {
                    price = defaultDisplayInfo.price;
                }
            }
            if (TextUtils.isEmpty(price)) {
                price = "$2.99";
            }

            // The label is R.string.k1 formatted with CloudStoreManager's display text for the
            // remove-ads product id, given the resolved price as fallback.
            priceButton.setText(getString(R.string.k1, CloudStoreManager.getInstance()
                    .getDisplayText("photogridmaker.photocollagemaker.photogrid.removeads", price, false)));
            priceButton.setOnClickListener(this);
            priceButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks arriving after detach or while the activity finishes are dropped, since both
        // branches need the activity.
        if (!isAdded() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        switch (view.getId()) {
            case R.id.d7:
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // The removal uses commitAllowingStateLoss, so it does not throw when run after
                // the activity saved its state.
                ft.setCustomAnimations(0, R.anim.r).remove(this).commitAllowingStateLoss();
                break;
            case R.id.dc:
                CloudStoreManager.getInstance().buyProduct(getActivity(), "photogridmaker.photocollagemaker.photogrid.removeads");
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        f.b(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Logger.debug(getLogTag(), "onSharedPreferenceChanged key = " + key);
        // Other keys only log. For this key, the button is rebuilt, and each BaseStoreFragment in
        // the activity's manager refreshes its items.
        if ("photogridmaker.photocollagemaker.photogrid.removeads".equals(key)) {
            refreshRemoveAdsButton();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment instanceof BaseStoreFragment) {
                    ((BaseStoreFragment) fragment).refreshItems();
                }
            }
        }
    }
}
