/*
 * Applies file lists delivered by FileExplorerFragment.postFiles on the looper it was built with:
 * it stores the list in files, then, if the view exists, shows currentPath as subtitle and
 * refreshes the adapter, and stops the refresh spinner. Messages arriving after the fragment is
 * detached, or carrying no list, are ignored.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

class ListUpdateHandler extends Handler {
    final FileExplorerFragment fragment;
    ListUpdateHandler(FileExplorerFragment owner, Looper looper) {
        super(looper);
        fragment = owner;
    }

    @Override
    public void handleMessage(Message message) {
        if (!fragment.isAdded()) {
            return;
        }
        super.handleMessage(message);
        Object obj = message.obj;
        if (obj != null) {
            FileExplorerFragment explorerFragment = fragment;
            explorerFragment.files = (List) obj;
            if (explorerFragment.viewReady) {
                explorerFragment.toolbar.setSubtitle(explorerFragment.currentPath);
                explorerFragment.adapter.notifyDataSetChanged();
            }
            if (fragment.swipeRefresh != null && fragment.swipeRefresh.isRefreshing()) {
                fragment.swipeRefresh.setRefreshing(false);
            }
        }
    }
}
