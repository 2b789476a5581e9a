/*
 * Groups every music track from the media store by artist id into Artist objects, keeping the
 * order in which each id first appears. Each artist takes its name from its first track and gets
 * all its tracks plus the albums AlbumRepository.group forms from them. Search and lookup by id
 * rebuild this whole list on every call.
 */
package app.repository;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.model.Artist;
import app.model.MusicTrack;

/**
 * The phone's artists, gathered from its songs, each with its albums and tracks.
 */
public class ArtistRepository {
    public static List<Artist> getAllArtists(Context context) {
        // LinkedHashMap keeps first-seen order: songs by artist ids 7, 3, 7 give artist 7 first,
        // then artist 3.
        Map<Long, List<MusicTrack>> byArtist = new LinkedHashMap<>();
        for (MusicTrack song : MusicLibrary.getAllSongs(context)) {
            byArtist.computeIfAbsent(song.artistId, k -> new ArrayList<>()).add(song);
        }
        List<Artist> artists = new ArrayList<>();
        for (List<MusicTrack> songs : byArtist.values()) {
            Artist artist = new Artist(songs.get(0).artistId, songs.get(0).artist);
            artist.getTracks().addAll(songs);
            artist.albums.addAll(AlbumRepository.group(songs));
            artists.add(artist);
        }
        return artists;
    }

    public static List<Artist> searchArtists(Context context, String query) {
        List<Artist> found = new ArrayList<>();
        String q = query.toLowerCase(Locale.ROOT);
        for (Artist artist : getAllArtists(context)) {
            // Case-insensitive substring match under Locale.ROOT; an empty query matches every
            // artist with a name, and an artist with a null name never matches.
            if (artist.getName() != null && artist.getName().toLowerCase(Locale.ROOT).contains(q)) {
                found.add(artist);
            }
        }
        return found;
    }

    /**
     * The artist with this media store id, or null when the phone has none.
     */
    public static Artist getArtist(Context context, long artistId) {
        for (Artist artist : getAllArtists(context)) {
            if (artist.getId() == artistId) {
                return artist;
            }
        }
        return null;
    }
}
