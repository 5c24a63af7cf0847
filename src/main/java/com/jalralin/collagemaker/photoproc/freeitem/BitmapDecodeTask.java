/*
 * Decodes the photo behind the first Uri in doInBackground, sizing it against the display width
 * and turning it by its recorded rotation. onPostExecute then hands the result to the listener.
 * The listener gets null when the Uri is null or when decoding fails or runs out of memory.
 */
package com.jalralin.collagemaker.photoproc.freeitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.jalralin.collagemaker.photoproc.graphicsitems.BaseAsyncTask;

import unnamed.MediaPathUtils;

public class BitmapDecodeTask extends BaseAsyncTask {
    private BitmapLoadListener listener;
    private Context context;

    public BitmapDecodeTask(Context mContext, int i, BitmapLoadListener bitmapLoadListener) {
        this.listener = bitmapLoadListener;
        this.context = mContext;
    }

    @Override
    protected Object doInBackground(Object[] paramArrayOfParams) {
        Uri[] uris = (Uri[])paramArrayOfParams;
        String path;
        Bitmap bitmap = null;
        if (uris[0] != null) {
            path = MediaPathUtils.getPathFromUri(uris[0]);
            // The display width is passed as both the width and the height bound, so the photo is
            // decoded against a width-by-width square.
            int width = context.getResources().getDisplayMetrics().widthPixels;
            try {
                Bitmap bitmap1 = BitmapUtils.decodeBitmap(path, width, width, new BitmapFactory.Options());
                if (bitmap1 == null) return null;
                if (!bitmap1.isRecycled()) {
                    try {
                        boolean path1 = path.length() > 0;
                        // An empty path skips the rotation lookup. Only a positive rotation
                        // produces a rotated copy; otherwise the decoded bitmap is kept as is.
                        int rotation = path1 ? BitmapUtils.getRotation(path) : 0;
                        bitmap1 = rotation > 0 ? BitmapUtils.rotateBitmap(bitmap1, rotation) : bitmap1;
                    } catch (VerifyError e) {
                        // A VerifyError while reading or applying the rotation keeps the unrotated
                        // bitmap rather than losing it.
                        e.printStackTrace();
                    }
                    bitmap = bitmap1;
                }
            } catch (OutOfMemoryError e) {
                // Running out of memory while decoding returns null, the same as a failed decode.
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    @Override
    protected void onPostExecute(Object bitmap) {
        // The result may be null; it reaches the listener only if one was given to the
        // constructor.
        Bitmap bitmap1 = (Bitmap) bitmap;
        if (listener != null) {
            listener.onBitmapLoaded(bitmap1);
        }

    }

    public interface BitmapLoadListener {
        void onBitmapLoaded(Bitmap bitmap);
    }
}
