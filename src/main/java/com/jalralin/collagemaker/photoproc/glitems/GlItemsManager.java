/*
 * Process-wide store of the collage's items and of one blurred background bitmap. addItem creates
 * items by type code and files each one both in a master list and in a per-type list for photos or
 * grid backgrounds. Lookups and getters read those lists, and the getters hand out the live lists
 * themselves, not copies. loadBlurBitmap decodes an image from a Uri within a size bound and keeps
 * the result. release empties all three lists and passes the blur bitmap to a cleanup call.
 */
package com.jalralin.collagemaker.photoproc.glitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import com.jalralin.collagemaker.CollageMakerApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;

public class GlItemsManager {
    private static GlItemsManager instance;
    private List<BaseItem> items;
    private List<BackgroundItem> gridItems;
    private List<GlImageItem> photoItems;
    private Bitmap blurBitmap;
    private boolean enabled = true;

    private GlItemsManager() {
        items = new ArrayList<>();
        photoItems = new ArrayList<>();
        gridItems = new ArrayList<>();
    }

    public static GlItemsManager getInstance() {
        // Double-checked creation: the unsynchronized check skips the lock once the instance
        // exists, and the second check inside the lock keeps two threads from each building one.
        if (instance == null) {
            synchronized (GlItemsManager.class) {
                if (instance == null) {
                    instance = new GlItemsManager();
                    Logger.debug("GlItemsManager", "getInstance");
                }
            }
        }
        return instance;
    }

    /**
     * Type 2 creates a GlImageItem and type 4 a BackgroundItem. Any other type returns null and
     * adds nothing. A created item goes into its typed list and into items.
     */
    public BaseItem addItem(int type) {
        BaseItem item = null;
        switch (type) {
            case 2:
                item = new GlImageItem();
                break;
            case 4:
                item = new BackgroundItem();
                break;
            default:
                break;
        }

        if (GlItemUtils.isPhotoItem(item)) {
            photoItems.add((GlImageItem) item);
        }
        if (GlItemUtils.isGridItem(item)) {
            gridItems.add((BackgroundItem) item);
        }
        if (item != null) {
            items.add(item);
        }
        return item;
    }

    public BackgroundItem getGridItem(int position) {
        // Out-of-range positions, including negative ones, give null instead of throwing.
        if (position >= 0 && position < gridItems.size()) {
            return gridItems.get(position);
        }
        return null;
    }

    public GlImageItem getPhotoItem(int position) {
        if (position >= 0 && position < photoItems.size()) {
            return photoItems.get(position);
        }
        return null;
    }

    public Bitmap getBlurBitmap() {
        return blurBitmap;
    }

    public List<GlImageItem> getPhotoItems() {
        return photoItems;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** True while the items differ from the last batch save, so a save writes them anew. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<BackgroundItem> getGridItems() {
        return gridItems;
    }

    public void loadBlurBitmap(Uri uri, int maxWidth, int maxHeight, int shadowRadius) {
        Context context = CollageMakerApplication.getInstance();
        Bitmap targetBitmap = null;

        // With a null uri nothing is decoded and blurBitmap ends up null.
        if (uri != null) {
            int degree = com.bumptech.glide.load.f.a(context, uri);
            int orgWidth;
            int orgHeight;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass runs with inJustDecodeBounds set, so only outWidth and outHeight are
            // read from it; the sample size for the real decode is then computed from them and the
            // max size.
            opts.inJustDecodeBounds = true;
            com.bumptech.glide.load.f.b(context, uri, opts);
            orgHeight = opts.outHeight;
            orgWidth = opts.outWidth;

            Logger.debug("ImageUtils", "blurBgOrgImageHeight=" + orgHeight +
                    ", blurBgOrgImageWidth=" + orgWidth);

            // Negative dimensions skip decoding; blurBitmap is then set to null, replacing any
            // earlier bitmap.
            if (orgHeight >= 0 && orgWidth >= 0) {
                opts.inSampleSize = com.bumptech.glide.load.f.a(maxWidth, maxHeight, orgWidth, orgHeight);
                opts.inJustDecodeBounds = false;
                Bitmap orgBitmap = com.bumptech.glide.load.f.a(context, uri, opts, 1);
                if (orgBitmap != null) {
                    Matrix matrix = new Matrix();
                    // The rotation about the origin is added only for a nonzero degree, so an
                    // unrotated image passes an identity matrix.
                    if (degree != 0) {
                        matrix.postRotate(degree, 0, 0);
                    }
                    targetBitmap = com.bumptech.glide.load.f.a(orgBitmap, shadowRadius, degree,
                            matrix, 1.0f, false);
                }
            }
        }
        // Assigned on every path, so each call replaces the previous bitmap, with null on any
        // failure.
        blurBitmap = targetBitmap;
    }

    public void release() {
        // items holds every created item and the typed lists hold the same objects, so each item's
        // release runs once per list it belongs to.
        for (BaseItem item : items) {
            item.release();
        }
        for (GlImageItem item : photoItems) {
            item.release();
        }
        for (BackgroundItem item : gridItems) {
            item.release();
        }
        items.clear();
        photoItems.clear();
        gridItems.clear();

        com.bumptech.glide.load.f.d(blurBitmap);
    }
}
