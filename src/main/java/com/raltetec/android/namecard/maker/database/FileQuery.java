/*
 * Holds column arrays and where-clauses for a table with key, type and _data columns; each
 * selection matches key or type against one bound value.
 */
package com.raltetec.android.namecard.maker.database;

import android.provider.BaseColumns;

public final class FileQuery implements BaseColumns {
    static final String[] keyProjection = {
            "key",
    };

    private static final String[] typeProjection = {
            "type",
    };

    static final String[] dataPathProjection = {
            "_data",
    };

    static final String keySelection = String.format("%s = ?", "key");

    static final String typeSelection = String.format("%s = ?", "type");

}
