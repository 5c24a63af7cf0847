package com.jalralin.collagemaker.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.load.f;

import javax.microedition.khronos.egl.EGL10;

import jp.co.cyberagent.android.gpuimage.o;
import jp.co.cyberagent.android.gpuimage.w;
import jp.co.cyberagent.android.gpuimage.x;

import unnamed.FilterType;

public class ImageFilterApplyer {

    private jp.co.cyberagent.android.gpuimage.d gpuImage;
    private Context context;
    private o gpuImageFilter;
    private w renderer;
    private Bitmap bitmap;

    public ImageFilterApplyer(Context context) {
        this.context = context;
        gpuImage = new jp.co.cyberagent.android.gpuimage.d();
        gpuImageFilter = new o(gpuImage);
        gpuImageFilter.a(x.NORMAL,false, true);
        gpuImageFilter.a(jp.co.cyberagent.android.gpuimage.b.a.CENTER_CROP);
    }

    public void setSourceBitmap(Bitmap src) {
        // The renderer is kept only when the new source has the same width and height as the
        // previous one; otherwise it is released and rebuilt at the new size.
        boolean init = true;
        if (renderer != null) {
            if (bitmap != null && bitmap.getWidth() == src.getWidth() && bitmap.getHeight() == src.getHeight())
                init = false;
            else {
                renderer.a();
                renderer = null;
            }
        }
        if (init) {
            // EGL_NO_CONTEXT means the renderer shares no GL context with any other.
            renderer = new w(EGL10.EGL_NO_CONTEXT, src.getWidth(), src.getHeight());
            renderer.a(gpuImageFilter);
            gpuImageFilter.a(src, false);
        }
        this.bitmap = src;
    }

    /**
     * Each member is nulled after release, so a second call does nothing; the instance cannot be
     * used again afterwards.
     */
    public void release() {
        if (gpuImage != null) {
            gpuImage.a();
            gpuImage = null;
        }
        if (gpuImageFilter != null) {
            gpuImageFilter.a();
            gpuImageFilter = null;
        }
        if (renderer != null) {
            renderer.a();
            renderer = null;
        }
    }

    public Bitmap getFilteredBitmap() {
        try {
            // Any Throwable, including a null renderer before setSourceBitmap, is logged and
            // yields null.
            return renderer.b();
        } catch (Throwable e) {
            Log.e("ImageFilterApplyer", f.a(e));
            return null;
        }
    }

    /**
     * setSourceBitmap must run first, because the output size is taken from bitmap.
     */
    public void setFilter(FilterType filterType) {
        gpuImage.a(context, filterType);
        gpuImage.a(bitmap.getWidth(), bitmap.getHeight());
    }
}
