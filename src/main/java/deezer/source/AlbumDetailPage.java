/*
 * Track page for one album or track, built by DeezerSource's reorder handler; it never reports a
 * position.
 */
package deezer.source;

import com.velrelor.aios.aci.Media;

import app.artist2.TrackPage;

class AlbumDetailPage extends TrackPage {
	final DeezerSource source;

	AlbumDetailPage(DeezerSource deezerSource, Media media) {
		super(media);
		this.source = deezerSource;
	}

	public boolean hasPosition() {
		return false;
	}
}
