/*
 * Keeps a SQLite table that maps a media key and an art-usage ordinal to an image file location
 * and a last-use time, and acts as a size-limited index of album art files on disk. The database
 * is reached through a weakly held provider set by setDatabase; reset, addEntry and
 * getCachedLocation do nothing (or return an empty location) once that provider is gone. addEntry
 * writes a row and then calls trimCache, which deletes the 100 oldest rows and their files once
 * the count passes the limit. getCachedLocation finds the row for the task's usage and refreshes
 * its time, so rows that are read stay away from the trim end. The nested callbacks create the
 * table and indexes, and on upgrade they wipe the art files and rebuild the table.
 */
package app.albumart2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateFormat;

import com.velrelor.aios.aci.Media;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.database.DatabaseProvider;
import app.database.SchemaCallback;
import app.util.AppLog;
import app.util.AppStorage;
import app.util.TextFormat;

/**
 * Helper for storing album art in the database cache. And handling cache operations
 */
public class AlbumArtCache {
    // Weak reference to the database provider
    private static WeakReference<DatabaseProvider> databaseRef = new WeakReference<DatabaseProvider>(null);
    /**
     * Blocks re-entrant trims while one is running; it is cleared again when a trim fails, so
     * later trims still run.
     */
    private static volatile boolean trimming = false;
    /**
     * Row count above which trimCache deletes rows. Each trim removes at most 100 rows, so a count
     * of 5250 drops to 5150 and needs later adds to trim further.
     */
    private static final int MAX_CACHED_SIZE = 5100;

    /**
     * Sets the reference to the database provider
     *
     * @param db - database provider to use
     */
    public static void setDatabase(DatabaseProvider db) {
        // The provider is held weakly, so this cache does not keep it alive; once it is collected,
        // reads return empty and writes are skipped until setDatabase is called again.
        databaseRef = new WeakReference<DatabaseProvider>(db);
    }

    /**
     * Deletes every row of the cache table but leaves the image files on disk; any error is logged
     * and swallowed.
     */
    public static void reset() {
        DatabaseProvider db = databaseRef.get();
        if (db == null) {
            return;
        }

        try {
            SQLiteDatabase sqLiteDatabase = db.getDatabase();
            sqLiteDatabase.delete("AltecAlbumArtCache", null, null);
        } catch (Exception ex) {
            AppLog.logMessage("Database", String.format(Locale.US, "AlbumartCachetable.reset()"), ex);
        }
    }

    /**
     * Runs after each addEntry. It counts the rows, and if there are more than MAX_CACHED_SIZE it
     * takes the 100 rows with the smallest time (least recently written or read), deletes their
     * files where present, and then deletes those rows by pkey.
     */
    private static void trimCache() {
        DatabaseProvider db = databaseRef.get();
        if (db != null && !trimming) {
            Cursor cur = null;
            try {
                SQLiteDatabase sdb = db.getDatabase();

                String query = String.format(Locale.US, "SELECT count(*) FROM %s", "AltecAlbumArtCache");
                cur = sdb.rawQuery(query, null);

                if (!cur.moveToFirst()) {
                    return;
                }

                int count = cur.getInt(0);
                cur.close();

                AppLog.logInfo("AlbumArt", String.format(Locale.US, "Cache size is: %d", count));
                if (count <= MAX_CACHED_SIZE) {
                    return;
                }

                // The flag is raised only past the early returns above, so those paths never leave
                // it set.
                trimming = true;

                int limit = 100;
                query = String.format(Locale.US, "SELECT  %s, %s, %s FROM %s ORDER BY %s ASC LIMIT %d", "pkey", "location", "time", "AltecAlbumArtCache", "time", limit);
                cur = sdb.rawQuery(query, null);

                List<String> executeQueryList = new ArrayList<String>();

                if (cur.moveToFirst()) {
                    do {
                        String key = cur.getString(0);
                        String location = cur.getString(1);
                        // The formatted time is used only in the log line below.
                        String time = (String) DateFormat.format("MMMM dd, yyyy h:mm:ssaa", cur.getLong(2));

                        executeQueryList.add(key);

                        // A row whose file is already gone is still removed from the table; the
                        // log records "no" for it.
                        File fl = new File(location);
                        boolean fileDeleted = false;
                        if (fl.exists()) {
                            fl.delete();
                            fileDeleted = true;
                        }

                        AppLog.logInfo("AlbumArt", String.format(Locale.US, "Trim cache [%s] from [%s] deleted:%s ", location, time, fileDeleted ? "yes" : "no"));

                    } while (cur.moveToNext());
                }

                cur.close();

                // Keys are collected first and rows are deleted only after the cursor is closed,
                // so the selection is not read while rows are being removed.
                for (String key : executeQueryList) {
                    String updateQuery = String.format(Locale.US, "DELETE FROM %s WHERE %s=?", "AltecAlbumArtCache", "pkey");

                    sdb.execSQL(updateQuery, new Object[]{key});
                }

                trimming = false;
            } catch (Exception ex) {
                // Cleared on failure so that a later addEntry can trim again.
                trimming = false;
                if (cur != null) {
                    cur.close();
                }
                AppLog.logMessage("Database", String.format(Locale.US, "AlbumartCachetable.trimCache()"), ex);
            }
        }
    }

    /**
     * Adds or overwrites a cached location based on the key, with time too.
     *
     * @param location - path to add to the cache
     * @param task     - task contains key and media item
     */
    public static void addEntry(String location, AlbumArtTask task) {
        DatabaseProvider db = databaseRef.get();
        if (db == null) {
            return;
        }

        String key = task.getMediaKey();
        AlbumArtTask.ArtUsage usage = task.getArtUsage();
        // The usage is stored as its enum ordinal in the context column, so reordering the
        // ArtUsage constants would make existing rows match a different usage.
        int context = usage.ordinal();

        AppLog.logInfo("Database", String.format(Locale.US, "AlbumartCacheTable.addCacheEntry('%s', context=%s, key=%s, location=%s)", TextFormat.escapePercent(task.getMedia().getTitle()), usage.name(), key, location));
        Cursor cursor = null;

        try {
            SQLiteDatabase sdb = db.getDatabase();

            // With a read-only database nothing is written, but trimCache still runs afterwards.
            if (!sdb.isReadOnly()) {
                // check if the key exists in the cache
                String query = String.format(Locale.US, "SELECT %s, %s, %s, %s, %s FROM %s WHERE %s=?", "pkey", "key", "location", "time", "context", "AltecAlbumArtCache", "key");
                // All rows for the key are fetched whatever their context; the key is passed as a
                // bind argument.
                cursor = sdb.rawQuery(query, new String[]{String.valueOf(key)});
                boolean exists = cursor.getCount() != 0;
                String pkey = "";

                // if the key already exists and the art is for playback, overwrite the entry
                if (exists && usage == AlbumArtTask.ArtUsage.PLAY && cursor.moveToFirst()) {
                    // Only PLAY usage reuses an existing row with the same context. For any other
                    // usage an existing key still leads to an insert, so several rows with the
                    // same key and context can build up.
                    do {
                        if (cursor.getInt(4) == context) {
                            pkey = cursor.getString(0);
                            break;
                        }
                    } while (cursor.moveToNext());
                }

                ContentValues values = new ContentValues();
                values.put("key", key);
                values.put("location", location);
                // The time is in milliseconds since the epoch; trimCache sorts on it in ascending
                // order, so this marks the row as the newest.
                values.put("time", System.currentTimeMillis());
                values.put("context", context);

                // pkey is non-empty only when a PLAY row with the same context was found above.
                if (exists && !TextFormat.isEmpty(pkey)) {
                    sdb.update("AltecAlbumArtCache", values, String.format(Locale.US, "%s=?", "pkey"), new String[]{pkey});
                } else {
                    // we need to insert it into the cache now
                    sdb.insert("AltecAlbumArtCache", null, values);
                }
            }
        } catch (Exception ex) {
            AppLog.logMessage("Database", String.format(Locale.US, "AlbumartCachetable.addCacheEntry(%s, %s)", key == null ? "null" : key, location == null ? "null" : location), ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Sits outside the try, so it runs even when the write failed or was skipped.
        trimCache();
    }

    /**
     * Returns location of the cached file
     *
     * @param task - containts key of the object to fetch path for
     * @return String representing path (Uri) of the cached entry or empty string (no cache entry exists)
     */
    public static String getCachedLocation(AlbumArtTask task) {
        // An empty string means not cached; it is also the result when the provider is gone or the
        // query fails.
        String location = "";

        DatabaseProvider db = databaseRef.get();
        if (db != null) {
            String key = task.getMediaKey();
            Media media = task.getMedia();
            String trackname = "";
            if (media != null) {
                trackname = TextFormat.escapePercent(media.getTitle());
            }

            Cursor cur = null;
            SQLiteDatabase sdb = null;

            try {
                sdb = db.getDatabase();

                // Rows come back ordered by context, and the loop takes the first whose context
                // equals the task's usage ordinal.
                String query = String.format(Locale.US, "SELECT %s, %s, %s, %s, %s FROM %s WHERE %s=? ORDER BY %s ASC ", "pkey", "key", "location", "context", "time", "AltecAlbumArtCache", "key", "context");
                cur = sdb.rawQuery(query, new String[]{String.valueOf(key)});
            } catch (Exception ex) {
                // A failed query leaves cur null, so the block below skips the lookup and the
                // empty location is returned.
                AppLog.logMessage("Database", String.format(Locale.US, "AlbumartCachetable.getCachedLocation(%s)", key), ex);
            }

            try {
                boolean found = false;
                String pkey = "";

                if (cur != null && cur.moveToFirst()) {
                    do {
                        int type = cur.getInt(3);

                        AppLog.logInfo("Database", String.format(Locale.US, "AlbumartCacheTable.getCachedLocation('%s', key=%s, context=%s) try %s", trackname, key, task.getArtUsage().name(), type));

                        if (type == task.getArtUsage().ordinal()) {
                            found = true;
                            location = cur.getString(2);
                            pkey = cur.getString(0);
                            break;
                        }
                    } while (cur.moveToNext());
                }

                // Refreshing the time on a hit lets art that is read often survive trimCache,
                // which removes the oldest times first.
                if (found && !TextFormat.isEmpty(pkey)) {
                    // update the access time
                    ContentValues values = new ContentValues();
                    // pkey is written with the same value the WHERE clause matches, so the row
                    // identity is unchanged.
                    values.put("pkey", pkey);
                    values.put("time", System.currentTimeMillis());

                    int ret = sdb.update("AltecAlbumArtCache", values, String.format(Locale.US, "%s=?", "pkey"), new String[]{pkey});

                    // pkey is the primary key, so exactly one row is expected; 0 means no row with
                    // that pkey remained when the update ran.
                    if (ret != 1) {
                        AppLog.logInfo("Database", String.format(Locale.US, "Failed to update DB access time, result=%d, key=%s", ret, key));
                    }
                }
            } catch (Exception ex) {
                // Any failure here is only logged, and a location already read from the cursor is
                // still returned.
                AppLog.logInfo("Database", String.format(Locale.US, "Exception - Too intense cache usage. Exception: %s", ex.getMessage()));
            } finally {
                if (cur != null) {
                    cur.close();
                }
            }

            AppLog.logInfo("Database", String.format(Locale.US, "AlbumartCacheTable.getCachedLocation('%s')=%s", trackname, location));
        }

        return location;
    }

    /**
     * Database callbacks for managing the album art cache table
     */
    public static class AlbumArtDatabaseCallbacks implements SchemaCallback {
        /**
         * An upgrade discards all cached art whatever the versions: it deletes plain files in the
         * art directory, drops the table and recreates it through onCreate, so no rows are left
         * pointing at deleted files.
         */
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            if (!sqLiteDatabase.isReadOnly()) {
                // wipe the cached album art files
                try {
                    File dir = AppStorage.getAlbumArtDir();
                    if (dir != null) {
                        // If listFiles returns null, the loop throws and the catch below logs the
                        // error; the table is still dropped afterwards.
                        for (File entry : dir.listFiles()) {
                            if (!entry.isDirectory() && entry.exists()) {
                                entry.delete();
                            }
                        }
                    }
                } catch (Exception ex) {
                    AppLog.logInfo("Data", String.format(Locale.US, "Error wiping album art cache: %s", ex));
                }
                // The drop runs outside the try, so it happens even when wiping the files failed.
                sqLiteDatabase.execSQL(String.format(Locale.US, "DROP TABLE IF EXISTS %s", "AltecAlbumArtCache"));
                onCreate(sqLiteDatabase);
            }
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            if (!sqLiteDatabase.isReadOnly()) {
                // pkey is the row identity used by update and trim. key is not unique, so a key
                // can have several rows, such as one per context.
                sqLiteDatabase.execSQL(String.format(Locale.US, "CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT, %s TEXT, %s INTEGER, %s INTEGER)", "AltecAlbumArtCache", "pkey", "key", "location", "context", "time"));
                sqLiteDatabase.execSQL(String.format("CREATE INDEX IF NOT EXISTS %s on %s (%s)", "HEOS_AlbumArtPrimaryKeyIndex", "AltecAlbumArtCache", "pkey"));
                // The key index serves lookups by media key, and the time index serves the
                // ordering that trimCache uses.
                sqLiteDatabase.execSQL(String.format("CREATE INDEX IF NOT EXISTS %s on %s (%s)", "HEOS_AlbumArtKeyIndex", "AltecAlbumArtCache", "key"));
                sqLiteDatabase.execSQL(String.format("CREATE INDEX IF NOT EXISTS %s on %s (%s)", "HEOS_AlbumArtTimeIndex", "AltecAlbumArtCache", "time"));
            }
        }
    }
}
