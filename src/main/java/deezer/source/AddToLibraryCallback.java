package deezer.source;

import com.velrelor.aios.aci.Media;

/**
 * Result of adding media to the Deezer favourites; the lists are redrawn on success.
 */
public class AddToLibraryCallback extends AddMediaRequest {
	public AddToLibraryCallback(Media media) {
		super(media, false, true);
	}
}
