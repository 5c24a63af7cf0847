/*
 * Replaces the item view's snapshotBitmap. It first passes the old bitmap to f.d, then allocates
 * an ARGB_8888 bitmap of the view's size. With a zero width or height, or on an exception, the
 * field keeps its old reference.
 */
package com.jalralin.collagemaker.photoproc.freeitem;

import android.graphics.Bitmap;

class SnapshotRunnable implements Runnable {
    final FreeItemView view;

    SnapshotRunnable(FreeItemView itemView) {
        view = itemView;
    }

    @Override
    public void run() {
        com.bumptech.glide.load.f.d(view.snapshotBitmap);
        try {
            if (view.getWidth() > 0 && view.getHeight() > 0) {
                view.snapshotBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
