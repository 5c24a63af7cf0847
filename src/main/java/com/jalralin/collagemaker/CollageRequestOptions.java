/*
 * Holds image options for Glide while keeping each fluent call typed as CollageRequestOptions, so
 * a chain such as centerCrop() then override(w, h) needs no casts. Each method passes its
 * arguments to the inherited RequestOptions method and casts the result; the cast holds because
 * those methods return this object or a clone of it, and cloning keeps the runtime class. Because
 * the class is final, that runtime class is exactly CollageRequestOptions. Options merge into
 * others through apply(), and after lock() or autoClone() setters no longer change this instance
 * in place.
 */
package com.jalralin.collagemaker;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class CollageRequestOptions extends RequestOptions implements Cloneable {

    @Override
    @CheckResult
    public CollageRequestOptions clone() {
        // Glide's clone keeps the set options but starts unlocked, so the copy can be changed even
        // when this object is locked.
        return (CollageRequestOptions) super.clone();
    }

    @CheckResult
    @Override
    @NonNull
    public CollageRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (CollageRequestOptions) super.diskCacheStrategy(strategy);
    }

    @CheckResult
    @Override
    @NonNull
    public CollageRequestOptions priority(@NonNull Priority priority) {
        return (CollageRequestOptions) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public CollageRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // Glide throws IllegalArgumentException for values outside 0 to 1.
        return (CollageRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public CollageRequestOptions skipMemoryCache(boolean skip) {
        return (CollageRequestOptions) super.skipMemoryCache(skip);
    }

    @Override
    @CheckResult
    @NonNull
    public CollageRequestOptions override(int width, int height) {
        return (CollageRequestOptions) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public CollageRequestOptions placeholder(@DrawableRes int resourceId) {
        return (CollageRequestOptions) super.placeholder(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public CollageRequestOptions placeholder(@Nullable Drawable drawable) {
        // Passing null leaves no placeholder drawable and also clears a resource id set by the int
        // overload.
        return (CollageRequestOptions) super.placeholder(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public CollageRequestOptions onlyRetrieveFromCache(boolean b) {
        return (CollageRequestOptions) super.onlyRetrieveFromCache(b);
    }

    @Override
    @CheckResult
    @NonNull
    public CollageRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (CollageRequestOptions) super.downsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> CollageRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        // Setting the same Option twice keeps only the latest value.
        return (CollageRequestOptions) super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public CollageRequestOptions format(@NonNull DecodeFormat decodeFormat) {
        return (CollageRequestOptions) super.format(decodeFormat);
    }

    @Override
    @CheckResult
    @NonNull
    public CollageRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (CollageRequestOptions) super.transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public CollageRequestOptions apply(@NonNull BaseRequestOptions<?> requestOptions) {
        // Fields set in requestOptions override the same fields here and unset ones are kept;
        // CollageRequestManager wraps options of other classes through this method.
        return (CollageRequestOptions) super.apply(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public CollageRequestOptions centerInside() {
        return (CollageRequestOptions) super.centerInside();
    }

    @Override
    @CheckResult
    @NonNull
    public CollageRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (CollageRequestOptions) super.decode(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public CollageRequestOptions fitCenter() {
        return (CollageRequestOptions) super.fitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public CollageRequestOptions centerCrop() {
        return (CollageRequestOptions) super.centerCrop();
    }

    @Override
    @NonNull
    public CollageRequestOptions lock() {
        // Once locked, a setter called on this object throws IllegalStateException unless
        // autoClone() was called first.
        return (CollageRequestOptions) super.lock();
    }

    @NonNull
    @Override
    public CollageRequestOptions autoClone() {
        // The inherited call turns on auto-cloning and locks this object; its result is not used,
        // and this same instance is returned, so later setters hand back new copies while this one
        // stays unchanged.
        super.autoClone();
        return this;
    }
}
