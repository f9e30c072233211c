package com.raltetec.android.namecard.maker.database;

/**
 * Immutable pairing of a row id with a file path.
 */
public final class IdPathPair {
    public final long id;
    public final String path;

    public IdPathPair(long id, String path) {
        this.id = id;
        this.path = path;
    }
}
