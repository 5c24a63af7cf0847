/*
 * Hooks a RecyclerView's child attach events so every row that comes on screen gets one shared
 * click handler, while the OnItemClickListener that receives item clicks is stored separately and
 * may be set or replaced at any time through the chained setter.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item clicks for a RecyclerView: every attached child gets a click listener that reports the
 * holder and adapter position.
 */
public class RecyclerClickTarget {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, RecyclerView.ViewHolder holder, int position, View view);
    }

    final RecyclerView recyclerView;
    OnItemClickListener listener;
    /**
     * One handler serves every row; it is handed this target, so it can reach recyclerView and
     * listener.
     */
    private final View.OnClickListener mClickListener = new ItemClickListener(this);

    private RecyclerClickTarget(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Setting it on every attach reaches rows created after attach() ran; nothing is
                // undone on detach.
                view.setOnClickListener(mClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static RecyclerClickTarget attach(RecyclerView recyclerView) {
        return new RecyclerClickTarget(recyclerView);
    }

    /**
     * Returns this so the call chains onto attach(); a later call replaces the earlier listener.
     */
    public RecyclerClickTarget setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }
}
