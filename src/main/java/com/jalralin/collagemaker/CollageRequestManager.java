package com.jalralin.collagemaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * The casts in downloadOnly() and asBitmap() hold only if the inherited methods build through as(Class), which always
 * returns a CollageRequestBuilder.
 */
public class CollageRequestManager extends RequestManager {

    public CollageRequestManager(@NonNull Glide glide,
                                 @NonNull Lifecycle lifecycle,
                                 @NonNull RequestManagerTreeNode treeNode,
                                 @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    @CheckResult
    @NonNull
    public CollageRequestBuilder<Drawable> asDrawable() {
        return as(Drawable.class);
    }

    @Override
    @CheckResult
    @NonNull
    public CollageRequestBuilder<File> downloadOnly() {
        return (CollageRequestBuilder<File>) super.downloadOnly();
    }

    @Override
    @CheckResult
    @NonNull
    public CollageRequestBuilder<Bitmap> asBitmap() {
        return (CollageRequestBuilder<Bitmap>) super.asBitmap();
    }

    // Options of another type are wrapped so the app's own options class is always applied.
    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        // Options already of this type pass through without creating a new instance.
        if (requestOptions instanceof CollageRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new CollageRequestOptions().apply(requestOptions));
        }
    }

    @Override
    @CheckResult
    @NonNull
    public <ResourceType> CollageRequestBuilder<ResourceType> as(
            @NonNull
                    Class<ResourceType> resourceClass) {
        // The inherited fields glide and context are passed on, and this manager becomes the builder's
        // request manager.
        return new CollageRequestBuilder<>(this.glide, this, resourceClass, context);
    }

    @CheckResult
    @NonNull
    public CollageRequestBuilder<Drawable> load(@Nullable String s) {
        // This builds a Drawable request through asDrawable(), and a null string is forwarded unchanged.
        return asDrawable().load(s);
    }

    @CheckResult
    @NonNull
    public CollageRequestBuilder<Drawable> load(@Nullable @DrawableRes @RawRes Integer integer) {
        return asDrawable().load(integer);
    }
}
