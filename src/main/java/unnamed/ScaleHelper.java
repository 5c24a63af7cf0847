package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;

import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;

/**
 * Follows the moves and pinches of the current grid photo in one matrix. It takes no touches of
 * its own, so the item view's own handling always runs.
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
        return false;
    }

    public void translate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
    }

    public void scale(float factor, float cx, float cy) {
        matrix.postScale(factor, factor, cx, cy);
    }
}
