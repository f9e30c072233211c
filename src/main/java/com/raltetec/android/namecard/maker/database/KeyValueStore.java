/*
 * Singleton SQLite store of string values addressed by a namespace and a key, kept in keyvalue.dat
 * at schema version 1. onCreate builds the table with a unique index on the pair, so each
 * namespace holds a given key only once. insertString and updateString are separate operations:
 * inserting a pair that already exists fails, and updating a missing pair changes nothing. Blank
 * arguments are refused before any query, and database errors are logged, not thrown.
 */
package com.raltetec.android.namecard.maker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltetec.android.namecard.maker.util.DebugLog;
import com.raltetec.android.namecard.maker.util.StringUtils;
import com.raltetec.android.namecard.maker.util.database.VersionedDatabaseHelper;

import java.util.HashMap;
import java.util.Map;

public final class KeyValueStore extends VersionedDatabaseHelper {
    private static KeyValueStore instance;

    /**
     * The file name and version here must match needsSetup, which checks the same file against the
     * same version.
     */
    private KeyValueStore(Context context) {
        super(context, open(context, "keyvalue.dat"), 1);
    }

    /**
     * Built from the application context on the first call and returned on every later call, so
     * any context passed later is ignored.
     */
    public static KeyValueStore getInstance(Context context) {
        if (instance == null) {
            instance = new KeyValueStore(context.getApplicationContext());
        }
        return instance;
    }

    public static boolean needsSetup(Context context) {
        return needsUpgrade(context, "keyvalue.dat", 1);
    }

    @Override
    protected final void onCreate(Context context, SQLiteDatabase database) {
        database.beginTransaction();
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(String.format("create table if not exists %s (", "string_keyvalue"));
            builder.append("  ").append(String.format("%s integer not null primary key autoincrement,", "_id"));
            builder.append("  ").append(String.format("%s text not null,", "namespace"));
            builder.append("  ").append(String.format("%s text not null,", "key"));
            builder.append("  ").append(String.format("%s text not null", "value"));
            builder.append(")");
            database.execSQL(builder.toString());
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        database.beginTransaction();
        try {
            // For example, (profile, name) and (settings, name) can both exist, but a second
            // (profile, name) row is rejected.
            database.execSQL(String.format("create unique index if not exists %1$s_idx01 on %1$s (%2$s, %3$s)", "string_keyvalue", "namespace", "key"));
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    protected final void onUpgrade(Context context, SQLiteDatabase database, int oldVersion) {
    }

    /**
     * Returns the new row id, or -1 when any argument is blank or the insert fails, as it does
     * when the namespace and key pair already exists.
     */
    public final long insertString(String namespace, String key, String value) {
        long result = -1;
        if (StringUtils.isBlank(namespace) || StringUtils.isBlank(key) || StringUtils.isBlank(value)) {
            return result;
        }

        ContentValues values = new ContentValues(3);
        values.put("namespace", namespace);
        values.put("key", key);
        values.put("value", value);
        try {
            // Any Throwable, not only an SQL error, is caught and logged here.
            result = this.database.insert("string_keyvalue", null, values);
        } catch (Throwable e) {
            DebugLog.debugWithError(getClass(), "insertString", e);
        }
        return result;
    }

    /**
     * Returns the number of rows changed: 0 for blank arguments or no matching pair, at most 1
     * because of the unique index, and -1 when the update throws.
     */
    public final int updateString(String namespace, String key, String value) {
        int result = 0;
        if (StringUtils.isBlank(namespace) || StringUtils.isBlank(key) || StringUtils.isBlank(value)) {
            return result;
        }

        ContentValues values = new ContentValues(1);
        values.put("value", value);
        try {
            result = this.database.update("string_keyvalue", values, KeyValueQuery.namespaceKeySelection, new String[]{namespace, key});
        } catch (Throwable e) {
            DebugLog.debugWithError(getClass(), "updateString", e);
            result = -1;
        }
        return result;
    }

    /**
     * Returns the stored value, or null when either argument is blank, no row matches or the query
     * fails; the cursor is closed in every case.
     */
    public final String getString(String namespace, String key) {
        Cursor cursor = null;
        String result = null;
        if (StringUtils.isBlank(namespace) || StringUtils.isBlank(key)) {
            return result;
        }

        try {
            cursor = database.query("string_keyvalue", KeyValueQuery.valueProjection, KeyValueQuery.namespaceKeySelection, new String[]{namespace, key}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getString(0);
            }
        } catch (Throwable e) {
            DebugLog.debugWithError(getClass(), "getString", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public final Map<String, String> getStrings() {
        Map<String, String> result = null;
        if (StringUtils.isBlank(null)) {
            return result;
        }
        result = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = database.query("string_keyvalue", KeyValueQuery.keyValueProjection, KeyValueQuery.namespaceSelection, new String[]{null}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    result.put(cursor.getString(0), cursor.getString(1));
                } while (cursor.moveToNext());
            }
        } catch (Throwable e) {
            DebugLog.debugWithError(getClass(), "getStrings", e);
        } finally  {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
