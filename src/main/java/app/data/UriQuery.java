/*
 * Puts a Uri lookup behind one method that returns a database Cursor.
 */
package app.data;

import android.database.Cursor;
import android.net.Uri;

interface UriQuery {
    Cursor query(Uri uri);
}
