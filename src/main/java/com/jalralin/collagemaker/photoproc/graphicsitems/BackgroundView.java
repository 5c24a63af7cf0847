/*
 * A plain View whose drawing is handed to the collage background item from ItemUtils; it paints
 * nothing of its own.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BackgroundView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	
    public BackgroundView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	BackgroundItem item = ItemUtils.getCollageBackground();
    	// The instanceof check also rejects null, so with no background item the view stays blank.
    	if ((item instanceof BackgroundItem)) {
    		item.drawOnCanvas(canvas);
    	}
    }

    public BackgroundView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    public BackgroundView(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
    }
}
