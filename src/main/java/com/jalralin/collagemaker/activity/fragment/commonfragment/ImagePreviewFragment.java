/*
 * Full-screen preview of the image paths passed in the fragment arguments, shown in a horizontal
 * RecyclerView that snaps one page at a time. onViewCreated reads and checks the paths, sets up
 * the pager, and picks the size cap. The inner adapter then builds a crossfading request for each
 * path into a Glide DrawableImageViewTarget on a PhotoView. Each request is scaled down to fit
 * both that cap and a texture limit kept in preferences. A tap on any photo, or an empty path
 * list, hands the fragment class and the reveal centre to BackgroundApplier.animateAndStart.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.CollageRequestBuilder;
import com.jalralin.collagemaker.activity.widget.PreviewBottomRoundView;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.BackgroundApplier;
import unnamed.DensityUtils;
import unnamed.DelayedTaskRunner;
import unnamed.EffectAdjustFragment;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import unnamed.ImageSize;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import unnamed.LogBuilder;
import unnamed.Logger;
import unnamed.MediaPathUtils;

public class ImagePreviewFragment extends EffectAdjustFragment implements View.OnClickListener {
  RecyclerView pager;
  PreviewBottomRoundView bottomRoundView;

  /**
   * Paths from the "Key.Image.Preview.Path" argument. The field is null when the fragment has no
   * arguments, and then getItemCount reports 0.
   */
  private ArrayList<String> imagePaths;
  /**
   * Reveal centre used by both the entry animation and the exit call: half the screen width
   * across, and 49dp from the top. It is set only when there is at least one path.
   */
  private int centerX;
  private int centerY;
  /**
   * Longest side allowed before scaling: 1920 when there are several images, 3000 for a single
   * one.
   */
  private int maxImageSize;

  @Override
  public void onClick(View v) {
    // A tap on a photo leaves the preview with the same 300 ms animation, centred where the entry
    // animation started.
    BackgroundApplier.animateAndStart(
        (AppCompatActivity) getActivity(), ImagePreviewFragment.class,
        centerX, centerY, 300L);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    imagePaths = getArguments() != null ? getArguments().getStringArrayList("Key.Image.Preview.Path") : null;
    // Runs before the emptiness check, so that check sees the list as this call leaves it. Null is
    // passed through when there were no arguments.
    MediaPathUtils.filterExistingPaths(imagePaths);
    if (imagePaths != null && imagePaths.size() != 0) {
      maxImageSize = imagePaths.size() > 1 ? 1920 : 3000;

      pager = view.findViewById(R.id.ot);
      bottomRoundView = view.findViewById(R.id.ql);

      LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
      PagerSnapHelper helper = new PagerSnapHelper();
      helper.attachToRecyclerView(pager);
      pager.setLayoutManager(manager);
      pager.setAdapter(new PreviewAdapter(null));
      // The page dots and the scroll listener are only set up for two or more images. A single
      // image hides the dot row.
      if (imagePaths.size() > 1) {
        bottomRoundView.setVisibility(View.VISIBLE);
        bottomRoundView.setDotCount(imagePaths.size());
        pager.addOnScrollListener(new SnapPageScrollListener(this, helper, manager));
      } else {
        bottomRoundView.setVisibility(View.GONE);
      }

      centerX = DensityUtils.getScreenWidth(getContext()) / 2;
      centerY = DensityUtils.dpToPx(getContext(), 49.0F);

      // Runs only after centerX and centerY are set, so the animation uses the computed centre and
      // not 0,0.
      BackgroundApplier.animateView(view, centerX, centerY, 300L);
    } else {
      // With nothing to show, the fragment leaves after 300 ms. The lambda reads centerX and
      // centerY when it runs, and on this branch both are still 0.
      DelayedTaskRunner.postDelayed(
          () -> BackgroundApplier.animateAndStart(
              (AppCompatActivity) getActivity(), ImagePreviewFragment.class, centerX,
              centerY, 300L),
          300L);
    }
  }

  @Override
  public String getLogTag() {
    return "ImagePreviewFragment";
  }

  @Override
  protected int getLayoutId() {
    return R.layout.co;
  }

  /**
   * Binds one page per path. The constructor argument is not kept.
   */
  private class PreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    PreviewAdapter(SnapPageScrollListener snapPageScrollListener) {
    }

    @Override
    public int getItemCount() {
      // Guards against a null list, which occurs when the fragment has no arguments.
      return imagePaths != null ? imagePaths.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      PreviewHolder previewHolder = (PreviewHolder) holder;

      String path = imagePaths.get(position);
      // A null size skips the whole bind, so the holder keeps whatever it showed before.
      ImageSize options = f.h(path);
      // Stored texture limit. It is -1 when it was never saved, which falls into the 1024 branch
      // below.
      int maxSize = AppPreferences.getPreferences(getContext()).getInt("MaxTextureSize", -1);
      if (options != null) {
        // Caps the longer side at maxImageSize and derives the other side from ratio(). For
        // example, a landscape image 3000 wide with ratio() 1.5 and a 1920 cap becomes 1920 by
        // 1280. A portrait image instead gets maxImageSize * ratio() as its width.
        if (options.getWidth() >= options.getHeight()) {
          if (options.getWidth() > maxImageSize) {
            options = new ImageSize(maxImageSize, (int) (maxImageSize / options.ratio()));
          }
        } else {
          if (options.getHeight() > maxImageSize) {
            options = new ImageSize((int) (maxImageSize * options.ratio()), maxImageSize);
          }
        }

        int mInSampleSize;
        // A stored limit above 1024 is used for both bounds. Otherwise 1024 is used and the photo
        // view is switched to a software layer.
        if (maxSize > 1024) {
          mInSampleSize = f
              .b(maxSize, maxSize, options.getWidth(), options.getHeight());
        } else {
          mInSampleSize = f
              .b(1024, 1024, options.getWidth(), options.getHeight());
          ViewCompat.setLayerType(previewHolder.photoView, View.LAYER_TYPE_SOFTWARE, null);
        }
        previewHolder.photoView.setOnClickListener(ImagePreviewFragment.this);
        // A bind that runs after the fragment has detached has no context and starts no request.
        if (getContext() != null) {
          try {
            CollageRequestBuilder<Drawable> request = f.j(getContext()).load(path);
            DrawableTransitionOptions requestOptions = new DrawableTransitionOptions();
            requestOptions.crossFade();
            // The divisor scales both sides down. With 1920 by 1280 and a divisor of 2, the
            // request is 960 by 640.
            request.transition(requestOptions)
                .override(options.getWidth() / mInSampleSize, options.getHeight() / mInSampleSize)
                .into(new PreviewImageTarget(previewHolder.photoView, previewHolder.progressBar));
          } catch (Throwable e) {
            // Catches only what is thrown while this request is built and started. The retry
            // doubles the divisor, so the example above becomes 480 by 320.
            Logger.debug("ImagePreviewFragment",
                LogBuilder.newBuilder("error : ").append(e.getMessage()).toString());
            e.printStackTrace();
            // Retry with half the resolution
            CollageRequestBuilder<Drawable> request = f.j(getContext()).load(path);
            DrawableTransitionOptions requestOptions = new DrawableTransitionOptions();
            requestOptions.crossFade();
            request.transition(requestOptions)
                .override(options.getWidth() / (mInSampleSize * 2),
                    options.getHeight() / (mInSampleSize * 2))
                .into(new PreviewImageTarget(previewHolder.photoView, previewHolder.progressBar));
          }
        }
      }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      // Inflates each page's layout without attaching it to the parent, as RecyclerView requires.
      return new PreviewHolder(
          LayoutInflater.from(parent.getContext()).inflate(R.layout.e1, parent, false));
    }
  }

  private class PreviewHolder extends RecyclerView.ViewHolder {
    private PhotoView photoView;
    private ProgressBar progressBar;

    PreviewHolder(View itemView) {
      super(itemView);
      photoView = itemView.findViewById(R.id.ov);
      progressBar = itemView.findViewById(R.id.p9);
    }
  }

  /**
   * Glide target that shows the progress view when a load starts, and hides it when the drawable
   * is ready or the load is cleared.
   */
  private class PreviewImageTarget extends DrawableImageViewTarget implements View.OnClickListener {
    private View progressView;

    PreviewImageTarget(ImageView view, View progressView) {
      super(view);
      this.progressView = progressView;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable> transition) {
      super.onResourceReady((Drawable) resource, transition);
      if (progressView != null) {
        progressView.setVisibility(View.GONE);
      }
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
      super.onLoadStarted(placeholder);
      if (progressView != null) {
        progressView.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public void onClick(View v) {
      // Restarts the target's request only when one exists and is not already running.
      if (getRequest() != null && !getRequest().isRunning()) {
        getRequest().begin();
      }
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
      super.onLoadCleared(placeholder);
      if (progressView != null) {
        progressView.setVisibility(View.GONE);
      }
    }
  }
}
