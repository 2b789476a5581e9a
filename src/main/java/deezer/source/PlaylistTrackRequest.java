package deezer.source;

import com.velrelor.aios.aci.Media;

/**
 * Result of removing a track from a Deezer playlist; the lists are redrawn on success, and the
 * track's page is left when exitOnSuccess is set.
 */
public class PlaylistTrackRequest extends AddMediaRequest {
	public PlaylistTrackRequest(Media track, boolean exitOnSuccess) {
		super(track, exitOnSuccess, true);
	}
}
