package com.jalralin.collagemaker;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.j;
import com.bumptech.glide.load.i;
import com.bumptech.glide.m;
import com.bumptech.glide.o;
import com.bumptech.glide.p;

import unnamed.Of;
import unnamed.Uf;
import unnamed.bf;
import unnamed.se;
import unnamed.zc;

/**
 * Option methods re-cast the inherited result, so chains can continue into the named helpers below
 * without a cast at the call site.
 */
public class CollageRequestBuilder<TranscodeType> extends m
        implements Cloneable {

    /**
     * The constructor is package-private, and CollageRequestManager.a(Class) creates the
     * instances.
     */
    CollageRequestBuilder(@NonNull com.bumptech.glide.e glide, @NonNull o requestManager,
                          @NonNull Class transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @CheckResult
    @NonNull
    public CollageRequestBuilder<TranscodeType> transition(@NonNull p<?, ? super TranscodeType> transitionOptions) {
        // The inherited result is ignored and this builder is returned, so the transition must be
        // applied to the receiver itself.
        super.a(transitionOptions);
        return this;
    }

    @Override
    @CheckResult
    public CollageRequestBuilder<TranscodeType> clone() {
        return (CollageRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public Of a(@NonNull Of requestOptions) {
        // Both a(Of) and a_5(Of) forward to the inherited a_5, so the two behave the same.
        return (CollageRequestBuilder<TranscodeType>) super.a_5(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public m a(@Nullable Uf requestListener) {
        // This returns the receiver, not the inherited result, and the listener may be null.
        super.a(requestListener);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public m a(@Nullable String string) {
        // A null string is allowed and forwarded unchanged.
        super.a(string);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public m a_5(@NonNull Of requestOptions) {
        return (CollageRequestBuilder<TranscodeType>) super.a_5(requestOptions);
    }

    @CheckResult
    @Override
    @NonNull
    public CollageRequestBuilder<TranscodeType> a(@NonNull zc sizeMultiplier) {
        return (CollageRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public CollageRequestBuilder<TranscodeType> copyOptions() {
        // This is a cast of the inherited b().
        return (CollageRequestBuilder<TranscodeType>) super.b();
    }

    @Override
    @CheckResult
    @NonNull
    public Of b(boolean isAlphaRequired) {
        return (CollageRequestBuilder<TranscodeType>) super.b(isAlphaRequired);
    }

    @Override
    @CheckResult
    @NonNull
    public Of a(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (CollageRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public CollageRequestBuilder<TranscodeType> a(boolean isModelKeyCacheable) {
        return (CollageRequestBuilder<TranscodeType>) super.a(isModelKeyCacheable);
    }

    @Override
    @CheckResult
    @NonNull
    public Of D() {
        return (CollageRequestBuilder<TranscodeType>) super.D();
    }

    @Override
    @CheckResult
    @NonNull
    public Of E() {
        return (CollageRequestBuilder<TranscodeType>) super.E();
    }

    @Override
    @CheckResult
    @NonNull
    public Of F() {
        return (CollageRequestBuilder<TranscodeType>) super.F();
    }

    @CheckResult
    @NonNull
    public CollageRequestBuilder<TranscodeType> dontAnimate() {
        // This goes through the two-argument option overload of this class with Boolean.TRUE, so
        // its cast decides the returned type.
        return (CollageRequestBuilder<TranscodeType>) a(bf.b_3, Boolean.valueOf(true));
    }

    @CheckResult
    @NonNull
    public CollageRequestBuilder<TranscodeType> placeholder(@Nullable Drawable drawable) {
        // This is an alias of a(Drawable), and null is accepted.
        return (CollageRequestBuilder<TranscodeType>) super.a(drawable);
    }

    @CheckResult
    @NonNull
    public CollageRequestBuilder<TranscodeType> placeholder(@DrawableRes int resourceId) {
        // This is an alias of a(int) and expects a drawable resource id.
        return (CollageRequestBuilder<TranscodeType>) super.a(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public Of a(@Nullable Drawable drawable) {
        return (CollageRequestBuilder<TranscodeType>) super.a(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public Of a(@DrawableRes int resourceId) {
        return (CollageRequestBuilder<TranscodeType>) super.a(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public m a(@Nullable Object object) {
        // This returns the receiver whatever the inherited call returns, and the model may be
        // null.
        super.a(object);
        return this;
    }

    @CheckResult
    @NonNull
    public CollageRequestBuilder<TranscodeType> overrideSize(int width, int height) {
        // This is an alias of a(int, int) with no validation of either size.
        return (CollageRequestBuilder<TranscodeType>) super.a(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public Of a(int width, int height) {
        return (CollageRequestBuilder<TranscodeType>) super.a(width, height);
    }

    @Override
    @NonNull
    @CheckResult
    public Of a(
            @NonNull com.bumptech.glide.load.g decodeFormat) {
        return (CollageRequestBuilder<TranscodeType>) super.a(decodeFormat);
    }

    @CheckResult
    @Override
    @NonNull
    public Of a(@NonNull j transitionOptions) {
        return (CollageRequestBuilder<TranscodeType>) super.a(transitionOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public Of a(@NonNull Class resourceClass) {
        return (CollageRequestBuilder<TranscodeType>) super.a(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public Of a(@NonNull se option) {
        return (CollageRequestBuilder<TranscodeType>) super.a(option);
    }

    @Override
    @CheckResult
    @NonNull
    public Of a(@NonNull i option,
                @NonNull Object y) {
        return (CollageRequestBuilder<TranscodeType>) super.a(option, y);
    }

    @Override
    @CheckResult
    @NonNull
    public Of a(@NonNull com.bumptech.glide.load.m transformation) {
        return (CollageRequestBuilder<TranscodeType>) super.a(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public m a(@DrawableRes @Nullable @RawRes Integer integer) {
        // The value may be a drawable or raw resource id, or null.
        return (CollageRequestBuilder<TranscodeType>) super.a(integer);
    }
}
