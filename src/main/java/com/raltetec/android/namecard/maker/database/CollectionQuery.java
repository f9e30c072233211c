package com.raltetec.android.namecard.maker.database;

import android.provider.BaseColumns;

/**
 * Column arrays and the id where-clause for the "collection" table; projection order matches the
 * cursor indexes read in getAllCollectionData.
 */
public final class CollectionQuery implements BaseColumns {
    static final String[] projection = {
            CollectionQuery._ID,
            "modified",
            "image_key",
    };

    private static final String[] modifiedImageKeyProjection = {
            "modified",
            "image_key",
    };

    static final String idSelection = String.format("%1$s = ?", CollectionQuery._ID);

}
