package com.jalralin.collagemaker.filter;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.FilterType;

final class ISGPUFilterCreator implements Parcelable.Creator {
    ISGPUFilterCreator() {
    }

    public final Object createFromParcel(Parcel parcel) {
        ISGPUFilter iSGPUFilter = new ISGPUFilter();
        // Read order must mirror the write order: the group byte first, then the serialized
        // FilterType.
        iSGPUFilter.group = parcel.readByte();
        iSGPUFilter.filterType = (FilterType) parcel.readSerializable();
        return iSGPUFilter;
    }

    public final Object[] newArray(int i) {
        return new ISGPUFilter[i];
    }
}
