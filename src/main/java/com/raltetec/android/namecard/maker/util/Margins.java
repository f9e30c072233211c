package com.raltetec.android.namecard.maker.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Margins held as four ints. The parcel order left, top, right, bottom must be the same in
 * writeToParcel and Margins(Parcel).
 */
public class Margins implements Parcelable, Serializable {

    /** Parcelable CREATOR */
    public static final Parcelable.Creator<Margins> CREATOR = new MarginsCreator();

    /** 余白 */
    public int left, top, right, bottom;

    public Margins() {
    }

    /**
     * コンストラクタ
     *
     * @param left 左の余白
     * @param top 上の余白
     * @param right 右の余白
     * @param bottom 下の余白
     */
    private Margins(int left, int top, int right, int bottom) {

        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * コンストラクタ
     *
     * @param in
     *            {@link Parcel}
     */
    Margins(Parcel in) {

        // The read order must mirror writeToParcel exactly, or the values land in the wrong
        // fields.
        this.left = in.readInt();
        this.top = in.readInt();
        this.right = in.readInt();
        this.bottom = in.readInt();
    }

    /**
     * コピーコンストラクタ
     *
     * @param src 元のマージン
     */
    private Margins(Margins src) {
        this(src.left, src.top, src.right, src.bottom);
    }

    /*
     * (非 Javadoc)
     *
     * @see java.lang.Object#clone()
     */
    @Override
    protected Object clone() {

        // Copies through the constructor rather than super.clone(), giving an independent object
        // with the same four values.
        return new Margins(this);
    }

    /*
     * (非 Javadoc)
     *
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {

        return 0;
    }

    /**
     * {@inheritDoc} <br>
     * 比較対象が {@link Margins} の場合のみ、各フィールドを比較する。<br>
     * そうでない場合は親クラスの実装で比較する。
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Margins) {
            Margins other = (Margins) o;
            return (this.left == other.left) && (this.top == other.top) && (this.right == other.right) && (this.bottom == other.bottom);
        } else {
            // For any object that is not a Margins, including null, this is Object identity and
            // gives false.
            return super.equals(o);
        }
    }

    /*
     * (非 Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Equal margins give equal hashes, but different ones can collide: (1, 1, 0, 0) and (0, 0,
        // 0, 0) both hash to 0.
        return this.left ^ this.top ^ this.right ^ this.bottom;
    }

    /*
     * (非 Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return String.format("Margins(%d, %d, %d, %d)", this.left, this.top, this.right, this.bottom);
    }

    /*
     * (非 Javadoc)
     *
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.left);
        dest.writeInt(this.top);
        dest.writeInt(this.right);
        dest.writeInt(this.bottom);
    }
}
