package com.jalralin.collagemaker;

import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.j;
import com.bumptech.glide.load.i;
import com.bumptech.glide.load.m;

import unnamed.Of;
import unnamed.Vf;
import unnamed.se;
import unnamed.zc;

/**
 * Every override casts the inherited result to this class, so chained option calls keep this type.
 * A cast throws ClassCastException if the inherited method ever returns an object of another
 * runtime class.
 */
public final class CollageRequestOptions extends Vf implements Cloneable {

    @Override
    @CheckResult
    public Of clone() {
        // The cast holds only while the inherited clone keeps the runtime class of this instance.
        return (CollageRequestOptions) super.clone();
    }

    @CheckResult
    @Override
    @NonNull
    public Of a(@NonNull zc sizeMultiplier) {
        return (CollageRequestOptions) super.a(sizeMultiplier);
    }

    @CheckResult
    @Override
    @NonNull
    public Of a(@NonNull j transitionOptions) {
        return (CollageRequestOptions) super.a(transitionOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public Of a(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (CollageRequestOptions) super.a(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public Of a(boolean isCacheable) {
        return (CollageRequestOptions) super.a(isCacheable);
    }

    @Override
    @CheckResult
    @NonNull
    public Of a(int width, int height) {
        return (CollageRequestOptions) super.a(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public Of a(@DrawableRes int resourceId) {
        return (CollageRequestOptions) super.a(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public Of a(@Nullable Drawable drawable) {
        return (CollageRequestOptions) super.a(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public Of b(boolean b) {
        return (CollageRequestOptions) super.b(b);
    }

    @Override
    @CheckResult
    @NonNull
    public Of a(@NonNull se options) {
        return (CollageRequestOptions) super.a(options);
    }

    @Override
    @CheckResult
    @NonNull
    public Of a(@NonNull i option, @NonNull Object value) {
        return (CollageRequestOptions) super.a(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public Of a(@NonNull com.bumptech.glide.load.g decodeFormat) {
        return (CollageRequestOptions) super.a(decodeFormat);
    }

    @Override
    @CheckResult
    @NonNull
    public Of a(@NonNull m transformation) {
        return (CollageRequestOptions) super.a(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public CollageRequestOptions a(@NonNull Of<?> requestOptions) {
        // Unlike its siblings, this overload declares the narrower return type, so callers need no
        // cast.
        return (CollageRequestOptions) super.a(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public Of F() {
        return (CollageRequestOptions) super.F();
    }

    @Override
    @CheckResult
    @NonNull
    public Of a(@NonNull Class resourceClass) {
        return (CollageRequestOptions) super.a(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public Of E() {
        return (CollageRequestOptions) super.E();
    }

    @Override
    @CheckResult
    @NonNull
    public Of D() {
        return (CollageRequestOptions) super.D();
    }

    @Override
    @NonNull
    public Of a() {
        // This is the only override here without @CheckResult.
        return (CollageRequestOptions) super.a();
    }

    @NonNull
    @Override
    public Of C() {
        // The inherited result is discarded and this instance is returned, so no cast is needed
        // and the method always returns the receiver.
        super.C();
        return this;
    }
}
