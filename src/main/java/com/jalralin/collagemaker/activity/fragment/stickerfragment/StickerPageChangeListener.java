/*
 * Page listener for the sticker ViewPager. Every page selection writes the new index to the app's
 * preferences under "DefaultStickerPager". The write uses apply, so it finishes in the background
 * instead of blocking the UI thread.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import androidx.viewpager.widget.ViewPager;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;

/**
 * Saves the sticker pager's page as "DefaultStickerPager", which StickerFragment restores when it
 * opens again.
 */
class StickerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final StickerFragment fragment;

    StickerPageChangeListener(StickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // The preferences come from the application instance, so the save does not depend on the
        // fragment still being attached.
        AppPreferences.getPreferences(CollageMakerApplication.getInstance()).edit()
                .putInt("DefaultStickerPager", position)
                .apply();
    }
}
