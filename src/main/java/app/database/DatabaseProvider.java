/*
 * Hands out an SQLiteDatabase through one accessor for code that needs one.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseProvider {
  SQLiteDatabase getDatabase();
}
