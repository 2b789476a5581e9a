package com.velrofen.heos.control.ui.media.thisphone;

import android.database.Cursor;

/**
 * Whatever holds the cursor of the phone's media rows a list shows.
 */
public interface CursorProvider {
    Cursor getCursor();
}
