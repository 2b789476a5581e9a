package deezer;

import deezer.source.AddMediaRequest;

/**
 * Result of naming (creating or renaming) a Deezer playlist; the name page is left and the lists
 * redrawn on success.
 */
public class CreatePlaylistRequest extends AddMediaRequest {
	public CreatePlaylistRequest(String playlistName) {
		super(null, true, true);
	}
}
