/*
 * Reapplies a new set of polygons to the collage grid container while keeping each photo's zoom
 * and position consistent with its reshaped cell. The container is looked up on creation and again
 * on use if still missing; a call does nothing unless the polygon count equals the grid item
 * count.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;

import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.PolygonViewPort;

import java.util.Arrays;
import java.util.List;

public class ItemAdjustRatioHelper {

    private Context context;

    private GridContainerItem containerItem;

    /**
     * Throws for a null context; the container taken from ItemUtils.getCollageItem may still be
     * null here.
     */
    private ItemAdjustRatioHelper(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context may not be null");
        }
        this.context = context;
        containerItem = ItemUtils.getCollageItem();
    }

    public static ItemAdjustRatioHelper create(Context context) {
        return new ItemAdjustRatioHelper(context);
    }

    public void adjustLayout(PointF[][] polygons) {
        if (containerItem == null) {
            containerItem = (GridContainerItem) ItemHolder.getInstance().collageItem;
        }

        if (containerItem == null || polygons == null) {
            Logger.info("ItemAdjustRatioHelper", "processItemsAdjustLayout failed: mGridContainerItem == null || pointFs == null");
            return;
        }
        int currentImageItemSize = ItemUtils.getGridItemCount();
        if (polygons.length != currentImageItemSize) {
            Logger.info("ItemAdjustRatioHelper", "processItemsAdjustLayout failed: pointFs.length != currentImageItemSize");
            return;
        }

        // Polygons are matched to items by position in getGridItems, so polygons[i] becomes the
        // cell of item i.
        List<GridImageItem> imageItemList = containerItem.getGridItems();
        // Border, radius and abnormality percentages are read once and passed to every item's
        // updateLayout.
        float paddingx = ItemUtils.getBorderPercentage(context);
        float paddingy = ItemUtils.getRadiusPercentage(context);
        float inset = ItemUtils.getAbnormalityPercentage(context);

        containerItem.setGridLayout(polygons);
        for (GridImageItem item : imageItemList) {
            final PolygonViewPort lastLayout = item.getLayout();
            final int currentHorizontal = containerItem.getBorderHorizontal();
            final int currentVertical = containerItem.getBorderVertical();
            float lastFiteRatio = item.getFillScale();

            // The old center is read before updateLayout and the new one after, from the same
            // layout object, so their difference is how far the cell moved.
            float oldCenterX = lastLayout.getCenter().x;
            float oldCenterY = lastLayout.getCenter().y;

            item.updateLayout(Arrays.asList(polygons[imageItemList.indexOf(item)]), paddingx, paddingy, inset,
                    currentHorizontal, currentVertical, false);

            float newCenterX = lastLayout.getCenter().x;
            float newCenterY = lastLayout.getCenter().y;

            // Scaling about the old center by the fill-scale ratio keeps the relative zoom: 1.2
            // before and 1.5 after give scaleBy 1.25. The translate then follows the cell, e.g. a
            // center moving from (100,100) to (130,90) shifts the image by (30,-10).
            item.scaleBy(item.getFillScale() / lastFiteRatio, oldCenterX, oldCenterY);
            item.translate(newCenterX - oldCenterX, newCenterY - oldCenterY);
        }
    }

}
