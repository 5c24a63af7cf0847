/*
 * Rebuilds an ISCropFilter from a Parcel by reading the four crop edges, the aspect ratio and then
 * a nine-float matrix. These reads must stay in the same order as the values were written.
 */
package com.jalralin.collagemaker.filter;

import android.os.Parcel;
import android.os.Parcelable;

final class ISCropFilterCreator implements Parcelable.Creator {
    ISCropFilterCreator() {
    }

    public final Object createFromParcel(Parcel parcel) {
        ISCropFilter iSCropFilter = new ISCropFilter();
        iSCropFilter.cropLeft = parcel.readFloat();
        iSCropFilter.cropTop = parcel.readFloat();
        iSCropFilter.cropRight = parcel.readFloat();
        iSCropFilter.cropBottom = parcel.readFloat();
        iSCropFilter.aspectRatio = parcel.readFloat();
        // The 3x3 matrix travels as nine floats. Parcel.readFloatArray fails if the stored length
        // differs from this array's length.
        float[] fArr = new float[9];
        parcel.readFloatArray(fArr);
        iSCropFilter.matrix.setValues(fArr);
        return iSCropFilter;
    }

    public final Object[] newArray(int i) {
        return new ISCropFilter[i];
    }
}
