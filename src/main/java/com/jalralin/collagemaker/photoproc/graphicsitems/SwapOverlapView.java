/*
 * Overlay view that, on each draw, fills with color 0 and then paints the translucent item
 * returned by ItemUtils.getTranslucentItem.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class SwapOverlapView extends View {

    public SwapOverlapView(Context context) {
        super(context);
    }

    public SwapOverlapView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SwapOverlapView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public SwapOverlapView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0);
        TranslucentImageItem item = ItemUtils.getTranslucentItem();
        // The instanceof test also rejects null, so nothing is drawn when no item is returned.
        if (item instanceof TranslucentImageItem) {
            item.drawOnCanvas(canvas);
        }
    }
}
