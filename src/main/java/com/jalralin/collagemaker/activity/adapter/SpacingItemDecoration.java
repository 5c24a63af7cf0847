/*
 * Adds topSpacing above the first row and bottomSpacing below the last row of a RecyclerView,
 * leaving every other offset at zero.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
   private final int bottomSpacing;
   private final int topSpacing;

   public SpacingItemDecoration(int topSpacing, int bottomSpacing) {
      this.bottomSpacing = bottomSpacing;
      this.topSpacing = topSpacing;
   }

   @Override
   public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      int position = parent.getChildAdapterPosition(view);
      int itemCount = parent.getAdapter().getItemCount();
      // With a single row only the top spacing applies, since the checks exclude each other; a
      // view with no adapter position (-1) gets no offset.
      if (position == 0) {
         outRect.top = this.topSpacing;
      } else if (position == itemCount - 1) {
         outRect.bottom = this.bottomSpacing;
      }

   }
}
