/*
 * Holds column arrays and where-clauses for a key-value table; the selections match a namespace,
 * or a namespace and a key, with one bound value per placeholder.
 */
package com.raltetec.android.namecard.maker.database;

import android.provider.BaseColumns;

public final class KeyValueQuery implements BaseColumns {
    static final String[] keyValueProjection = {
            "key",
            "value",
    };

    static final String[] valueProjection = {
            "value",
    };

    static final String namespaceSelection = String.format("%s = ?", "namespace");

    static final String namespaceKeySelection = String.format("%s = ? and %s = ?", "namespace", "key");

}
