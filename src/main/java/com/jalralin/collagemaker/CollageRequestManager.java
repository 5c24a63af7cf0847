package com.jalralin.collagemaker;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.m;
import com.bumptech.glide.o;

import unnamed.Vf;
import unnamed.sf;
import unnamed.yf;

/**
 * The casts in c() and a() hold only if the inherited methods build through a(Class), which always
 * returns a CollageRequestBuilder.
 */
public class CollageRequestManager extends o {

    public CollageRequestManager(@NonNull com.bumptech.glide.e 
                                 glide,
                                 @NonNull sf lifecycle,
                                 @NonNull yf requestTracker,
                                 @NonNull Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    @Override
    @CheckResult
    @NonNull
    public m b() {
        return a(Drawable.class);
    }

    @Override
    @CheckResult
    @NonNull
    public m c() {
        return (CollageRequestBuilder<?>) super.c();
    }

    @Override
    @CheckResult
    @NonNull
    public m a() {
        return (CollageRequestBuilder<?>) super.a();
    }

    // Options of another type are wrapped so the app's own options class is always applied.
    @Override
    protected void a(@NonNull Vf requestOptions) {
        // Options already of this type pass through without creating a new instance.
        if (requestOptions instanceof CollageRequestOptions) {
            super.a(requestOptions);
        } else {
            super.a(new CollageRequestOptions().a(requestOptions));
        }
    }

    @Override
    @CheckResult
    @NonNull
    public <ResourceType> CollageRequestBuilder<ResourceType> a(
            @NonNull
                    Class<ResourceType> resourceClass) {
        // The inherited fields c and d are passed on, and this manager becomes the builder's
        // request manager.
        return new CollageRequestBuilder<>(this.c, this, resourceClass, d);
    }

    @CheckResult
    @NonNull
    public CollageRequestBuilder<Drawable> loadFromString(@Nullable String s) {
        // This builds a Drawable request through b(), and a null string is forwarded unchanged.
        return (CollageRequestBuilder<Drawable>) b().a(s);
    }

    @CheckResult
    @NonNull
    public CollageRequestBuilder<Drawable> loadFromResource(@Nullable @DrawableRes @RawRes Integer integer) {
        return (CollageRequestBuilder<Drawable>) b().a(integer);
    }
}
