package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;

import androidx.core.view.ViewCompat;

import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;
import com.jalralin.collagemaker.photoproc.graphicsitems.StickerItem;

/**
 * Follows the moves and pinches of the current grid photo in one matrix. While the selected tattoo
 * is in eraser mode it takes the touches: one finger draws an erase stroke on the tattoo.
 */
public class ScaleHelper {
    private final ItemView view;
    private final Matrix matrix = new Matrix();

    private ScaleHelper(ItemView view) {
        this.view = view;
    }

    public static ScaleHelper create(Context context, ItemView view) {
        return new ScaleHelper(view);
    }

    public boolean handleTouchEvent(MotionEvent event, ItemView.ItemViewListener listener) {
        StickerItem sticker = ItemUtils.getSelectedEmojiItem();
        if (sticker == null || !sticker.canDraw()) {
            return false;
        }
        // Press and one-finger moves add stroke points under the brush; a pinch is left to the
        // item view's detectors. The release ends the stroke and hides the brush.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                sticker.handleTouch(new PointF(event.getX(), event.getY()));
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    sticker.handleTouch(new PointF(event.getX(), event.getY()));
                }
                break;
            case MotionEvent.ACTION_UP:
                sticker.moveBrush(new PointF(event.getX(), event.getY()));
                break;
            default:
                break;
        }
        // The item view does not invalidate after events taken here.
        ViewCompat.postInvalidateOnAnimation(view);
        return true;
    }

    public void translate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
    }

    public void scale(float factor, float cx, float cy) {
        matrix.postScale(factor, factor, cx, cy);
    }
}
