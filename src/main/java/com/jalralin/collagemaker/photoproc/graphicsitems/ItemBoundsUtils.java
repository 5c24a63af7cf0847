package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.Rect;

/**
 * Size of the collage canvas that new stickers are laid out in.
 */
public class ItemBoundsUtils {
    /** The collage's layout rect from the origin; empty when no collage is loaded. */
    public static Rect getBounds() {
        GridContainerItem item = ItemUtils.getCollageItem();
        return item == null ? new Rect() : new Rect(0, 0, item.layoutWidth, item.layoutHeight);
    }
}
