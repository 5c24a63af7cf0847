/*
 * Loads sticker bitmaps from URIs into a process-wide cache keyed by the URI string, storing
 * beside each the BitmapFactory.Options used. A disk decode first measures the image and raises
 * the sample size until the longer side fits 1.5 screen widths, then decodes and retries once
 * after an OutOfMemoryError. getCornerRadius maps a path to a fixed radius value by substring.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class StickerBitmapLoader {
   public static final ArrayMap<String, Bitmap> bitmapCache = new ArrayMap();
   /**
    * Keyed like bitmapCache; loadBitmap writes an entry on every disk decode, even a failed one.
    */
   public static final ArrayMap<String, BitmapFactory.Options> optionsCache = new ArrayMap();

   public static float getCornerRadius(String path) {
      if (TextUtils.isEmpty(path)) {
         return 0.13F;
      } else {
         float radius;
         if (path.contains("right_top_corner_mark")) {
            radius = 0.43F;
         } else if (!path.contains("sticker_") && !path.contains(".sticker") && !path.contains("file:///android_asset/")) {
            radius = 0.13F;
         } else {
            radius = 0.35F;
         }

         return radius;
      }
   }

   public static void removeFromCache(String key) {
      if (bitmapCache.containsKey(key)) {
         Bitmap bitmap = (Bitmap)bitmapCache.get(key);
         if (com.bumptech.glide.load.f.b(bitmap)) {
            bitmap.recycle();
         }

         // Both maps drop the key whether or not the bitmap was recycled.
         bitmapCache.remove(key);
         optionsCache.remove(key);
         Logger.debug("ItemStickerHelper", "Remove Emoji Bitmap From Cache");
      }

   }

   public static Bitmap loadBitmap(Context context, Uri uri) {
      if (uri == null) {
         return null;
      } else {
         String key = uri.toString();
         Bitmap bitmap = (Bitmap)bitmapCache.get(key);
         // A cached bitmap that f.b rejects is decoded again from disk, and the entry is replaced
         // only if the new bitmap passes f.b.
         if (!com.bumptech.glide.load.f.b(bitmap)) {
            Logger.debug("ItemStickerHelper", "Get Emoji Bitmap From Disk!");
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Starts at 1 because decodeSampledBitmap only ever doubles it.
            options.inSampleSize = 1;
            bitmap = decodeSampledBitmap(context, options, uri);
            optionsCache.put(uri.toString(), options);
            if (com.bumptech.glide.load.f.b(bitmap) && com.bumptech.glide.load.f.b(bitmap)) {
               Logger.debug("ItemStickerHelper", "Add Emoji Bitmap To Cache!");
               bitmapCache.put(uri.toString(), bitmap);
            }
         }

         return bitmap;
      }
   }

   public static Bitmap decodeSampledBitmap(Context context, BitmapFactory.Options options, Uri uri) {
      if (uri == null || TextUtils.isEmpty(uri.toString())) {
         Logger.debug("ItemStickerHelper", "loadBitmap failed: uri == null");
         return null;
      }

      // Asset URIs skip the bounds pass; the prefix is stripped to leave the asset-relative path.
      if (uri.toString().startsWith("file:///android_asset/")) {
         return com.bumptech.glide.load.f.a(context, uri.toString().replaceAll("file:///android_asset/", ""), options, 2);
      }

      // read the bounds first and halve the sample size until the image fits 1.5 screen widths
      InputStream stream = null;
      try {
         options.inJustDecodeBounds = true;
         stream = context.getContentResolver().openInputStream(uri);
         BitmapFactory.decodeStream(stream, null, options);
         int maxSide = Math.max(options.outHeight, options.outWidth);
         int screenWidth = DensityUtils.getDisplayMetrics(context.getApplicationContext()).widthPixels;
         // Example: a 4000-pixel longer side on a 1080-pixel-wide screen (limit 1620) goes 4000,
         // 2000, 1000, ending at inSampleSize 4.
         while (maxSide / options.inSampleSize > screenWidth * 1.5F) {
            options.inSampleSize = options.inSampleSize * 2;
         }

         options.inJustDecodeBounds = false;
      } catch (FileNotFoundException e) {
         e.printStackTrace();
      } finally {
         // The stream is closed in finally, also when the bounds pass throws.
         if (stream != null) {
            try {
               stream.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }

      Bitmap bitmap;
      try {
         bitmap = com.bumptech.glide.load.f.a(context, uri, options, 1);
      } catch (OutOfMemoryError e) {
         e.printStackTrace();
         // A garbage collection is requested before a single retry; a second OutOfMemoryError
         // returns null.
         System.gc();
         try {
            bitmap = com.bumptech.glide.load.f.a(context, uri, options, 2);
         } catch (OutOfMemoryError retryError) {
            retryError.printStackTrace();
            return null;
         }
      }

      return bitmap;
   }
}
