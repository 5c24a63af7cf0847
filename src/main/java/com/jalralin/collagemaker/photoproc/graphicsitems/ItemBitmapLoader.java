/*
 * Loads one bitmap from a Uri on a background task and hands the result, which may be null, to a
 * callback on completion. A positive sample size selects one load path, and otherwise the target
 * width and height are passed to the other. With no callback the result is dropped.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

public class ItemBitmapLoader extends BaseAsyncTask {

  private int width;

  private int height;

  private Context context;

  private BitmapLoadCallback callback;
  private int sampleSize;

  public ItemBitmapLoader(Context context, int width, int height,
      BitmapLoadCallback callback) {
    this.callback = callback;
    this.context = context;
    this.width = width;
    this.height = height;
    sampleSize = 0;
  }

  public ItemBitmapLoader(Context context, int sampleSize,
      BitmapLoadCallback callback) {
    this.callback = callback;
    this.context = context;
    this.sampleSize = sampleSize;
    // -1 marks the size as unused, so this constructor needs sampleSize > 0; with 0 it would take
    // the size path with -1 x -1.
    this.width = this.height = -1;
  }


  @Override
  protected Object doInBackground(Object[] params) {

    // Only the first Uri is read; a null first Uri gives a null bitmap.
    Uri[] uris = (Uri[]) params;
    Bitmap bitmap = null;

    if (uris[0] != null) {
      if (sampleSize > 0) {
        try {
          BitmapFactory.Options inPreOptions = new BitmapFactory.Options();
          inPreOptions.inSampleSize = sampleSize;
          // Full decoding, not bounds only, at the given inSampleSize.
          inPreOptions.inJustDecodeBounds = false;
          Bitmap retBmp =
              com.bumptech.glide.load.f.a(context, uris[0], inPreOptions,
                  2);
          if (retBmp != null) {
            bitmap = retBmp;
          }
        } catch (OutOfMemoryError oom) {
          oom.printStackTrace();
        }
      } else {
        bitmap = com.bumptech.glide.load.f.a(context, width, height,
            uris[0]);
      }
    }


    return bitmap;
  }

  @Override
  protected void onPostExecute(Object object) {

    Bitmap bitmap = (Bitmap) object;

    if (callback != null) {
      callback.onBitmapLoaded(bitmap);
    }
  }

  public interface BitmapLoadCallback {

    void onBitmapLoaded(Bitmap bitmap);
  }


}
