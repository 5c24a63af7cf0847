package unnamed;

import android.graphics.PointF;
import android.graphics.Rect;

import com.jalralin.collagemaker.appdata.LayoutUtils;
import com.jalralin.collagemaker.photoproc.glitems.GlImageItem;
import com.jalralin.collagemaker.photoproc.glitems.GlItemUtils;
import com.jalralin.collagemaker.photoproc.glitems.GlItemsManager;

import java.util.Arrays;
import java.util.List;

/**
 * Presenter of the batch editor: it sizes every photo inside its card.
 */
public class BatchEditPresenter extends BasePresenter<BatchEditView> {
    /** Margin around a photo at the full preview scale, in percent of the card's shorter side. */
    private static final float MAX_MARGIN = 20f;

    /**
     * Sets the margin around every photo to scale (0 to 1) of MAX_MARGIN, so the background
     * shows around it, and redraws the cards.
     */
    public void setPreviewScale(float scale) {
        Rect rect = GlItemUtils.getCardMaxRect(context, 1.0f);
        List<PointF> points = Arrays.asList(LayoutUtils.getDefaultPoints(1)[0]);
        for (GlImageItem item : GlItemUtils.getPhotoItems()) {
            item.updateShape(points, scale * MAX_MARGIN, 0.0f, rect.width(), rect.height());
            item.loadItem();
        }
        GlItemsManager.getInstance().setEnabled(true);
        if (view != null) {
            view.notifyCardsChanged();
        }
    }
}
