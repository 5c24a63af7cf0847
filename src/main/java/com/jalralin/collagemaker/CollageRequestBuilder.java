/*
 * Keeps every chained call of an image request typed as CollageRequestBuilder, so a caller can go
 * on chaining after any option without casting. Each method passes its arguments unchanged to the
 * matching method of the inherited Glide RequestBuilder and casts the result back. The casts hold
 * because those inherited setters return either this builder or, once auto-cloning is on, a clone
 * of it, and cloning keeps the runtime class. No state of its own is kept: options, model and
 * listener live in the inherited fields, and a later load call replaces the earlier model.
 */
package com.jalralin.collagemaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public class CollageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType>
        implements Cloneable {

    /**
     * The constructor is package-private, and CollageRequestManager.as(Class) creates the
     * instances.
     */
    CollageRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager,
                          @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        // The superclass holds all shared state: the Glide instance, the owning manager and the
        // target class, which fixes the resource type the request transcodes to.
        super(glide, requestManager, transcodeClass, context);
    }

    @CheckResult
    @NonNull
    public CollageRequestBuilder<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // The inherited result is returned, since it may be a clone that carries the transition.
        return (CollageRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    @Override
    @CheckResult
    public CollageRequestBuilder<TranscodeType> clone() {
        // Object cloning keeps the runtime class, so the copy from the inherited clone() is a
        // CollageRequestBuilder and the cast cannot fail; changing the copy leaves this builder as
        // it was.
        return (CollageRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public CollageRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
        // Values set in requestOptions replace the same values already on this builder, and values
        // it leaves unset are kept.
        return (CollageRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public CollageRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        // This returns the inherited result, and the listener may be null.
        return (CollageRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    @Override
    @CheckResult
    @NonNull
    public CollageRequestBuilder<TranscodeType> load(@Nullable String string) {
        return (CollageRequestBuilder<TranscodeType>) super.load(string);
    }

    @CheckResult
    @Override
    @NonNull
    public CollageRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // The strategy decides whether source data, decoded results, both or neither are written
        // to the disk cache for this request.
        return (CollageRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    /**
     * No copy is made here: Glide's autoClone() locks this same builder and turns on auto-cloning,
     * so each later option call returns a new builder and leaves this one unchanged as a template.
     */
    @CheckResult
    @NonNull
    public CollageRequestBuilder<TranscodeType> copyOptions() {
        // This is a cast of the inherited autoClone().
        return (CollageRequestBuilder<TranscodeType>) super.autoClone();
    }

    @Override
    @CheckResult
    @NonNull
    public CollageRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        // With true the source is never fetched, and if the resource is not in a cache the load
        // fails.
        return (CollageRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public CollageRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The multiplier scales the target size before decoding, so 0.5 with a 400 by 300 target
        // decodes at about 200 by 150; Glide throws IllegalArgumentException for values below 0 or
        // above 1.
        return (CollageRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public CollageRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        // With true the memory cache is neither read nor written for this request; disk caching
        // still follows diskCacheStrategy.
        return (CollageRequestBuilder<TranscodeType>) super.skipMemoryCache(skip);
    }

    @Override
    @CheckResult
    @NonNull
    public CollageRequestBuilder<TranscodeType> centerCrop() {
        // Scales so the image fills both target sides and crops what overflows: a 400 by 200 image
        // in a 100 by 100 target scales to 200 by 100 and loses 50 pixels on each side.
        return (CollageRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public CollageRequestBuilder<TranscodeType> fitCenter() {
        // Scales so the whole image fits inside the target, keeping the aspect ratio: 400 by 200
        // into 100 by 100 gives 100 by 50.
        return (CollageRequestBuilder<TranscodeType>) super.fitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public CollageRequestBuilder<TranscodeType> centerInside() {
        // Like fitCenter but never enlarges: a 50 by 25 image in a 100 by 100 target stays 50 by
        // 25, while a larger one is shrunk to fit.
        return (CollageRequestBuilder<TranscodeType>) super.centerInside();
    }

    @Override
    @CheckResult
    @NonNull
    public CollageRequestBuilder<TranscodeType> dontAnimate() {
        // This goes through the option overload of this class with Boolean.TRUE, so its cast
        // decides the returned type.
        return (CollageRequestBuilder<TranscodeType>) set(GifOptions.DISABLE_ANIMATION, Boolean.valueOf(true));
    }

    /**
     * The Drawable and resource id overloads each clear a placeholder set by the other, so only
     * the last one called is shown while the load runs.
     */
    @Override
    @CheckResult
    @NonNull
    public CollageRequestBuilder<TranscodeType> placeholder(@Nullable Drawable drawable) {
        // null is accepted.
        return (CollageRequestBuilder<TranscodeType>) super.placeholder(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public CollageRequestBuilder<TranscodeType> placeholder(@DrawableRes int resourceId) {
        // This expects a drawable resource id.
        return (CollageRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public CollageRequestBuilder<TranscodeType> load(@Nullable Object object) {
        // This returns the inherited result, and the model may be
        // null.
        return (CollageRequestBuilder<TranscodeType>) super.load(object);
    }

    @Override
    @CheckResult
    @NonNull
    public CollageRequestBuilder<TranscodeType> override(int width, int height) {
        // Neither size is validated.
        return (CollageRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    @NonNull
    @CheckResult
    public CollageRequestBuilder<TranscodeType> format(
            @NonNull DecodeFormat decodeFormat) {
        // The format picks the bitmap config: PREFER_RGB_565 uses 2 bytes per pixel against 4 for
        // ARGB_8888, so a 1000 by 1000 image takes about 2 MB instead of 4 MB.
        return (CollageRequestBuilder<TranscodeType>) super.format(decodeFormat);
    }

    @CheckResult
    @Override
    @NonNull
    public CollageRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        return (CollageRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public CollageRequestBuilder<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        // The class names the resource type decoded before it is transcoded to TranscodeType.
        return (CollageRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public CollageRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (CollageRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> CollageRequestBuilder<TranscodeType> set(@NonNull Option<Y> option,
                @NonNull Y y) {
        // Options are keyed by the Option itself, so setting the same Option again replaces the
        // earlier value; dontAnimate() reaches Glide through this override.
        return (CollageRequestBuilder<TranscodeType>) super.set(option, y);
    }

    @Override
    @CheckResult
    @NonNull
    public CollageRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        // This transformation replaces any earlier one for Bitmap, including one set by
        // centerCrop(), fitCenter() or centerInside().
        return (CollageRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public CollageRequestBuilder<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer integer) {
        // The Integer is read as an Android drawable or raw resource id.
        return (CollageRequestBuilder<TranscodeType>) super.load(integer);
    }
}
