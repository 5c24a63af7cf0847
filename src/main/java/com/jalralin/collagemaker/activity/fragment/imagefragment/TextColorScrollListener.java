/*
 * Swaps the panel's colour and gradient indicators as the colour list scrolls. Once the first
 * fully visible item is near the end of the list, the gradient indicator shows; otherwise the
 * colour indicator shows. Each branch sets one label's text colour to -1 and the other's to
 * R.color.c0 through LogBuilder.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.LogBuilder;
import unnamed.ViewUtils;

class TextColorScrollListener extends androidx.recyclerview.widget.RecyclerView.OnScrollListener {

    final TextColorPanel panel;

    TextColorScrollListener(TextColorPanel textColorPanel) {
        super();
        this.panel = textColorPanel;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerview, int i) {
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerview, int i, int j) {
        // With 40 items the gradient side shows once the first fully visible index is 36 or more;
        // a -1 result, when no item is fully visible, keeps the colour side.
        if (this.panel.layoutManager.findFirstCompletelyVisibleItemPosition() > this.panel.colorAdapter.getTotalCount() - 5) {
            ViewUtils.setVisibleOrGone(this.panel.pointColor, false);
            ViewUtils.setVisibleOrGone(this.panel.pointGradient, true);
            LogBuilder.setTextColor(this.panel, R.color.c0, this.panel.mFontColor);
            this.panel.mFontGradient.setTextColor(-1);
        } else {
            ViewUtils.setVisibleOrGone(this.panel.pointColor, true);
            ViewUtils.setVisibleOrGone(this.panel.pointGradient, false);
            this.panel.mFontColor.setTextColor(-1);
            LogBuilder.setTextColor(this.panel, R.color.c0, this.panel.mFontGradient);
        }
    }
}
