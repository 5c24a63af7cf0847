package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.jalralin.collagemaker.photoproc.graphicsitems.CustomStickerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;

/**
 * 编辑
 */
public class EditImagePresenter extends BasePresenter2<FreeItemCallback> {

  /**
   * If a custom sticker exists, it is fixed in place and put in erase mode on create. Always
   * returns true.
   */
  @Override
  public boolean onCreate(Intent intent, Bundle args, Bundle savedInstanceState) {
    CustomStickerItem customstickeritem = ItemUtils.getCustomStickerItem();
    if (customstickeritem != null) {

      customstickeritem.setFixed(true);

      customstickeritem.setEraseMode(true);

      view.notifyItemChanged(1);
    }
    return true;
  }

  /**
   * applyAdjust undoes the last path and resetAdjust redoes it. Both do nothing without a custom
   * sticker.
   */
  public void applyAdjust() {
    CustomStickerItem customstickeritem = ItemUtils.getCustomStickerItem();
    if (customstickeritem != null) {

      customstickeritem.undoPath();

      view.notifyItemChanged(1);
    }
  }

  @Override
  public String getTag() {
    return EditImagePresenter.class.getSimpleName();
  }

  public void resetAdjust() {
    CustomStickerItem customstickeritem = ItemUtils.getCustomStickerItem();
    if (customstickeritem != null) {

      customstickeritem.redoPath();

      view.notifyItemChanged(1);
    }
  }

  public void setAdjustEnabled(boolean flag) {
    CustomStickerItem customstickeritem = ItemUtils.getCustomStickerItem();
    if (customstickeritem != null) {
      customstickeritem.setEraseMode(flag);
    }
  }
}
