/*
 * Name and value pair that can be passed in a Parcel, serialized, cloned and used wherever the
 * HTTP library expects a NameValuePair. Within this package, instances come only from clone and
 * from a Parcel through CREATOR.
 */
package com.raltetec.android.namecard.maker.net;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.apache.http.NameValuePair;

public class MyNameValuePair implements Parcelable, Serializable, Cloneable, NameValuePair {

    public static final Parcelable.Creator<MyNameValuePair> CREATOR = new MyNameValuePairCreator();

    private String name;

    private String value;

    private MyNameValuePair(final String name, final String value) {
        this.name = name;
        this.value = value;
    }

    protected MyNameValuePair(final Parcel in) {
        name = in.readString();
        // Reads in the order writeToParcel writes: name first, then value.
        value = in.readString();
    }

    @Override
    protected Object clone() {
        return new MyNameValuePair(name, value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof MyNameValuePair) {
            final MyNameValuePair another = (MyNameValuePair) obj;
            return another.name.equals(name) && another.value.equals(value);
        } else {
            // For any other type the identity check of Object is used.
            return super.equals(obj);
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields that equals compares, so equal pairs share a hash code.
        return name.hashCode() ^ value.hashCode();
    }

    @Override
    public String toString() {
        return String.format("%s=%s", name, value);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }

}
