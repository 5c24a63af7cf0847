/*
 * Supplies the template store's pager with one fragment and one title per page. getCount takes the
 * page count from the title array, getItem builds a new fragment for a position, and getPageTitle
 * resolves that position's string through the context kept from the constructor. TITLES and the
 * switch in getItem must list the pages in the same order.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalralin.collagemaker.store.TemplateAllFragment;
import com.jalralin.collagemaker.store.TemplateFrameFragment;
import com.jalralin.collagemaker.store.TemplateStoryFragment;

import photogridmaker.photocollagemaker.photogrid.R;

/**
 * The template store's three tabs: 0 all templates, 1 frames, 2 stories.
 */
public class StoreTemplateTabAdapter extends FragmentPagerAdapter {
    private static final int[] TITLES = {R.string.l_all, R.string.l_frame, R.string.l_story};
    private final Context context;

    public StoreTemplateTabAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Anything but 1 or 2, including an out-of-range position, falls to the default and gets
        // the all-templates fragment.
        switch (position) {
            case 1:
                return new TemplateFrameFragment();
            case 2:
                return new TemplateStoryFragment();
            default:
                return new TemplateAllFragment();
        }
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0..2 throws ArrayIndexOutOfBoundsException here.
        return context.getString(TITLES[position]);
    }
}
