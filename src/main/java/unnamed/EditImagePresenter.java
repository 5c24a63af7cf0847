/*
 * Presenter for erasing on the selected custom sticker. Creation fixes the sticker in place and
 * turns erase mode on. applyAdjust and resetAdjust step the sticker's path back and forward, and
 * setAdjustEnabled toggles erase mode. Each method does nothing when no custom sticker is
 * selected.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.jalralin.collagemaker.photoproc.graphicsitems.ShapeItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;

/**
 * 编辑
 */
public class EditImagePresenter extends BasePresenter2<FreeItemCallback> {

  @Override
  public boolean onCreate(Intent intent, Bundle args, Bundle savedInstanceState) {
    ShapeItem customstickeritem = ItemUtils.getSelectedCustomStickerItem();
    if (customstickeritem != null) {

      customstickeritem.setFixed(true);

      customstickeritem.setEraseMode(true);

      view.invalidateItems();
    }
    // Creation reports success even when no custom sticker is selected.
    return true;
  }

  public void applyAdjust() {
    ShapeItem customstickeritem = ItemUtils.getSelectedCustomStickerItem();
    if (customstickeritem != null) {

      customstickeritem.undoPath();

      view.invalidateItems();
    }
  }

  @Override
  public String getTag() {
    return EditImagePresenter.class.getSimpleName();
  }

  public void resetAdjust() {
    ShapeItem customstickeritem = ItemUtils.getSelectedCustomStickerItem();
    if (customstickeritem != null) {

      customstickeritem.redoPath();

      view.invalidateItems();
    }
  }

  public void setAdjustEnabled(boolean flag) {
    ShapeItem customstickeritem = ItemUtils.getSelectedCustomStickerItem();
    if (customstickeritem != null) {
      // Unlike the path steps, toggling erase mode does not invalidate the view.
      customstickeritem.setEraseMode(flag);
    }
  }
}
