/*
 * Handles single taps on a TextColorPanel's colour list. Each tap first stops any colour picking
 * on whichever item view the panel has, then acts on the tapped item's view type. A type may start
 * picking a colour from the canvas, reset the adapter, send a fixed option, apply the swatch's
 * colour, or apply a gradient. Chosen values go to the panel's presenter together with the panel's
 * textMode.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.adapter.PatternColorAdapter;

import unnamed.GestureItemTouchListener;
import unnamed.TextPanelPresenter;

class TextColorItemBinder extends GestureItemTouchListener {

    final TextColorPanel panel;

    TextColorItemBinder(TextColorPanel textColorPanel, RecyclerView recyclerView) {
        super(recyclerView);
        this.panel = textColorPanel;
    }

    @Override
    public void onItemSingleTap(RecyclerView.ViewHolder holder, int position) {
        // itemView takes precedence; freeItemView is used only when itemView is null.
        if (this.panel.itemView != null) {
            this.panel.itemView.clearPicker();
            this.panel.itemView.invalidate();
        } else if (this.panel.freeItemView != null) {
            this.panel.freeItemView.stopColorPicking();
            this.panel.freeItemView.invalidate();
        }
        // For type 0, each colour picked is applied, set as the adapter's background, and the list
        // selection is cleared to -1.
        if (this.panel.colorAdapter.getItemViewType(position) == 0) {
            // In textMode 2 the alpha label is hidden for types 0, 2 and 3; type 1 always shows it
            // and type -1 always hides it.
            if (this.panel.textMode == 2) {
                this.panel.setLabelAlphaVisible(false);
            }
            if (this.panel.itemView != null) {
                this.panel.itemView.startColorPick(color -> {
                    ((TextPanelPresenter) this.panel.presenter).applyOption(color, this.panel.textMode);
                    this.panel.colorAdapter.setBackgroundColor(color);
                    this.panel.colorAdapter.setSelectedPosition(-1);
                }, true);
            } else if (this.panel.freeItemView != null) {
                this.panel.freeItemView.startColorPicking(color -> {
                    ((TextPanelPresenter) this.panel.presenter).applyOption(color, this.panel.textMode);
                    this.panel.colorAdapter.setBackgroundColor(color);
                    this.panel.colorAdapter.setSelectedPosition(-1);
                }, true);
            }
        } else if (this.panel.colorAdapter.getItemViewType(position) == 1) {
            this.panel.colorAdapter.setBackgroundColor(Color.parseColor("#2F3033"));
            this.panel.setLabelAlphaVisible(true);
            this.panel.colorAdapter.setSelectedPosition(-1);
        } else if (this.panel.colorAdapter.getItemViewType(position) == -1) {
            this.panel.setLabelAlphaVisible(false);
            this.panel.colorAdapter.setBackgroundColor(Color.parseColor("#2F3033"));
            this.panel.colorAdapter.setSelectedPosition(-1);
            ((TextPanelPresenter) this.panel.presenter).applyOption(-20, this.panel.textMode);
        } else if (this.panel.colorAdapter.getItemViewType(position) == 2) {
            if (this.panel.textMode == 2) {
                this.panel.setLabelAlphaVisible(false);
            }
            this.panel.colorAdapter.setBackgroundColor(Color.parseColor("#2F3033"));
            // Type 2 applies the swatch's own colour and selects that position; with a null holder
            // or colour view, nothing is applied or selected.
            PatternColorAdapter.ColorViewHolder colorHolder = (PatternColorAdapter.ColorViewHolder) holder;
            if (colorHolder != null && colorHolder.getColorView() != null) {
                int i = colorHolder.getColorView().getColor();
                ((TextPanelPresenter) this.panel.presenter).applyOption(i, this.panel.textMode);
                this.panel.colorAdapter.setSelectedPosition(position);
            }
        } else if (this.panel.colorAdapter.getItemViewType(position) == 3) {
            if (this.panel.textMode == 2) {
                this.panel.setLabelAlphaVisible(false);
            }
            this.panel.colorAdapter.setBackgroundColor(Color.parseColor("#2F3033"));
            // Type 3 reads the item's colour and updates the rotation for that position before
            // getRotation is read, so applyGradient receives the new rotation.
            int j = this.panel.colorAdapter.getItemColor(position);
            this.panel.colorAdapter.updateRotation(position);
            this.panel.colorAdapter.setSelectedPosition(position);
            ((TextPanelPresenter) this.panel.presenter).applyGradient(this.panel.context, j, this.panel.textMode, this.panel.colorAdapter.getRotation());
        }
    }
}
