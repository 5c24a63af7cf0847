/*
 * Base for batch tool fragments that adds a list and a tools menu to the MVP fragment, both looked
 * up in the host activity rather than the fragment's own view. onViewCreated finds them and calls
 * the showLoading hook with true; onDestroyView calls it with false. The hook does nothing by
 * default, so subclasses override it to react. refresh redraws whichever adapter is attached to
 * the list.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.jalralin.baseutils.widget.SpeedRecyclerView;
import com.jalralin.collagemaker.activity.widget.BatchLayoutView;
import com.jalralin.collagemaker.activity.widget.BatchToolsMenuLayout;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.BaseBatchPresenter;
import unnamed.BaseMvpFragment;
import unnamed.BatchToolsView;
import unnamed.BatchView;
import unnamed.ViewUtils;

public abstract class BatchToolsFragment<V extends BatchView, P extends BaseBatchPresenter<V>> extends BaseMvpFragment<V, P> implements BatchToolsView<P> {
    protected SpeedRecyclerView mRecyclerView;
    protected BatchToolsMenuLayout mToolsMenu;

    protected void hideToolsMenu() {
        ViewUtils.setVisibleOrGone(this.mToolsMenu, true);
    }

    @Override
    public void refresh() {
        // Does nothing before onViewCreated has found the list, or while no adapter is attached.
        if (this.mRecyclerView != null && this.mRecyclerView.getAdapter() != null) {
            this.mRecyclerView.getAdapter().notifyDataSetChanged();
        }

    }

    protected void showLoading(boolean visible) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass teardown, so an overriding showLoading must not rely on state
        // that teardown cleared.
        this.showLoading(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.activity.findViewById(R.id.nr);
        FrameLayout bottomLayout = (FrameLayout)this.activity.findViewById(R.id.cj);
        this.mRecyclerView = (SpeedRecyclerView)this.activity.findViewById(R.id.so);
        BatchLayoutView batchLayout = (BatchLayoutView)this.activity.findViewById(R.id.j4);
        this.mToolsMenu = (BatchToolsMenuLayout)this.activity.findViewById(R.id.c5);
        this.showLoading(true);
    }
}
