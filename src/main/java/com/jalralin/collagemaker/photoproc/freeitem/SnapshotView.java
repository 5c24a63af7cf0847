package com.jalralin.collagemaker.photoproc.freeitem;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws the free collage's background under the items, at the canvas size.
 */
public class SnapshotView extends View {

    public SnapshotView(Activity activity, int width, int height) {
        super(activity);
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        BackgroundManager.getInstance().getCurrentItem().drawOnCanvas(canvas);
    }
}
