package deezer;

import deezer.source.AddMediaRequest;

/**
 * Result of adding a track to a Deezer playlist (a new one when createdNew); the playlist picker
 * is left on success.
 */
public class AddToPlaylistCallback extends AddMediaRequest {
	public AddToPlaylistCallback(String playlistName, boolean createdNew) {
		super(null, true, createdNew);
	}
}
