/*
 * Lists the media store's playlists as id and name pairs, in the provider's default order.
 */
package app.repository;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import app.model.PlaylistItem;

/**
 * The phone's own playlists.
 */
public class PlaylistRepository {
    public static List<PlaylistItem> getAll(Context context) {
        List<PlaylistItem> playlists = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            // A null cursor gives an empty list; a missing column gives id 0 or a null name.
            while (c != null && c.moveToNext()) {
                playlists.add(new PlaylistItem(MusicLibrary.number(c, MediaStore.Audio.Playlists._ID), MusicLibrary.text(c, MediaStore.Audio.Playlists.NAME)));
            }
        }
        return playlists;
    }
}
