/*
 * Reads the members of one playlist from MediaStore's external volume and passes them to
 * MusicLibrary.tracksOf, matched by each member's audio id and ordered by the playlist's default
 * sort order.
 */
package app.playlists;

import android.content.Context;
import android.provider.MediaStore;

import java.util.List;

import app.model.MusicTrack;
import app.repository.MusicLibrary;

/**
 * The songs of one of the phone's playlists, in playlist order.
 */
public class PlaylistTracks {
    public static List<MusicTrack> getTracks(Context context, long playlistId) {
        return MusicLibrary.tracksOf(context, MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                MediaStore.Audio.Playlists.Members.AUDIO_ID, MediaStore.Audio.Playlists.Members.DEFAULT_SORT_ORDER);
    }
}
