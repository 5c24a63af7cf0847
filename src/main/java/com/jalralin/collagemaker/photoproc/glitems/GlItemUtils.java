/*
 * Static helpers over the shared GlItemsManager singleton, plus screen geometry for the collage
 * canvas. Item lookups, counts and release calls pass straight through to that manager, so every
 * caller sees the same photo and grid item lists. getCanvasRect derives a canvas from the display
 * size, and getCardMaxRect shrinks it by fixed dp paddings. loadBlurBackground uses that card area
 * at ratio 1.0 as the size bound when it asks the manager to load the blur bitmap.
 */
package com.jalralin.collagemaker.photoproc.glitems;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;

import com.jalralin.collagemaker.CollageMakerApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.Logger;
import unnamed.MediaPathUtils;
import unnamed.ViewUtils;

public class GlItemUtils {
    public static void release() {
        GlItemsManager.getInstance().release();
    }

    public static GlImageItem getPhotoItem(int index) {
        return GlItemsManager.getInstance().getPhotoItem(index);
    }

    /**
     * Returns the color field of the grid item at index 0, or -1 when there are no grid items.
     */
    public static int getFirstItemIndex() {
        BaseItem item = getGridItem(0);
        return item != null ? item.color : -1;
    }

    public static List<BackgroundItem> getGridItems() {
        return GlItemsManager.getInstance().getGridItems();
    }

    public static Bitmap getBlurBackground() {
        return GlItemsManager.getInstance().getBlurBitmap();
    }

    public static List<GlImageItem> getPhotoItems() {
        return GlItemsManager.getInstance().getPhotoItems();
    }

    public static int getPhotoItemCount() {
        return GlItemsManager.getInstance().getPhotoItems().size();
    }

    /**
     * Builds a new list with one path per photo item, in the manager's list order; an empty item
     * list gives an empty list.
     */
    public static ArrayList<String> getPhotoPaths() {
        ArrayList<String> photoPaths = new ArrayList<>();
        for (GlImageItem item : getPhotoItems()) {
            photoPaths.add(MediaPathUtils.getPathFromUri(item.imageUri));
        }
        return photoPaths;
    }

    public static BackgroundItem getGridItem(int index) {
        return GlItemsManager.getInstance().getGridItem(index);
    }

    public static boolean isPhotoItem(BaseItem item) {
        return item != null && item instanceof GlImageItem;
    }

    /**
     * False when no grid item exists; otherwise true only if the first one is in pattern or repeat
     * mode.
     */
    public static boolean isFirstItemMovable() {
        BackgroundItem item = getGridItem(0);
        return item != null && (item.isPatternMode() || item.isRepeatMode());
    }

    public static Rect getCanvasRect(Context context, boolean withStatusBar) {
        int displayWidth = DensityUtils.getDisplayMetrics(context.getApplicationContext()).widthPixels;
        int displayHeight = DensityUtils.getDisplayMetrics(context.getApplicationContext()).heightPixels;
        Logger.debug("GlItemUtils", "[displayWidth, displayHeight]=[" + displayWidth + ", " + displayHeight + "]");
        // In portrait the shorter display side is the width and the longer side is the height,
        // less the status bar when withStatusBar is false; for example 1080x2340 with a 63 px bar
        // gives 1080x2277.
        int canvasWidth = Math.min(displayWidth, displayHeight);
        int canvasHeight = Math.max(displayWidth, displayHeight) - (withStatusBar ? 0 : getStatusBarHeight(context));

        // In landscape the display's own width and height are used instead, and the status bar
        // again comes off only when withStatusBar is false.
        if (DensityUtils.isLandscape(context)) {
            canvasHeight = displayHeight - (withStatusBar ? 0 : getStatusBarHeight(context));
            canvasWidth = displayWidth;
        }
        Logger.debug("GlItemUtils", "[aspectWidth, aspectHeight]=[" + canvasWidth + ", " + canvasHeight + "]");
        return new Rect(0, 0, canvasWidth, canvasHeight);
    }

    public static boolean isGridItem(BaseItem item) {
        return item != null && item instanceof BackgroundItem;
    }

    public static void loadBlurBackground(Uri uri, int shadowRadius) {
        Context context = CollageMakerApplication.getInstance();
        Rect rect = getCardMaxRect(context, 1.0f);
        GlItemsManager.getInstance().loadBlurBitmap(uri, rect.width(), rect.height(), shadowRadius);
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Fallback in dp, used only when the system dimen is absent or its lookup throws: 24 on
        // API 23 and later, 25 before.
        int defaultHeight = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? 24 : 25;
        try {
            // A resourceId of 0 means the system has no such dimen, so the code drops to the dp
            // fallback.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return DensityUtils.dpToPx(context, (float) defaultHeight);
    }

    public static Rect getCardMaxRect(Context context, float ratio) {
        Rect canvasRect = getCanvasRect(context, true);
        // Takes 2×10 dp and 2×25 dp off the canvas width; at density 3 a 1080 px canvas leaves
        // 1080 − 60 − 150 = 870 px.
        int cardWidth = canvasRect.width() - DensityUtils.dpToPx(context, 10.0f) * 2 - DensityUtils.dpToPx(context, 25.0f) * 2;
        // Takes 60, 50 and 155.5 dp off the canvas height, 265.5 dp in total.
        int cardHeight = canvasRect.height() - DensityUtils.dpToPx(context, 60.0f) - DensityUtils.dpToPx(context, 50.0f) - DensityUtils.dpToPx(context, 155.5f);
        Logger.debug("GlItemUtils", "CardMaxSize-[width, height]=[" + cardWidth + ", " + cardHeight + "]");
        return ViewUtils.getRatioRect(new Rect(0, 0, cardWidth, cardHeight), ratio);
    }
}
