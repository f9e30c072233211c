/*
 * Selection arguments go in the order category, language, direction, unlike ImageQueries, which
 * puts direction before language.
 */
package com.raltetec.android.namecard.maker.database;

import android.provider.BaseColumns;

public final class ResourceQueries implements BaseColumns {
   static final String[] projection = new String[]{"_id", "data"};
    static final String selection = String.format("%s = ? and %s = ? and %s = ?", "category", "__language", "direction");
}
