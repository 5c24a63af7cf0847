/*
 * Produces a filtered copy of a source bitmap off screen. The constructor wires gpuImage into a
 * GPUImageRenderer with vertical flip and center crop. setSourceBitmap then sizes a
 * PlainPixelBuffer to the image and attaches that renderer. setFilter configures gpuImage, and
 * getFilteredBitmap reads the drawn result back. setSourceBitmap must run before setFilter, which
 * reads the stored bitmap's size. After release every field is null, so any later call fails.
 */
package com.jalralin.collagemaker.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.load.f;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.PlainPixelBuffer;
import jp.co.cyberagent.android.gpuimage.util.Rotation;

import unnamed.FilterType;

public class ImageFilterApplyer {

    private jp.co.cyberagent.android.gpuimage.d gpuImage;
    private Context context;
    private GPUImageRenderer gpuImageFilter;
    private PlainPixelBuffer renderer;
    private Bitmap bitmap;

    public ImageFilterApplyer(Context context) {
        this.context = context;
        gpuImage = new jp.co.cyberagent.android.gpuimage.d();
        gpuImageFilter = new GPUImageRenderer(gpuImage);
        // The arguments keep the rotation normal, skip the horizontal flip and flip the image
        // vertically.
        gpuImageFilter.setRotation(Rotation.NORMAL, false, true);
        gpuImageFilter.setScaleType(GPUImage.ScaleType.CENTER_CROP);
    }

    public void setSourceBitmap(Bitmap src) {
        boolean init = true;
        if (renderer != null) {
            // The buffer is reused only when the new source has the same width and height as the
            // last one. For example, 1080x1080 followed by 1080x1920 destroys the buffer and
            // builds a new one.
            if (bitmap != null && bitmap.getWidth() == src.getWidth() && bitmap.getHeight() == src.getHeight())
                init = false;
            else {
                renderer.destroy();
                renderer = null;
            }
        }
        if (init) {
            // The pixel buffer draws the filter off screen (without GL here: see PlainPixelBuffer).
            renderer = new PlainPixelBuffer(src.getWidth(), src.getHeight());
            renderer.setRenderer(gpuImageFilter);
        }
        // Passing false means the renderer does not recycle the source bitmap.
        gpuImageFilter.setImageBitmap(src, false);
        this.bitmap = src;
    }

    public void release() {
        if (gpuImage != null) {
            gpuImage.a();
            gpuImage = null;
        }
        if (gpuImageFilter != null) {
            gpuImageFilter.deleteImage();
            gpuImageFilter = null;
        }
        if (renderer != null) {
            renderer.destroy();
            renderer = null;
        }
    }

    /**
     * Any failure, including a null renderer before setSourceBitmap or after release, is logged
     * and returns null instead of throwing.
     */
    public Bitmap getFilteredBitmap() {
        try {
            return renderer.getBitmap();
        } catch (Throwable e) {
            Log.e("ImageFilterApplyer", f.a(e));
            return null;
        }
    }

    public void setFilter(FilterType filterType) {
        gpuImage.a(context, filterType);
        gpuImage.a(bitmap.getWidth(), bitmap.getHeight());
    }
}
