package unnamed;

import android.content.Context;
import android.graphics.RectF;

import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;
import com.jalralin.collagemaker.photoproc.graphicsitems.ShapeItem;

/**
 * Keeps photos covering their cells while they are dragged or pinched: each method returns the
 * move {dx, dy} to apply, or an empty array when nothing needs changing.
 */
public class MatrixHelper {
    private final ItemView view;

    private MatrixHelper(ItemView view) {
        this.view = view;
    }

    public static MatrixHelper create(ItemView view) {
        return new MatrixHelper(view);
    }

    // The drag of a grid photo, cut short where an edge of the cell would come uncovered.
    public float[] computeAdjust(Context context, MultiTouchDetector detector, GridImageItem item, float dx, float dy) {
        if (item.getLayout() == null) {
            return new float[0];
        }
        RectF cell = item.getLayout().getPathBounds();
        RectF b = item.getBounds();
        return new float[]{clamp(dx, b.left, b.right, cell.left, cell.right),
                clamp(dy, b.top, b.bottom, cell.top, cell.bottom)};
    }

    // A photo bigger than the cell may move only as far as keeps the cell covered.
    private static float clamp(float d, float lo, float hi, float cellLo, float cellHi) {
        if (hi - lo < cellHi - cellLo) {
            return d;
        }
        return Math.max(cellHi - hi, Math.min(cellLo - lo, d));
    }

    // A transform-mode sticker moves freely.
    public float[] computeMatrixPoints(MultiTouchDetector detector, ShapeItem item, float dx, float dy) {
        return new float[]{dx, dy};
    }

    // After a pinch, the move that brings a grid photo back over its whole cell.
    public float[] computeScaleAdjust(GraphicsItem item) {
        if (!(item instanceof GridImageItem) || ((GridImageItem) item).getLayout() == null) {
            return new float[0];
        }
        return computeAdjust(view.getContext(), null, (GridImageItem) item, 0, 0);
    }
}
