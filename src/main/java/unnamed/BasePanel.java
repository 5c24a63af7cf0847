package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemView;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;

import photogridmaker.photocollagemaker.photogrid.R;

/**
 * A tool panel shown inside an editing fragment (the text tools). It keeps its root view and the
 * host's item view, grid editor or free collage, so that edits can be redrawn.
 */
public abstract class BasePanel<V, P extends BasePresenter<V>> extends BaseMvpFragment<V, P> {

    public View rootView;
    public ItemView itemView;
    public FreeItemView freeItemView;

    /** Whether the panel shows its own bottom bar. */
    protected boolean shouldShowBottomBar() {
        return true;
    }

    /** Whether the panel has its own save button. */
    protected boolean hasSaveButton() {
        return true;
    }

    /** Whether a touch outside the panel closes it. */
    protected boolean isTouchOutsideClosable() {
        return true;
    }

    /** Whether the panel can be dragged. */
    protected boolean isDraggable() {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        itemView = activity.findViewById(R.id.ll);
        if (activity instanceof ImageFreeActivity) {
            freeItemView = ((ImageFreeActivity) activity).getFreeItemView();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /** Redraws the item view that shows the edited item; the callers pass mode 1. */
    public void requestRender(int mode) {
        if (itemView != null) {
            itemView.invalidate();
        } else if (freeItemView != null) {
            freeItemView.invalidate();
        }
    }
}
