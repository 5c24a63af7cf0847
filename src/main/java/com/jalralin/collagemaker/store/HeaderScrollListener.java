/*
 * Shows the indicator view only while the parent fragment's list has scrolled past its first row,
 * and rechecks this on every scroll event.
 */
package com.jalralin.collagemaker.store;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.ViewUtils;

class HeaderScrollListener extends RecyclerView.OnScrollListener
{
    final BaseStoreFragment parent;
    final View indicator;
    
    HeaderScrollListener(BaseStoreFragment baseStoreFragment, View view) {
        parent = baseStoreFragment;
        indicator = view;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Reads the parent's list rather than the event argument, and needs a LinearLayoutManager
        // there.
        ViewUtils.setVisibleOrGone(indicator, ((LinearLayoutManager)parent.recyclerView.getLayoutManager()).findFirstVisibleItemPosition() > 0);
    }
}
