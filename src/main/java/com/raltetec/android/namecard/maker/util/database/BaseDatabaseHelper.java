/*
 * Opens the app's SQLite databases and drives schema versioning through subclass hooks. open
 * creates or opens a private database through the context. openDatabase only opens an existing
 * file, from the app database folder or from a package folder on external storage. needsUpgrade
 * probes the internal copy without creating it. ensureVersion runs the subclass's onCreate or
 * onUpgrade inside a transaction.
 */
package com.raltetec.android.namecard.maker.util.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

abstract class BaseDatabaseHelper {
    public static SQLiteDatabase open(Context context, String name) {
        return openOrCreate(context, name);
    }

    /**
     * Returns null when external storage is not mounted, the file is missing or opening throws, so
     * callers must check; no file is ever created here.
     */
    protected static SQLiteDatabase openDatabase(Context context, String name, boolean internalOnly) {
        File file = null;

        if (internalOnly) {
            file = context.getDatabasePath(name);
        } else {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                File external = getExternalDataDir(context);
                file = new File(external, name);
            }
        }
        if (file == null || !file.exists()) return null;

        try {
            return SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean needsUpgrade(Context context, String name, int version) {
        // Versions below 1 are raised to 1, e.g. 0 becomes 1, the same floor the versioned helper
        // applies.
        version = Math.max(version, 1);
        SQLiteDatabase database = null;
        try {
            database = openDatabase(context, name, true);
            // A missing or unopenable database counts as needing an upgrade; the finally block
            // closes the probe handle in every case.
            if (database == null) return true;
            return database.needUpgrade(version);
        } finally {
            if (database != null) database.close();
        }
    }

    private static SQLiteDatabase openOrCreate(Context context, String name) {
        SQLiteDatabase database = null;
        try {
            database = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        } catch (Exception e) {
            // Failure leaves the result null.
        }
        return database;
    }

    protected static File getExternalDataDir(Context context) {
        String packageName = context.getPackageName();
        File external = Environment.getExternalStorageDirectory();
        return new File(external, "Android/data/" + packageName);
    }

    protected abstract void onCreate(Context context, SQLiteDatabase database);

    protected abstract void onUpgrade(Context context, SQLiteDatabase database, int oldVersion);

    protected final void ensureVersion(Context context, SQLiteDatabase database, int version) {
        // Version 0 means a fresh database: onCreate and the version stamp share one transaction,
        // so a throw keeps version 0 and creation reruns. With stored 2 and requested 3, onUpgrade
        // gets oldVersion 2 before 3 is set; an equal or lower request does nothing.
        if (database.getVersion() <= 0) {
            database.beginTransaction();
            try {
                onCreate(context, database);
                database.setVersion(version);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } else if (database.needUpgrade(version)) {
            database.beginTransaction();
            try {
                onUpgrade(context, database, database.getVersion());
                database.setVersion(version);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    }
}
