/*
 * Abstract SurfaceView base that registers itself for surface callbacks and sets up a transparent
 * surface placed above the window in Z order. Both constructors call initSurface. Subclasses
 * supply the SurfaceHolder.Callback methods and can use the shared holder and paint filter when
 * drawing.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.core.view.ViewCompat;

public abstract class BaseSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Setting this filter on a canvas adds anti-aliasing and bitmap filtering to every paint drawn
     * through it, with no flags cleared.
     */
    protected PaintFlagsDrawFilter mPaintFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    protected SurfaceHolder holder;

    public BaseSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSurface(context);
    }

    protected void initSurface(Context context) {
        holder = getHolder();
        holder.addCallback(this);
        setZOrderOnTop(true);
        // A transparent format lets content behind the on-top surface show wherever nothing is
        // drawn.
        holder.setFormat(PixelFormat.TRANSPARENT);
        if (useHardwareLayer()) {
            ViewCompat.setLayerType(this, View.LAYER_TYPE_HARDWARE, null);
        } else {
            ViewCompat.setLayerType(this, View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public BaseSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSurface(context);
    }

    /**
     * Returns true here, so initSurface picks the hardware layer unless a subclass overrides this.
     */
    protected boolean useHardwareLayer() {
        int sdkInt = Build.VERSION.SDK_INT;
        return true;
    }
}
