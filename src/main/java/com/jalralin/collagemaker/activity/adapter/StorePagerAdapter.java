/*
 * Supplies four store tabs in fixed order (stickers, filters, fonts and backgrounds), each with a
 * title string from resources. getItem creates a new fragment for its position. When a Bundle was
 * given, getItem sets STORE_FROM to true in it before passing it as the fragment's arguments.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalralin.collagemaker.store.StoreBgFragment;
import com.jalralin.collagemaker.store.StoreFilterFragment;
import com.jalralin.collagemaker.store.StoreFontFragment;
import com.jalralin.collagemaker.store.StoreStickerFragment;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.ViewUtils;

public class StorePagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private Bundle arguments;

    public StorePagerAdapter(Context context, FragmentManager fm, Bundle arguments) {
        super(fm);
        this.context = context;
        this.arguments = arguments;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position outside 0 to 3 yields null; getCount keeps the pager within that range.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new StoreStickerFragment();
                break;
            case 1:
                fragment = new StoreFilterFragment();
                break;
            case 2:
                fragment = new StoreFontFragment();
                break;
            case 3:
                fragment = new StoreBgFragment();
                break;
            default:
                break;
        }
        // The same Bundle object is handed to every tab, so all fragments share one set of
        // arguments.
        if (fragment!= null && arguments != null) {
            arguments.putBoolean("STORE_FROM", true);
            fragment.setArguments(arguments);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return ViewUtils.getStringById(context, R.string.my);
            case 1:
                return ViewUtils.getStringById(context, R.string.eu);
            case 2:
                return ViewUtils.getStringById(context, R.string.f5);
            case 3:
                return ViewUtils.getStringById(context, R.string.bf);
            default:
                return null;
        }
    }
}
