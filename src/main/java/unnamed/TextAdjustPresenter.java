package unnamed;

import com.jalralin.collagemaker.photoproc.graphicsitems.ItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.TextItem;

import photogridmaker.photocollagemaker.photogrid.R;

/**
 * Applies the adjust panel's seek bars to the selected text item.
 */
public class TextAdjustPresenter extends BasePresenter<TextAdjustView> {

    /** The seek bar id tells which value changed: shadow, blur, letter spacing or line spacing. */
    public void setSeekValue(int seekBarId, int progress) {
        TextItem textItem = ItemHolder.getInstance().getSelectedTextItem();
        if (textItem == null) {
            return;
        }
        if (seekBarId == R.id.ry) {
            textItem.setShadowProgress(progress);
        } else if (seekBarId == R.id.gv) {
            textItem.setBlurProgress(progress);
        } else if (seekBarId == R.id.fv) {
            textItem.setLetterSpacing(progress);
        } else if (seekBarId == R.id.mw) {
            textItem.setSpacingMult(progress);
        }
        view.requestRender(1);
    }
}
