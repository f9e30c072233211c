/*
 * Stores binary data as files and records each one in a SQLite table, blob, that maps a key to a
 * type and the file's path. New data goes through writeStream, which picks a random UUID key,
 * copies the bytes to a file with writeBlob and inserts the row, deleting the file if the insert
 * fails. Lookups read the path by key; hasData also requires the file to exist, and deleteData
 * removes the file and then the row. On creation the schema is built and rows from legacy blob.dat
 * databases are copied in under their old keys.
 */
package com.raltetec.android.namecard.maker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.raltetec.android.namecard.maker.util.DebugLog;
import com.raltetec.android.namecard.maker.util.FileUtils;
import com.raltetec.android.namecard.maker.util.StringUtils;
import com.raltetec.android.namecard.maker.util.database.VersionedDatabaseHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public final class BlobStore extends VersionedDatabaseHelper {
    private final Context context;

    private static BlobStore instance;

    private BlobStore(Context context) {
        // The file name and version here must stay equal to those checked by needsSetup.
        super(context, VersionedDatabaseHelper.open(context, "blob2.dat"), 3);
        this.context = context.getApplicationContext();
    }

    /**
     * Created from the application context on the first call and reused after that, so any context
     * passed later is ignored.
     */
    public static BlobStore getInstance(Context context) {
        if (instance == null) {
            instance = new BlobStore(context.getApplicationContext());
        }
        return instance;
    }

    public static boolean needsSetup(Context context) {
        return VersionedDatabaseHelper.needsUpgrade(context, "blob2.dat", 3);
    }

    /**
     * Returns the written file, or null when the output stream could not be opened or the copy
     * failed; the caller's buffer is shared across calls.
     */
    private static File writeBlob(Context context, String key, InputStream in, byte[] buffer) {
        File result = null;
        Pair<File, OutputStream> pair = FileUtils.openOutputStream(context, "blob2", key);
        if (!(pair == null || pair.first == null || pair.second == null)) {
            if (FileUtils.writeStream(in, pair.second, buffer)) {
                result = pair.first;
            } else {
                // A failed copy leaves no partial file behind.
                pair.first.delete();
            }
        }
        return result;
    }

    /**
     * Returns the new key, or null when data is null or all five attempts fail. An attempt fails
     * when the file can't be written or the insert returns a negative id; in the second case the
     * written file is deleted before a new UUID is tried. A ByteArrayInputStream from storeBytes
     * resets to its start, so it can use all five attempts.
     */
    private String writeStream(int type, InputStream data) {
        String key = null;
        if (data != null) {
            ContentValues values = new ContentValues();
            values.put("type", type);
            byte[] buffer = new byte[256];
            // Each retry reads the stream again from its start; a stream that cannot be reset is
            // not tried again.
            for (int i = 0; i < 5; i++) {
                String candidateKey = UUID.randomUUID().toString();
                File file = writeBlob(this.context, candidateKey, data, buffer);
                if (file != null) {
                    values.put("key", candidateKey);
                    values.put("_data", file.getAbsolutePath());
                    // The unique index on key makes the insert return -1 for a repeated UUID, so
                    // the loop moves on to a fresh key.
                    if (this.database.insert("blob", null, values) >= 0) {
                        return candidateKey;
                    }
                    file.delete();
                }
                try {
                    data.reset();
                } catch (IOException e) {
                    break;
                }
            }
        }
        return key;
    }

    // Copies the blobs of a legacy database into files registered in this database.
    private void migrateLegacyBlobs(Context context, SQLiteDatabase legacyDatabase) {
        if (legacyDatabase == null) {
            return;
        }
        Cursor cursor = null;
        try {
            cursor = legacyDatabase.query("blob", new String[]{"key", "type", "data"}, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                byte[] buffer = new byte[256];
                do {
                    String key = cursor.getString(0);
                    // Blank keys, and keys whose file already exists here, are skipped, so running
                    // the migration again does not copy a blob twice.
                    if (!StringUtils.isBlank(key) && !hasData(key)) {
                        int type = cursor.getInt(1);
                        byte[] data = cursor.getBlob(2);
                        // A row whose file cannot be written is skipped, and the remaining rows are
                        // still migrated.
                        File file = writeBlob(context, key, new ByteArrayInputStream(data), buffer);
                        if (file == null) {
                            continue;
                        }
                        String path = file.getAbsolutePath();
                        ContentValues values = new ContentValues();
                        values.put("type", type);
                        values.put("key", key);
                        values.put("_data", path);
                        this.database.insert("blob", null, values);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Deletes every blob of type 1, the temporary share images, file and row, and returns how many
     * rows were removed.
     */
    public final int deleteTemporaryBlobs() {
        Cursor cursor = null;
        int count = 0;
        // The type is passed as a string because query selection arguments are strings.
        String queryType = String.valueOf(1);
        try {
            cursor = this.database.query("blob", FileQuery.keyProjection, FileQuery.typeSelection, new String[]{queryType}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // deleteData returns true only when a row was removed, so the count is of
                    // rows, not files.
                    if (deleteData(cursor.getString(0))) {
                        count++;
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            // Any exception ends the loop; the count reached so far is returned after the cursor
            // is closed.
            DebugLog.debugWithError(getClass(), "deleteType", e);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            // Errors that are not Exceptions are rethrown after the cursor is closed.
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return count;
    }

    /**
     * Returns the key of the stored copy, or null when data is null or storing fails; the type is
     * saved with the row for type queries such as deleteTemporaryBlobs.
     */
    public final String storeBytes(int type, byte[] data) {
        String key = null;
        if (data != null) {
            key = writeStream(type, new ByteArrayInputStream(data));
        }
        return key;
    }

    /**
     * Stores with type 0, so the data is left alone by deleteTemporaryBlobs.
     */
    public final String storeStream(InputStream data) {
        return writeStream(0, data);
    }

    @Override
    protected final void onCreate(Context context, SQLiteDatabase database) {
        // Each statement runs in its own transaction, and the if-not-exists clauses let a repeated
        // run skip whatever already exists.
        database.beginTransaction();
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(String.format("create table if not exists %s (", "blob"));
            builder.append("  ").append(String.format("%s integer not null primary key autoincrement,", "_id"));
            builder.append("  ").append(String.format("%s text not null,", "key"));
            builder.append("  ").append(String.format("%s integer not null default 0,", "type"));
            builder.append("  ").append(String.format("%s text not null", "_data"));
            builder.append(")");
            database.execSQL(builder.toString());
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        database.beginTransaction();
        try {
            // The unique index keeps one row per key; the type index below serves the type lookup
            // in deleteTemporaryBlobs.
            database.execSQL(String.format("create unique index if not exists %1$s_idx01 on %1$s (%2$s)", "blob", "key"));
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        database.beginTransaction();
        try {
            database.execSQL(String.format("create index if not exists %1$s_idx02 on %1$s (%2$s)", "blob", "type"));
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // The legacy database opened with false is migrated first, and then the blob.dat file in
        // the external data directory is deleted if present. The copy opened with true is migrated
        // next and removed with deleteDatabase. Keys already copied in the first pass are skipped
        // in the second.
        SQLiteDatabase db = openDatabase(context, "blob.dat", false);
        if (db != null) {
            migrateLegacyBlobs(context, db);
            File dir = getExternalDataDir(context);
            if (dir != null) {
                if (dir.exists()) {
                    File legacyFile = new File(dir, "blob.dat");
                    if (legacyFile.exists()) {
                        legacyFile.delete();
                    }
                }
            }
        }
        db = openDatabase(context, "blob.dat", true);
        if (db != null) {
            migrateLegacyBlobs(context, db);
            context.deleteDatabase("blob.dat");
        }
    }

    @Override
    protected final void onUpgrade(Context context, SQLiteDatabase database, int oldVersion) {
    }

    /**
     * True only when a row exists for the key, its path is not blank and a file exists at that
     * path; a null key, a missing row or a query error all give false.
     */
    public final boolean hasData(String key) {
        Cursor cursor = null;
        boolean hasData = false;
        if (key != null) {
            try {
                cursor = this.database.query("blob", FileQuery.dataPathProjection, FileQuery.keySelection, new String[]{key}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String path = cursor.getString(0);
                    if (!StringUtils.isBlank(path)) {
                        hasData = new File(path).exists();
                    }
                }

                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                DebugLog.debugWithError(getClass(), "hasData", e);
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
        }
        return hasData;
    }

    /**
     * Returns the stored path without checking that the file exists; it is null for a null key, a
     * missing row or a query error.
     */
    public final String getDataPath(String key) {
        Cursor cursor = null;
        String dataPath = null;
        if (key != null) {
            try {
                cursor = this.database.query("blob", FileQuery.dataPathProjection, FileQuery.keySelection, new String[]{key}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    dataPath = cursor.getString(0);
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                DebugLog.debugWithError(getClass(), "getDataStream", e);
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
        }
        return dataPath;
    }

    /**
     * Deletes the file first, then the row; returns false only when no row matched the key, even
     * if the file could not be deleted.
     */
    public final boolean deleteData(String key) {
        boolean result = true;
        String dataPath = getDataPath(key);
        if (StringUtils.isNotBlank(dataPath)) {
            File file = new File(dataPath);
            if (file.exists()) {
                file.delete();
            }
        }
        if (this.database.delete("blob", FileQuery.keySelection, new String[]{key}) == 0) {
            result = false;
        }
        return result;
    }
}
