package com.raltetec.android.namecard.maker.database;

/**
 * Immutable pairing of a row id with the JSON text of its data column.
 */
public final class IdDataPair {
    public final long id;
    public final String data;

    /**
     * Neither value is checked; data is stored as given, null included.
     */
    public IdDataPair(long id, String data) {
        this.id = id;
        this.data = data;
    }
}
