/*
 * Rebuilds MyNameValuePair objects from a Parcel and makes typed arrays of them for the Parcelable
 * framework.
 */
package com.raltetec.android.namecard.maker.net;

import android.os.Parcel;
import android.os.Parcelable;

final class MyNameValuePairCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(final Parcel in) {
		return new MyNameValuePair(in);
	}

	@Override
	public final Object[] newArray(final int size) {
		return new MyNameValuePair[size];
	}

}
