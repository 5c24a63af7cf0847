package com.jalralin.collagemaker.filter;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalralin.collagemaker.CollageMakerApplication;

import unnamed.FilterType;

/**
 * The GPU filter of one photo or sticker: the selected filter group and the FilterType that
 * holds the look and the adjustments. apply renders it through ImageFilterApplyer.
 */
public class ISGPUFilter implements Parcelable, Cloneable {
    public static final Parcelable.Creator<ISGPUFilter> CREATOR = new ISGPUFilterCreator();

    byte group;
    FilterType filterType = new FilterType();

    public byte getGroup() {
        return group;
    }

    public void setGroup(byte group) {
        this.group = group;
    }

    public FilterType getFilterType() {
        return filterType;
    }

    /** Keeps the given object itself, so items given one FilterType share it. */
    public void setFilterType(FilterType filterType) {
        this.filterType = filterType;
    }

    /**
     * Returns the filtered copy of bitmap; the source is left as it is. Without a filter, or when
     * the GPU gives no result, the source itself is returned.
     */
    public Bitmap apply(Bitmap bitmap) {
        if (bitmap == null || filterType == null || !filterType.hasFilter()) {
            return bitmap;
        }
        ImageFilterApplyer applyer = new ImageFilterApplyer(CollageMakerApplication.getInstance());
        try {
            applyer.setSourceBitmap(bitmap);
            applyer.setFilter(filterType);
            Bitmap result = applyer.getFilteredBitmap();
            return result != null ? result : bitmap;
        } finally {
            applyer.release();
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        ISGPUFilter copy = (ISGPUFilter) super.clone();
        copy.filterType = (FilterType) filterType.clone();
        return copy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(group);
        dest.writeSerializable(filterType);
    }
}
