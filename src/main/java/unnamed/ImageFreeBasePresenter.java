/*
 * Base presenter for screens of ImageFreeActivity that caches the activity, the shared background
 * manager, the activity's free controller and the selected grid item. The constructor reads the
 * selection and background manager once; subclasses call refreshFreeItem and refreshGraphicItem to
 * re-read the controller and selection when they may have changed.
 */
package unnamed;

import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.photoproc.freeitem.BackgroundManager;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemLoader;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemHolder;

public abstract class ImageFreeBasePresenter<V extends BaseView> extends BasePresenter<V> {
   protected ImageFreeActivity activity;
   protected BackgroundManager freeItemConfig;
   protected FreeItemLoader freeItemHolder;
   protected GridContainerItem graphicItem;

   public ImageFreeBasePresenter(ImageFreeActivity activity) {
      this.activity = activity;
      // only a GridContainerItem is kept; a free photo or no item leaves it null
      refreshGraphicItem();
      this.freeItemConfig = FreeItemManager.getInstance().getBackgroundManager();
   }

   protected boolean refreshFreeItem() {
      ImageFreeActivity currentActivity = this.activity;
      boolean found = false;
      if (currentActivity == null) {
         return false;
      } else {
         // Assigned even when null, so a failed refresh clears a controller stored earlier.
         this.freeItemHolder = currentActivity.getFreeController();
         if (this.freeItemHolder != null) {
            found = true;
         }

         return found;
      }
   }

   /**
    * Reads the global selection at call time; graphicItem stays a snapshot until this runs again.
    */
   public void refreshGraphicItem() {
      GraphicsItem current = ItemHolder.getInstance().getSelectedItem();
      this.graphicItem = current instanceof GridContainerItem ? (GridContainerItem) current : null;
   }
}
