/*
 * Draws a white, anti-aliased 2 dp outline around the selected cell of a grid container while the
 * hint is visible, and setHintVisible switches it on or off. Each handle method returns false, so
 * touch events go on to other handlers.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridImageItem;

/**
 * The drag-to-swap hint: while a swap is under way the cell under the dragged photo is outlined.
 * The hint takes no touches.
 */
public class HintHelper {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hintVisible;

    private HintHelper(Context context) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // The width is converted from dp, so the line has the same physical thickness on every
        // screen density.
        paint.setStrokeWidth(DensityUtils.dpToPx(context, 2f));
    }

    public static HintHelper create(Context context) {
        return new HintHelper(context);
    }

    public void setHintVisible(boolean visible) {
        hintVisible = visible;
    }

    public boolean handleDown(MotionEvent event) {
        return false;
    }

    public boolean handleMove(MotionEvent event) {
        return false;
    }

    public boolean handleUp(MotionEvent event) {
        return false;
    }

    public void draw(Canvas canvas, GraphicsItem item) {
        if (!hintVisible || !(item instanceof GridContainerItem)) {
            return;
        }
        // The outline follows the container's selected cell and uses its layout's path bounds;
        // with no selected cell or no layout, nothing is drawn.
        GridImageItem cell = ((GridContainerItem) item).getSelectedItem();
        if (cell != null && cell.getLayout() != null) {
            canvas.drawRect(cell.getLayout().getPathBounds(), paint);
        }
    }
}
