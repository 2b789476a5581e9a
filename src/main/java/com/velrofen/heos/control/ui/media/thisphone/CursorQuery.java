package com.velrofen.heos.control.ui.media.thisphone;

import android.database.Cursor;

/**
 * The query behind a CursorView's list: what kind of rows it lists, how a row opens, and the track fields read from a
 * row.
 */
public interface CursorQuery {
    boolean isRoot();

    boolean isEntry();

    boolean isTracksAggregate();

    boolean isAlbumAggregate();

    void openAll(Cursor cursor);

    boolean browse(Cursor row);

    String getTrackName(Cursor row);

    String getTrackId(Cursor row);

    int getTrackNumber(Cursor row);

    String getGenre(Cursor row);

    long getDuration(Cursor row);

    String getDateAdded(Cursor row);

    String getArtist(Cursor row);

    String getAlbum(Cursor row);

    long getAlbumId(Cursor row);

    String getPath(Cursor row);
}
