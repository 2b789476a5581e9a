/*
 * Static helpers for the phone's own media. They build album-art content URIs by appending an
 * album id to the media store's albumart path and parse optional URLs. They also format one-line
 * summaries of albums, artists and genres. Every summary ends with buildSummary's locale-formatted
 * count followed by the localised tracks word.
 */
package app.media;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;

import java.util.List;
import java.util.Locale;

import app.model.AlbumItem;
import app.model.Artist;
import app.model.Genre;
import app.repository.GenreRepository;

/**
 * Art addresses and one-line summaries for the phone's own albums, artists, genres and
 * playlists.
 */
public class AlbumArt {
    private static final Uri ALBUM_ART = Uri.parse("content://media/external/audio/albumart");

    public static Uri getAlbumArtUri(long albumId) {
        return ContentUris.withAppendedId(ALBUM_ART, albumId);
    }

    public static Uri toUri(String url) {
        // Null stays null, so callers get no URI instead of a parse of null.
        return url == null ? null : Uri.parse(url);
    }

    /**
     * "n tracks" for a list of songs.
     */
    public static String buildSummary(Context context, List<?> songs) {
        // With 12 songs this gives 12, a space, then the tracks string. The count is formatted in
        // the default locale.
        return String.format(Locale.getDefault(), "%d %s", songs.size(), context.getString(com.velrofen.heos.phone.R.string.tracks));
    }

    public static String describe(Context context, List<?> tracks) {
        return buildSummary(context, tracks);
    }

    public static String getInfo(Context context, AlbumItem album) {
        // Joins name, " - ", artist and ": " before the summary of the album's own track list.
        return album.getName() + " - " + album.getArtist() + ": " + buildSummary(context, album.tracks);
    }

    public static String getArtistInfo(Context context, Artist artist) {
        return artist.getName() + ": " + artist.albums.size() + " " + context.getString(com.velrofen.heos.phone.R.string.albums)
                + ", " + buildSummary(context, artist.getTracks());
    }

    public static String getGenreInfo(Context context, Genre genre) {
        // The genre's tracks are queried through GenreRepository on each call; the Genre itself
        // holds no tracks.
        return genre.name + ": " + buildSummary(context, GenreRepository.getTracks(context, genre.id));
    }
}
