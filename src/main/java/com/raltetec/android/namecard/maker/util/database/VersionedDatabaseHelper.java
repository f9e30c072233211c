/*
 * Holds one database handle and, when built, brings its schema up to the requested version through
 * the base create or upgrade hooks; a null handle is stored with no version check.
 */
package com.raltetec.android.namecard.maker.util.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public abstract class VersionedDatabaseHelper extends BaseDatabaseHelper {
    protected final SQLiteDatabase database;

    protected VersionedDatabaseHelper(Context context, SQLiteDatabase database, int version) {
        context = context.getApplicationContext();
        this.database = database;
        version = Math.max(version, 1);
        if (database != null) {
            ensureVersion(context, database, version);
        }
    }
}
