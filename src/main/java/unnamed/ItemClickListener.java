/*
 * Forwards a click on a RecyclerView child to the target's listener with the RecyclerView, the
 * child's holder, its adapter position and the clicked view. Does nothing when no listener is set.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class ItemClickListener implements View.OnClickListener {
    final RecyclerClickTarget holder;

    ItemClickListener(RecyclerClickTarget target) {
        holder = target;
    }

    @Override
    public void onClick(View view) {
        if (holder.listener != null) {
            RecyclerView.ViewHolder childViewHolder = holder.recyclerView.getChildViewHolder(view);
            holder.listener.onItemClick(holder.recyclerView, childViewHolder, childViewHolder.getAdapterPosition(), view);
        }
    }
}
