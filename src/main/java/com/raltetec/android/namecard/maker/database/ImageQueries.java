/*
 * Column and selection constants for image queries. projection reads _id and data, idSelection
 * matches one _id, and selection takes four arguments in this order: lowest and highest category,
 * both inclusive, then direction and language.
 */
package com.raltetec.android.namecard.maker.database;

import android.provider.BaseColumns;

public final class ImageQueries implements BaseColumns {
    static final String[] thumbnailLoadedColumns = {"is_thumbnail_loaded"};
    static final String[] imageLoadedColumns = {"is_image_loaded"};
    static final String[] projection;
    static final String idSelection;
    static final String selection;

    static {
        projection = new String[]{"_id", "data"};
        idSelection = String.format("%1$s = ?", "_id");
        selection = String.format("%1$s >= ? and %1$s <= ? and %2$s = ? and %3$s = ?", "category", "direction", "__language");
    }
}
