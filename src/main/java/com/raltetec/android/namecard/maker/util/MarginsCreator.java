/*
 * Parcelable creator that rebuilds Margins objects from a parcel and allocates Margins arrays of a
 * requested size.
 */
package com.raltetec.android.namecard.maker.util;

import android.os.Parcel;
import android.os.Parcelable;

final class MarginsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel source) {
        return new Margins(source);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new Margins[size];
    }
}
