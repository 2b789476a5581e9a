/*
 * Builds album entries from every song MusicLibrary returns. Both loadAlbums and searchAlbums go
 * through group, so the list is rebuilt from the songs on each call.
 */
package app.repository;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.media.AlbumArt;
import app.model.AlbumItem;
import app.model.MusicTrack;

/**
 * The phone's albums, gathered from its songs.
 */
public class AlbumRepository {
    public static List<AlbumItem> loadAlbums(Context context) {
        return group(MusicLibrary.getAllSongs(context));
    }

    public static List<AlbumItem> searchAlbums(Context context, String query) {
        List<AlbumItem> found = new ArrayList<>();
        // The match is a case-insensitive substring test using Locale.ROOT. An empty query matches
        // every album with a name, an album with a null name never matches, and a null query
        // throws NullPointerException here.
        String q = query.toLowerCase(Locale.ROOT);
        for (AlbumItem album : loadAlbums(context)) {
            if (album.getName() != null && album.getName().toLowerCase(Locale.ROOT).contains(q)) {
                found.add(album);
            }
        }
        return found;
    }

    static List<AlbumItem> group(List<MusicTrack> songs) {
        // LinkedHashMap keeps albums in the order their first song appears, and that first song
        // supplies the album's name, artist and art. For example, songs with album ids 5, 3, 5
        // give the albums 5 and then 3.
        Map<Long, AlbumItem> albums = new LinkedHashMap<>();
        for (MusicTrack song : songs) {
            AlbumItem album = albums.get(song.albumId);
            if (album == null) {
                album = new AlbumItem(song.albumId, song.album, song.artist, AlbumArt.getAlbumArtUri(song.albumId).toString());
                albums.put(song.albumId, album);
            }
            album.tracks.add(song);
        }
        for (AlbumItem album : albums.values()) {
            // Sorts each album's tracks by ascending track number. List.sort is stable, so tracks
            // with equal numbers keep their order from the song list.
            album.tracks.sort((a, b) -> Integer.compare(a.trackNumber, b.trackNumber));
        }
        return new ArrayList<>(albums.values());
    }
}
