/*
 * Glide ImageView target for store thumbnails that keeps a loading view and a retry view in step
 * with the request. The loading view shows while a load runs, the retry view after a failure, and
 * both hide once the drawable arrives. Tapping the retry view restarts the same request.
 */
package com.jalralin.collagemaker.store;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.google.firebase.iid.z;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.CommonUtils;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class StoreThumbnailTarget extends DrawableImageViewTarget implements View.OnClickListener {
    private View loadingView;
    private View retryView;

    public StoreThumbnailTarget(ImageView target, View loadingView, View retryView, String key) {
        super(target);
        this.loadingView = loadingView;
        this.retryView = retryView;
        // The retry view must be non-null, since this target registers itself as its click
        // listener.
        this.retryView.setOnClickListener(this);
    }

    @Override
    public void onResourceReady(@NonNull Drawable bitmap, Transition<? super Drawable> transition) {
        super.onResourceReady((Drawable) bitmap, transition);
        loadingView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        loadingView.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // When z.a returns false, a short toast with R.string.hy is shown and the request is not
        // restarted.
        if (!z.a(CollageMakerApplication.getInstance())) {
            CommonUtils.showToastForDuration(CollageMakerApplication.getInstance().getString(R.string.hy), Toast.LENGTH_SHORT);
        } else {
            try {
                // Restarts the request attached to this target; any exception is printed and the
                // views keep their state.
                getRequest().begin();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        // The retry view becomes visible only here, and onLoadStarted hides it again when a
        // restart begins.
        retryView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }
}
