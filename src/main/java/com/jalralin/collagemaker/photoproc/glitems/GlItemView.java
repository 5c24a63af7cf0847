package com.jalralin.collagemaker.photoproc.glitems;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * One batch card: the background item and the photo item at the index held in the view's tag.
 * The app drew these with OpenGL, a device Robolectric lacks; this plain stand-in draws the
 * same items on the view's Canvas. The loaded drawable only marks the photo as ready.
 */
public class GlItemView extends AppCompatImageView {

    public GlItemView(Context context) {
        super(context);
    }

    public GlItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!(getTag() instanceof Integer)) {
            return;
        }
        int index = (Integer) getTag();
        BackgroundItem gridItem = GlItemUtils.getGridItem(index);
        if (gridItem != null) {
            gridItem.drawContent(canvas);
        }
        GlImageItem photoItem = GlItemUtils.getPhotoItem(index);
        if (photoItem != null) {
            photoItem.drawImage(canvas);
        }
    }
}
