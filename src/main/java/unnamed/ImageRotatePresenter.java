/*
 * Lets the user move and zoom the collage's selected grid image, working on that image through
 * ItemUtils.getCollageSelectedImage() and redrawing through the view. The constructor snapshots
 * the image's matrix and state, onDrag and onScale change it, and onTouchUp restores that
 * snapshot, marks the image changed and refreshes the view. Every handler returns at once when no
 * image is selected.
 */
package unnamed;

import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;

public class ImageRotatePresenter extends BasePresenter2<ImageRotateView> {

  @Override
  public boolean isAdjusting() {
    return false;
  }

  @Override
  public String getTag() {
    return "ImageRotatePresenter";
  }

  /**
   * Resets the transform of every grid item held by itemManager, not only the selected one.
   */
  public void destroyPresenter() {
    Logger.debug("ImageRotatePresenter", "destroy rotate presenter");
    for (GridImageItem item : itemManager.getGridItems()) {
      item.resetTransform();
    }
  }

  /**
   * Saves the matrix and state that onTouchUp later restores; if no image is selected at
   * construction, nothing is saved.
   */
  public ImageRotatePresenter() {
    GridImageItem gridItemBox =
        ItemUtils.getCollageSelectedImage();
    if (gridItemBox == null) {
      return;
    }

      gridItemBox.saveMatrixValues();
      gridItemBox.saveState();
  }

  public void onDrag(float dx, float dy) {
    GridImageItem gridItemBox =
        ItemUtils.getCollageSelectedImage();
    if (gridItemBox == null) {
      return;
    }

    ItemUtils.setChanged(true);

      gridItemBox.translate(dx, dy);
      gridItemBox.translate2(dx, dy);
      view.invalidateItems();
  }

  public void onScale(float scale) {
    GridImageItem gridItemBox =
        ItemUtils.getCollageSelectedImage();
    if (gridItemBox == null) {
      return;
    }

      float mEnableScaleRatio = gridItemBox.getScaleRatio();
      // The guard uses the ratio from before this step: at 5 or more, zooming in is ignored, and
      // at 0.1 or less, zooming out is ignored. A ratio of 4.8 still accepts a scale of 1.1.
      if (scale > 1 && mEnableScaleRatio >= 5) {
        return;
      } else if (scale < 1 && mEnableScaleRatio <= 0.1f) {
        return;
      }

      gridItemBox.scale(scale);
      gridItemBox.setScale(mEnableScaleRatio * scale);
      gridItemBox.scaleBy(scale, gridItemBox.getRotateX(), gridItemBox.getRotateY());
      gridItemBox.setChanged(true);

      // The ratio is read again after scaling, so 4.8 times 1.1 gives 5.28 and zoom-in is
      // disabled. Any step that passes the guard enables the opposite button again.
      float factor = gridItemBox.getScaleRatio();
      if (scale > 1 && factor >= 5) {
        view.setZoomInEnabled(false);
      } else {
        view.setZoomInEnabled(true);
      }
      if (scale < 1 && factor <= 0.1f) {
        view.setZoomOutEnabled(false);
      } else {
        view.setZoomOutEnabled(true);
      }
      view.invalidateItems();
  }

  public void onTouchUp() {
    GridImageItem gridItemBox =
        ItemUtils.getCollageSelectedImage();
    if (gridItemBox == null) {
      return;
    }

      gridItemBox.restoreMatrix();
      gridItemBox.restoreState();
      gridItemBox.setChanged(true);

      BackgroundItem bgItem = itemManager.getBackgroundItem();
      // The background is prepared again only when the background mode is 1 and its source item is
      // this image.
      if (itemManager.getBackgroundMode() == 1 && bgItem.getSourceItem() == gridItemBox) {
        bgItem.prepare();
      }
      view.refresh();
  }
}
