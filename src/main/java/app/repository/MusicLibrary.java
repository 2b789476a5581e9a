package app.repository;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import app.model.MusicTrack;

/**
 * Reads the phone's songs from the media store.
 */
public class MusicLibrary {
    private static final String MUSIC = MediaStore.Audio.Media.IS_MUSIC + " != 0";

    public static List<MusicTrack> getAllSongs(Context context) {
        return readTracks(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID, MUSIC, null, null);
    }

    public static List<MusicTrack> searchSongs(Context context, String query) {
        return readTracks(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID,
                MUSIC + " AND " + MediaStore.Audio.Media.TITLE + " LIKE ?", new String[]{"%" + query + "%"}, null);
    }

    /**
     * All tracks of a members table (a playlist's or a genre's), in the given order (null: the store's).
     */
    public static List<MusicTrack> tracksOf(Context context, Uri uri, String idColumn, String sortOrder) {
        return readTracks(context, uri, idColumn, null, null, sortOrder);
    }

    /**
     * Tracks of a media store table whose rows carry the audio columns; idColumn names the
     * column holding the audio id (members tables keep it apart from their own row id).
     */
    static List<MusicTrack> readTracks(Context context, Uri uri, String idColumn, String selection, String[] args, String sortOrder) {
        List<MusicTrack> tracks = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(uri, null, selection, args, sortOrder)) {
            while (c != null && c.moveToNext()) {
                MusicTrack t = new MusicTrack();
                t.id = c.getLong(c.getColumnIndexOrThrow(idColumn));
                t.title = text(c, MediaStore.Audio.Media.TITLE);
                t.artist = text(c, MediaStore.Audio.Media.ARTIST);
                t.artistId = number(c, MediaStore.Audio.Media.ARTIST_ID);
                t.album = text(c, MediaStore.Audio.Media.ALBUM);
                t.albumId = number(c, MediaStore.Audio.Media.ALBUM_ID);
                t.albumArtId = t.albumId;
                t.trackNumber = (int) number(c, MediaStore.Audio.Media.TRACK);
                t.duration = number(c, MediaStore.Audio.Media.DURATION);
                t.dateAdded = number(c, MediaStore.Audio.Media.DATE_ADDED);
                t.path = text(c, MediaStore.Audio.Media.DATA);
                tracks.add(t);
            }
        }
        return tracks;
    }

    static String text(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 ? null : c.getString(i);
    }

    static long number(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 ? 0 : c.getLong(i);
    }
}
