package com.jalralin.collagemaker.model.stickermodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.BitmapCache2;

/**
 * Sticker lists of the sticker panels and their thumbnails: the recently used stickers (kept in
 * preference "RecentSticker", newest first) and the bundled sticker models.
 */
public class StickerImageLoader {
    // Decode size of a sticker thumbnail, in px
    private static final int THUMBNAIL_SIZE = 256;
    // Bundled emoji stickers of the emoji panel (drawables)
    private static final int[] EMOJI_IDS = {R.drawable.twemoji_01, R.drawable.twemoji_02,
            R.drawable.twemoji_03, R.drawable.twemoji_04};

    private static ArrayList<String> sRecentList;
    private static final List<BaseStickerModel> sModels = new ArrayList<>();
    private static final List<BaseStickerModel> sStickers = new ArrayList<>();
    private static BitmapCache2 sBitmapCache;

    public static int getSizeForType(int type) {
        return THUMBNAIL_SIZE;
    }

    /** The recent sticker uris, read from preferences on first use. */
    @SuppressWarnings("unchecked")
    public static synchronized ArrayList<String> getRecentList() {
        if (sRecentList == null) {
            sRecentList = new ArrayList<>();
            Context context = CollageMakerApplication.getInstance();
            String saved = AppPreferences.getPreferences(context).getString("RecentSticker", null);
            if (!TextUtils.isEmpty(saved)) {
                try (ObjectInputStream in = new ObjectInputStream(
                        new ByteArrayInputStream(Base64.decode(saved, Base64.NO_WRAP)))) {
                    sRecentList.addAll((List<String>) in.readObject());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return sRecentList;
    }

    /** Moves the sticker to the front of the recent list. */
    public static synchronized void saveRecentSticker(Uri uri) {
        ArrayList<String> list = getRecentList();
        list.remove(uri.toString());
        list.add(0, uri.toString());
    }

    /** Models of the recent panel, one per recent sticker; kept as built until release(). */
    public static synchronized List<BaseStickerModel> getModels() {
        if (sModels.isEmpty()) {
            for (String path : getRecentList()) {
                RecentStickerModel model = new RecentStickerModel();
                model.uri = Uri.parse(path);
                model.content = path;
                sModels.add(model);
            }
        }
        return sModels;
    }

    /** Bundled emoji sticker models, one per bundled drawable. */
    public static synchronized List<BaseStickerModel> getStickers() {
        if (sStickers.isEmpty()) {
            for (int id : EMOJI_IDS) {
                EmojiStickerModel model = new EmojiStickerModel();
                model.stickerId = id;
                sStickers.add(model);
            }
        }
        return sStickers;
    }

    public static synchronized BitmapCache2 getBitmapCache(Context context) {
        if (sBitmapCache == null) {
            sBitmapCache = BitmapCache2.create(context);
        }
        return sBitmapCache;
    }

    public static Bitmap loadBitmap(Uri uri, int size) {
        if (uri == null) {
            return null;
        }
        return f.a(CollageMakerApplication.getInstance(), size, size, uri);
    }

    /** Drops the cached lists and thumbnails when the sticker screen closes. */
    public static synchronized void release() {
        sRecentList = null;
        sModels.clear();
        if (sBitmapCache != null) {
            sBitmapCache.clear();
            sBitmapCache = null;
        }
    }
}
