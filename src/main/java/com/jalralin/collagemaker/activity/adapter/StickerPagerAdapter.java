/*
 * Pages sticker panels from BaseStickerPanel, building each page from its position, its sticker
 * name and the sticker type given to the constructor. The static methods act on the shared
 * ItemHolder: applySticker empties the pending sticker list and clears the selection, while
 * cancelSticker removes every pending sticker item.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jalralin.collagemaker.activity.fragment.stickerfragment.BaseStickerPanel;
import com.jalralin.collagemaker.activity.widget.OnColorSelectListener;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemHolder;

import java.util.ArrayList;

public class StickerPagerAdapter extends FragmentStatePagerAdapter implements OnColorSelectListener {
    private int stickerType = 1;

    public StickerPagerAdapter(FragmentManager fm, int type) {
        super(fm);
        stickerType = type;
    }

    @Override
    public void finishUpdate(ViewGroup viewGroup) {
        try {
            super.finishUpdate(viewGroup);
        } catch (NullPointerException p) {
            System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }

    @Override
    public Fragment getItem(int position) {
        return BaseStickerPanel.createPanel(position, BaseStickerPanel.getStickerName(position), stickerType);
    }

    @Override
    public int getCount() {
        // The page count comes from BaseStickerPanel.updateColorSeekBar.
        return BaseStickerPanel.updateColorSeekBar();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    /**
     * Keeps the stickers being placed: they stay editable, so the save draws them, and leave the
     * list that cancel drops.
     */
    public static void applySticker() {
        ItemHolder.getInstance().stickerItems.clear();
        ItemHolder.getInstance().clearSelection();
    }

    /** Drops the stickers still being placed. */
    public static void cancelSticker() {
        ItemHolder holder = ItemHolder.getInstance();
        // The loop runs over a copy, so it does not depend on whether removeItem changes
        // stickerItems.
        for (GraphicsItem item : new ArrayList<>(holder.stickerItems)) {
            holder.removeItem(item);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
