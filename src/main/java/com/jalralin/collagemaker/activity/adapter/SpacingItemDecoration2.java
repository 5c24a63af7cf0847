/*
 * Adds horizontal spacing around RecyclerView items, mirrored for right-to-left layouts. In edge
 * mode, only the first item's leading side and the last item's trailing side get edgeSpacing.
 * Otherwise the first item gets edgeSpacing in front, every later item gets itemSpacing in front,
 * and the last item also gets lastSpacing behind.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.CollageMakerApplication;

public class SpacingItemDecoration2
    extends RecyclerView.ItemDecoration {

    private final int edgeSpacing;
    private int itemSpacing;
    private int lastSpacing;
    private boolean useEdgeSpacing = false;
    /**
     * Read once at construction from the application's configuration, so this instance does not
     * pick up a later direction change.
     */
    private boolean isRtl = false;

    public SpacingItemDecoration2(int edgeSpacing, int lastSpacing, int itemSpacing) {
        this.edgeSpacing = edgeSpacing;
        this.lastSpacing = lastSpacing;
        this.itemSpacing = itemSpacing;
        isRtl = (CollageMakerApplication.getInstance().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
    }

    /**
     * Leaves itemSpacing and lastSpacing at 0.
     */
    public SpacingItemDecoration2(int edgeSpacing, boolean useEdgeSpacing) {
        this.edgeSpacing = edgeSpacing;
        this.useEdgeSpacing = useEdgeSpacing;
        isRtl = (CollageMakerApplication.getInstance().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
    }

    public void setUseEdgeSpacing(boolean useEdgeSpacing) {
        this.useEdgeSpacing = useEdgeSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int pos = parent.getChildAdapterPosition(view);
        final int maxItem = parent.getAdapter().getItemCount() - 1;
        if (useEdgeSpacing) {
            // A single item is both first and last; in edge mode it gets only the leading spacing
            // because of the else-if.
            if (pos == 0) {
                if (isRtl)
                    outRect.right = edgeSpacing;
                else
                    outRect.left = edgeSpacing;
            } else if (pos == maxItem) {
                if (isRtl)
                    outRect.left = edgeSpacing;
                else
                    outRect.right = edgeSpacing;
            }
        } else {
            if (pos == 0) {
                if (isRtl)
                    outRect.right = edgeSpacing;
                else
                    outRect.left = edgeSpacing;
            } else {
                if (isRtl)
                    outRect.right = itemSpacing;
                else outRect.left = itemSpacing;
            }

            // Checked separately, so a single item in this mode gets edgeSpacing in front and
            // lastSpacing behind.
            if (pos == maxItem) {
                if (isRtl)
                    outRect.left = lastSpacing;
                else
                    outRect.right = lastSpacing;
            }
        }
    }
}
