/*
 * Callbacks run to build a database schema and to migrate it from oldVersion to newVersion.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;

public interface SchemaCallback {
  void onCreate(SQLiteDatabase db);

  void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
