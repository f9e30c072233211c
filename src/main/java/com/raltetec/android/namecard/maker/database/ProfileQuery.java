/*
 * Holds projections, selections and ordering for the profile table; AppDatabase uses them to match
 * by key or type, read ids or ids with data, and sort newest modified first.
 */
package com.raltetec.android.namecard.maker.database;

import android.provider.BaseColumns;

public final class ProfileQuery implements BaseColumns {
    static final String[] idProjection = {
            ProfileQuery._ID,
    };

    static final String[] dataProjection = {
            ProfileQuery._ID,
            "data",
    };

    static final String keySelection = String.format("%s = ?", "key");

    static final String typeSelection = String.format("%s = ?", "type");

    static final String modifiedOrder = String.format("%s desc", "modified");

}
