/*
 * Base ContentObserver whose per-item callbacks are all empty, so subclasses override only the
 * ones they need. Only onMetadataIndexed has a body: it stores the indexed metadata, then posts
 * onMetadataReady with the same request id to the main thread, so that signal reaches subclasses
 * on the UI thread.
 */
package app.source;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.Genre;
import com.velrelor.aios.aci.Image;
import com.velrelor.aios.aci.MediaContainer;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.Playlist;
import com.velrelor.aios.aci.Show;
import com.velrelor.aios.aci.Station;
import com.velrelor.aios.aci.Stream;
import com.velrelor.aios.aci.Track;

import app.util.UiThread;

/**
 * Callbacks for when {@link com.velrelor.aios.aci.Metadata} arrives that match the query used with a {@link com.velrelor.aios.aci.ContentObserver}
 * passed in to a {@link com.velrelor.aios.aci.ContentService}.
 */
public abstract class BaseContentObserver implements ContentObserver {

	/**
	 * Holds the metadata from the latest onMetadataIndexed call; each call overwrites it.
	 */
	private Metadata metaData;

	/**
	 * Told on the main thread when a request ends; observers that collect items until complete()
	 * leave it empty.
	 */
	public void onMetadataReady(int requestId) {
	}

	@Override
	public void onTotal(long total) {

	}

	@Override
	public void onProgress(long current, long total) {

	}

	@Override
	public void onArtist(Artist artist) {

	}

	@Override
	public void onAlbum(Album album) {

	}

	@Override
	public void onTrack(Track track) {

	}

	@Override
	public void onPlaylist(Playlist playlist) {

	}

	@Override
	public void onStation(Station station) {

	}

	@Override
	public void onShow(Show show) {

	}

	@Override
	public void onStream(Stream stream) {

	}

	@Override
	public void onImage(Image image) {

	}

	@Override
	public void onGenre(Genre genre) {

	}

	@Override
	public void onMediaContainer(MediaContainer mediaContainer) {

	}

	@Override
	public void onMediaEntry(MediaEntry mediaEntry) {

	}

	@Override
	public void onMetadata(Metadata metadata) {

	}

	@Override
	public void onMetadataUpdated(Metadata metadataUpdated) {

	}

	/**
	 * Empty here; the nested observers in ServiceWrapper override it to post their collected item
	 * to the main thread.
	 */
	@Override
	public void complete() {

	}

	@Override
	public void onMetadataIndexed(final int requestId, Metadata metadata) {
		this.metaData = metadata;
		// requestId is final so this Runnable can capture it; onMetadataReady runs later on the
		// main thread, not inside this callback.
		UiThread.postOnMain(new Runnable() {
			public void run() {
				onMetadataReady(requestId);
			}
		});
	}
}
