/*
 * Long-click listener that holds a RecyclerClickTarget and always returns false, so the long click
 * is never consumed.
 */
package unnamed;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
    final RecyclerClickTarget presenter;

    ItemLongClickListener(RecyclerClickTarget presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean onLongClick(View v) {
        RecyclerClickTarget target = this.presenter;
        return false;
    }
}
