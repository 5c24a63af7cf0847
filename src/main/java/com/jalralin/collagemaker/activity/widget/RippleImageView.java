/*
 * An image view that draws its own foreground drawable on top of the image and keeps it in sync.
 * The drawable gets the view's pressed state, touch hotspot, visibility and size, and its
 * animation frames trigger redraws. The foreground is set from the first attribute of a styleable,
 * from a resource id, or directly. It keeps its own `foreground` field rather than using the one
 * built into `View`.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import photogridmaker.photocollagemaker.photogrid.R;

public class RippleImageView extends AppCompatImageView {

    private Drawable foreground = null;
    private int foregroundResId;

    public RippleImageView(Context context) {
        this(context, null);
    }

    public RippleImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RippleImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Turns on software rendering for the whole view in every constructor.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        Drawable drawable = null;
        if (!(attributeSet == null)) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.e);
            if (typedArray != null) {
                drawable = typedArray.getDrawable(0);
                typedArray.recycle();
            }
        }
        setForeground(drawable);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        int[] drawableState = getDrawableState();
        Drawable drawable = this.foreground;
        if (drawable != null) {
            drawable.setState(drawableState);
            invalidate();
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        // Below API 21 hotspots are ignored completely, and even `super` is not called.
        if (Build.VERSION.SDK_INT >= 21) {
            super.drawableHotspotChanged(x, y);
            Drawable drawable = this.foreground;
            if (drawable != null) {
                drawable.setHotspot(x, y);
            }
        }
    }

    /**
     * A non-zero id equal to the current one does nothing, while 0 always clears the foreground.
     * `foregroundResId` is written after `setForeground`, because `setForeground` resets it to 0.
     */
    public void setForegroundResource(int resId) {
        if (resId == 0 || resId != this.foregroundResId) {
            Drawable drawable = null;
            if (resId != 0) {
                if (!(Build.VERSION.SDK_INT >= 21)) {
                    drawable = getContext().getResources().getDrawable(resId);
                } else {
                    drawable = getContext().getDrawable(resId);
                }
            }
            setForeground(drawable);
            this.foregroundResId = resId;
            invalidate();
        }
    }

    @Override
    public void setForeground(Drawable drawable) {
        // Unhooks the old drawable so it stops calling back into this view and any scheduled
        // animation frames are dropped.
        Drawable oldForeground = this.foreground;
        if (oldForeground != null) {
            oldForeground.setCallback(null);
            unscheduleDrawable(this.foreground);
        }
        if (drawable != null) {
            // Registers this view as the drawable's callback, so its invalidations reach
            // `invalidateDrawable` below.
            drawable.setCallback(this);
            if (drawable.isStateful()) {
                drawable.setState(getDrawableState());
            }
            boolean visible = true;
            if (getVisibility() != VISIBLE) {
                visible = false;
            }
            drawable.setVisible(visible, false);
            // Before the first layout the bounds are 0 by 0. `onSizeChanged` corrects them later.
            drawable.setBounds(0, 0, getWidth(), getHeight());
        }
        // A directly set drawable forgets the stored resource id, so a later
        // `setForegroundResource` with that id loads it again.
        this.foregroundResId = 0;
        this.foreground = drawable;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Drawable drawable = this.foreground;
        if (drawable != null) {
            drawable.setBounds(0, 0, w, h);
        }
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        Drawable current = this.foreground;
        // Redraws the whole view for the foreground, because it is kept here rather than in any
        // drawable slot that `super` knows about.
        if (drawable == current) {
            invalidate();
        } else {
            super.invalidateDrawable(drawable);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The foreground is drawn after the image so it sits on top. Any error or exception while
        // drawing is printed and swallowed, so the frame may be left partly drawn.
        try {
            super.onDraw(canvas);
            Drawable drawable = this.foreground;
            if (drawable != null) {
                drawable.draw(canvas);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /** Tints the ripple of the foreground, when the foreground is a ripple. */
    public void setRippleColor(int color) {
        if (foreground instanceof android.graphics.drawable.RippleDrawable) {
            ((android.graphics.drawable.RippleDrawable) foreground)
                    .setColor(android.content.res.ColorStateList.valueOf(color));
        }
    }
}
