/*
 * Keeps the app's SQLite store in the file app.dat through one shared helper instance. It holds
 * profile records keyed by a unique string, templates and backgrounds filtered by category,
 * direction and language, and a list of collection entries. onCreate builds the profile table and
 * its indexes, then calls the template, background and collection builders; each builder creates
 * its table and index in separate transactions before seeding rows from the model classes.
 * onUpgrade applies changes keyed on the previous version number, and needsSetup checks the same
 * version 90 without building the instance. Readers run a query, turn the cursor into id and JSON
 * text pairs or collection objects, and close the cursor; they log errors and return null, false
 * or an empty list instead of throwing.
 */
package com.raltetec.android.namecard.maker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltetec.android.namecard.maker.model.BackgroundData;
import com.raltetec.android.namecard.maker.model.CollectionData;
import com.raltetec.android.namecard.maker.model.TemplateCategoryType;
import com.raltetec.android.namecard.maker.model.TemplateData;
import com.raltetec.android.namecard.maker.util.DebugLog;
import com.raltetec.android.namecard.maker.util.database.VersionedDatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A singleton subclass of VersionedDatabaseHelper. Every instance read and write goes through the
 * inherited database field.
 */
public final class AppDatabase extends VersionedDatabaseHelper {

    /**
     * Created lazily by getInstance and never reset in this class.
     */
    private static AppDatabase instance;

    private AppDatabase(final Context context) {
        // The version 90 here must match the one in needsSetup, or the check and the open
        // disagree.
        super(context, VersionedDatabaseHelper.open(context, "app.dat"), 90);
    }

    public static AppDatabase getInstance(final Context context) {
        // Only the first call's context is used; later calls return the stored instance and ignore
        // their argument.
        if (AppDatabase.instance == null)
            AppDatabase.instance = new AppDatabase(context.getApplicationContext());
        return AppDatabase.instance;
    }

    // returns null when the cursor has no rows
    private static List<IdDataPair> cursorToList(final Cursor cursor) {
        List<IdDataPair> list = null;
        // A null cursor also yields null. Callers therefore get null for no rows or a null cursor,
        // and through their own catch blocks for an error as well.
        if (cursor != null && cursor.moveToFirst()) {
            list = new ArrayList<>();
            do {
                // Column 0 must be the long row id and column 1 the string data, so any projection
                // passed through here has to list them in that order, as
                // ProfileQuery.dataProjection does.
                list.add(new IdDataPair(cursor.getLong(0), cursor.getString(1)));
            } while (cursor.moveToNext());
        }
        return list;
    }

    private static void createTemplateTable(final Context context, final SQLiteDatabase db) {
        // The table, the index and the seed rows each get their own transaction. A failure while
        // seeding therefore rolls back only the rows and leaves the empty table and its index in
        // place.
        db.beginTransaction();
        try {
            final StringBuilder sb = new StringBuilder();
            sb.append(String.format("create table if not exists %s (", "template"));
            sb.append("  ").append(String.format("%s integer not null primary key autoincrement,", "_id"));
            sb.append("  ").append(String.format("%s text not null,", "name"));
            sb.append("  ").append(String.format("%s text not null,", "category"));
            sb.append("  ").append(String.format("%s integer not null,", "direction"));
            sb.append("  ").append(String.format("%s integer not null,", "package"));
            sb.append("  ").append(String.format("%s text not null,", "__language"));
            sb.append("  ").append(String.format("%s text not null,", "__country"));
            sb.append("  ").append(String.format("%s text not null", "data"));
            sb.append(")");
            db.execSQL(sb.toString());
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        db.beginTransaction();
        try {
            // The combined index covers the category and direction values that getTemplateData
            // binds.
            db.execSQL(String.format("create index if not exists %1$s_idx01 on %1$s (%2$s, %3$s)", "template", "category", "direction"));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        db.beginTransaction();
        try {
            // One ContentValues is reused and cleared after each insert, so every row starts from
            // an empty set of columns.
            ContentValues values = new ContentValues();
            for (TemplateData template : TemplateData.createInitialData(context)) {
                final Locale locale = template.getLocale();
                values.put("name", template.getName());
                // The category is stored as its toString text. getTemplateData binds
                // category.toString() the same way, so the two must stay in step.
                values.put("category", template.getCategory().toString());
                values.put("direction", template.getDirection());
                // Seeded templates always get package 0.
                values.put("package", 0);
                values.put("data", template.toJsonObject().toString());
                values.put("__language", locale.getLanguage());
                values.put("__country", locale.getCountry());
                // insert returns -1 instead of throwing on a constraint failure, so such a row is
                // skipped silently. An exception from the model code, however, leaves the
                // transaction unmarked and rolls back every seed row.
                db.insert("template", null, values);
                values.clear();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static boolean needsSetup(final Context context) {
        // Static so it can be called before getInstance builds the instance; it checks app.dat
        // against version 90 through the helper.
        return VersionedDatabaseHelper.needsUpgrade(context, "app.dat", 90);
    }

    private static void createBackgroundTable(final Context context, final SQLiteDatabase db) {
        db.beginTransaction();
        try {
            final StringBuilder sb = new StringBuilder();
            sb.append(String.format("create table if not exists %s (", "background"));
            sb.append("  ").append(String.format("%s integer not null primary key autoincrement,", "_id"));
            // Unlike the template table, background stores its category as an integer, matching
            // the numeric category values that getBackgroundData binds.
            sb.append("  ").append(String.format("%s integer not null,", "category"));
            sb.append("  ").append(String.format("%s integer not null,", "direction"));
            sb.append("  ").append(String.format("%s integer not null,", "is_thumbnail_loaded"));
            sb.append("  ").append(String.format("%s integer not null,", "is_image_loaded"));
            sb.append("  ").append(String.format("%s text not null,", "__language"));
            sb.append("  ").append(String.format("%s text not null,", "__country"));
            sb.append("  ").append(String.format("%s text not null", "data"));
            sb.append(")");
            db.execSQL(sb.toString());
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        db.beginTransaction();
        try {
            // Category and direction get two single-column indexes here, rather than one combined
            // index as in the template table.
            db.execSQL(String.format("create index if not exists %1$s_idx01 on %1$s (%2$s)", "background", "category"));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        db.beginTransaction();
        try {
            db.execSQL(String.format("create index if not exists %1$s_idx02 on %1$s (%2$s)", "background", "direction"));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        db.beginTransaction();
        try {
            final ContentValues values = new ContentValues();
            // Background seeds are built from the asset manager, while template seeds take the
            // whole context.
            for (BackgroundData background : BackgroundData.createInitialData(context.getAssets())) {
                final Locale locale = background.getLocale();
                values.put("category", background.getCategory());
                values.put("direction", background.getDirection());
                // Both loaded flags start false, which SQLite stores as 0, and isBackgroundLoaded
                // reads that back as not loaded.
                values.put("is_thumbnail_loaded", false);
                values.put("is_image_loaded", false);
                values.put("data", background.toJsonObject().toString());
                values.put("__language", locale.getLanguage());
                values.put("__country", locale.getCountry());
                db.insert("background", null, values);
                values.clear();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * This is an instance method, unlike the other table builders, because the seed rows go
     * through insertCollectionData, which writes through the helper's database field
     * rather than the db argument.
     */
    private void createCollectionTable(final Context context, final SQLiteDatabase db) {
        db.beginTransaction();
        try {
            final StringBuilder sb = new StringBuilder();
            sb.append(String.format("create table if not exists %s (", "collection"));
            sb.append("  ").append(String.format("%s integer not null primary key autoincrement,", "_id"));
            sb.append("  ").append(String.format("%s integer not null,", "modified"));
            sb.append("  ").append(String.format("%s text not null", "image_key"));
            sb.append(")");
            db.execSQL(sb.toString());
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        db.beginTransaction();
        try {
            // The modified index backs the newest-first ordering in getAllCollectionData.
            db.execSQL(String.format("create index if not exists %1$s_idx01 on %1$s (%2$s)", "collection", "modified"));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // Each seed row runs in its own transaction inside insertCollectionData, and a
        // failed row is logged and skipped.
        final List<CollectionData> collections = CollectionData.createInitialData(context);
        for (final CollectionData collection : collections) {
            insertCollectionData(collection.getModified(), collection.getImageKey());
        }
    }

    public final List<IdDataPair> getProfileData() {
        Cursor cursor = null;
        try {
            // Only rows with type 1 are returned, newest modified first; hasMyProfileData checks
            // the same type value, so the two agree on which rows count.
            final String[] selectionArgs = new String[]{String.valueOf(1)};
            cursor = database.query("profile", ProfileQuery.dataProjection, ProfileQuery.typeSelection, selectionArgs, null, null, ProfileQuery.modifiedOrder);
            return cursorToList(cursor);
        } catch (Exception ex) {
            DebugLog.debugWithError(getClass(), "getProfileData", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached only after an exception. Null here means the query failed, while null from
        // cursorToList means there were no rows.
        return null;
    }

    /**
     * The four arguments are bound positionally to ImageQueries.selection, so their order here
     * must match the placeholders there; categories from minCategory to maxCategory match.
     */
    public final List<IdDataPair> getBackgroundData(final long minCategory, final long maxCategory, final int direction, final String lang) {
        Cursor cursor = null;
        try {
            // For example, minCategory 1, maxCategory 3, direction 0 and lang "en" bind as "1",
            // "3", "0", "en". SQLite applies the integer columns' affinity to the numeric text
            // before comparing.
            final String[] selectionArgs = new String[]{String.valueOf(minCategory), String.valueOf(maxCategory), String.valueOf(direction), lang};
            cursor = database.query("background", ImageQueries.projection, ImageQueries.selection, selectionArgs, null, null, null);
            return cursorToList(cursor);
        } catch (Exception ex) {
            DebugLog.debugWithError(getClass(), "getBackgroundData", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Arguments are bound in the order category, lang, direction to ResourceQueries.selection.
     */
    public final List<IdDataPair> getTemplateData(final TemplateCategoryType category, final String lang, int direction) {
        Cursor cursor = null;
        try {
            // A null category throws here inside the try, so it is logged and the method returns
            // null.
            final String[] selectionArgs = new String[]{category.toString(), lang, String.valueOf(direction)};
            cursor = database.query("template", ResourceQueries.projection, ResourceQueries.selection, selectionArgs, null, null, null);
            return cursorToList(cursor);
        } catch (Exception ex) {
            DebugLog.debugWithError(getClass(), "getTemplateData", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    public final void onCreate(final Context context, final SQLiteDatabase db) {
        // The profile table follows the same pattern as the other builders: the table first, then
        // each index, each committed separately.
        db.beginTransaction();
        try {
            final StringBuilder sb = new StringBuilder();
            sb.append(String.format("create table if not exists %s (", "profile"));
            sb.append("  ").append(String.format("%s integer not null primary key autoincrement,", "_id"));
            sb.append("  ").append(String.format("%s text not null,", "key"));
            sb.append("  ").append(String.format("%s integer not null,", "type"));
            sb.append("  ").append(String.format("%s integer not null,", "modified"));
            sb.append("  ").append(String.format("%s integer not null,", "has_update"));
            sb.append("  ").append(String.format("%s text not null", "data"));
            sb.append(")");
            db.execSQL(sb.toString());
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        db.beginTransaction();
        try {
            // Because key is unique, a second insertProfileData with the same key makes insert
            // return -1, so that method reports false. Updates and deletes by key also touch at
            // most one row.
            db.execSQL(String.format("create unique index if not exists %1$s_idx01 on %1$s (%2$s)", "profile", "key"));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        db.beginTransaction();
        try {
            // The (type, modified) index fits getProfileData, which filters on type and sorts by
            // modified.
            db.execSQL(String.format("create index if not exists %1$s_idx02 on %1$s (%2$s, %3$s)", "profile", "type", "modified"));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // Profile objects come first, then the template, background and collection builders in
        // that order; each builder commits its own transactions.
        createTemplateTable(context, db);

        createBackgroundTable(context, db);

        createCollectionTable(context, db);
    }

    @Override
    public final void onUpgrade(final Context context, final SQLiteDatabase db, final int oldVersion) {

        // add the English templates and backgrounds
        if (oldVersion < 87) {
            db.beginTransaction();
            try {
                final ContentValues values = new ContentValues();
                // These inserts repeat createTemplateTable's column mapping, so a column added
                // there must be added here too. Nothing checks for existing rows, so running this
                // block twice would add the English rows again.
                for (TemplateData template : TemplateData.createEnglishData(context)) {
                    final Locale locale = template.getLocale();
                    values.put("name", template.getName());
                    values.put("category", template.getCategory().toString());
                    values.put("direction", template.getDirection());
                    values.put("package", 0);
                    values.put("data", template.toJsonObject().toString());
                    values.put("__language", locale.getLanguage());
                    values.put("__country", locale.getCountry());
                    db.insert("template", null, values);
                    values.clear();
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

            db.beginTransaction();
            try {
                final ContentValues values = new ContentValues();
                for (BackgroundData background : BackgroundData.createEnglishData(context.getAssets())) {
                    final Locale locale = background.getLocale();
                    values.put("category", background.getCategory());
                    values.put("direction", background.getDirection());
                    values.put("is_thumbnail_loaded", false);
                    values.put("is_image_loaded", false);
                    values.put("data", background.toJsonObject().toString());
                    values.put("__language", locale.getLanguage());
                    values.put("__country", locale.getCountry());
                    db.insert("background", null, values);
                    values.clear();
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        // the font table is no longer used
        if (oldVersion < 90) {
            db.beginTransaction();
            try {
                // "if exists" keeps the drop from failing when the table was never created.
                db.execSQL(String.format("drop table if exists %s", "fontdata"));
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    public final boolean deleteCollectionData(final long id) {
        // True when at least one row was deleted; an id with no row gives false. Errors are not
        // caught here, unlike in the readers.
        return database.delete("collection", CollectionQuery.idSelection, new String[]{String.valueOf(id)}) != 0;
    }

    /**
     * Always inserts a new row; nothing is replaced. It returns false only
     * if insert throws, because a -1 result from insert is not checked.
     */
    public final boolean insertCollectionData(final long modified, final String imageKey) {
        database.beginTransaction();
        try {
            final ContentValues values = new ContentValues();
            // modified is put as text, but the integer column's affinity stores numeric text as an
            // integer. For example, "1500" becomes 1500, so the "modified desc" ordering stays
            // numeric.
            values.put("modified", String.valueOf(modified));
            values.put("image_key", imageKey);
            database.insert("collection", null, values);
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            DebugLog.debugWithError(getClass(), "insertCollectionData", ex);
            return false;
        } finally {
            // On the catch path setTransactionSuccessful was never reached, so endTransaction
            // rolls the insert back.
            database.endTransaction();
        }
        return true;
    }

    public final boolean isBackgroundLoaded(final long id, final boolean isThumb) {
        Cursor cursor = null;
        try {
            // isThumb picks which single flag column is read, so column 0 is always that flag.
            final String[] projection = isThumb ? ImageQueries.thumbnailLoadedColumns : ImageQueries.imageLoadedColumns;
            final String[] selectionArgs = new String[]{String.valueOf(id)};
            cursor = database.query("background", projection, ImageQueries.idSelection, selectionArgs, null, null, null);
            // A missing row for the id gives the same false as a stored flag of 0.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0) != 0;
            }
        } catch (Exception ex) {
            DebugLog.debugWithError(getClass(), "getBackgroundData", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public final boolean deleteProfileData(final String key) {
        // Returns true only if a row was removed; an unknown key gives false.
        return database.delete("profile", ProfileQuery.keySelection, new String[]{key}) != 0;
    }

    /**
     * New rows always start with has_update set to 1. The initial capacity of 4 is only a sizing
     * hint; five columns are put.
     */
    public final boolean insertProfileData(final String key, final int type, final long modified, final String data) {
        final ContentValues values = new ContentValues(4);
        values.put("key", key);
        values.put("type", type);
        values.put("modified", modified);
        values.put("has_update", 1);
        values.put("data", data);
        // insert returns -1 on failure
        return database.insert("profile", null, values) != -1L;
    }

    public final boolean updateProfileData(final String key, final ContentValues values) {
        // Null or empty input is rejected before any database call, since an update with no values
        // has nothing to set.
        if (key == null || values == null || values.size() <= 0) return false;
        // True when the row for the key changed; an unknown key gives false.
        return database.update("profile", values, ProfileQuery.keySelection, new String[]{key}) != 0;
    }

    public final boolean hasMyProfileData() {
        Cursor cursor = null;
        try {
            final String[] selectionArgs = new String[]{String.valueOf(1)};
            cursor = database.query("profile", ProfileQuery.idProjection, ProfileQuery.typeSelection, selectionArgs, null, null, null);
            // Only whether a first row exists matters, so the projection asks for just the id.
            return cursor != null && cursor.moveToFirst();
        } catch (Exception ex) {
            DebugLog.debugWithError(getClass(), "hasMyProfileData", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public final boolean replaceBackground(final long id, final long category, final int direction, final String data) {
        final ContentValues values = new ContentValues();
        values.put("category", category);
        values.put("direction", direction);
        values.put("data", data);
        try {
            // Only category, direction and data change; the loaded flags and locale columns keep
            // their values. Success means exactly one row was updated.
            return 1 == database.update("background", values, ImageQueries.idSelection, new String[]{String.valueOf(id)});
        } catch (Exception ex) {
            DebugLog.debugWithError(getClass(), "replaceBackground", ex);
        }
        return false;
    }

    /**
     * Reads the collection table, ordered newest first. Unlike the other readers it
     * returns an empty list rather than null when there are no rows or an error occurs.
     */
    public final List<CollectionData> getAllCollectionData() {
        List<CollectionData> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // No selection is passed, so every collection row is read.
            cursor = database.query("collection", CollectionQuery.projection, null, null, null, null, "modified desc");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // The cursor columns go to the constructor as id, modified and image key.
                    list.add(new CollectionData(cursor.getLong(0), cursor.getLong(1), cursor.getString(2)));
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            DebugLog.debugWithError(getClass(), "getAllCollectionData", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

}
