/*
 * Reads the genre table into Genre objects and fetches a genre's tracks from its members table
 * through MusicLibrary.tracksOf.
 */
package app.repository;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import app.model.Genre;
import app.model.MusicTrack;

/**
 * The phone's genres and the songs in each.
 */
public class GenreRepository {
    public static List<Genre> loadGenres(Context context) {
        List<Genre> genres = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            // A null cursor yields an empty list; a missing id column gives id 0 through
            // MusicLibrary.number.
            while (c != null && c.moveToNext()) {
                genres.add(new Genre(MusicLibrary.number(c, MediaStore.Audio.Genres._ID), MusicLibrary.text(c, MediaStore.Audio.Genres.NAME)));
            }
        }
        return genres;
    }

    public static List<MusicTrack> getTracks(Context context, long genreId) {
        // Members rows hold the song's id in AUDIO_ID; unlike getAllSongs no IS_MUSIC filter
        // applies, and a null sort order keeps the store's order.
        return MusicLibrary.tracksOf(context, MediaStore.Audio.Genres.Members.getContentUri("external", genreId),
                MediaStore.Audio.Genres.Members.AUDIO_ID, null);
    }
}
