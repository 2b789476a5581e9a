/*
 * Album callback that, once ViewAlbumTask hands it an album, opens a browse page of that album's
 * tracks at the source's menu position. When the lookup yielded no album, it shows an
 * album-unavailable notice instead.
 */
package deezer.source;

import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;

import app.artist2.LibraryBrowsePage;

import app.status.ErrorController;
import app.status.Notice;

import app.util.ResourceHelper;

class AlbumTracksCallback extends DeezerSource.AlbumCallback {
	final DeezerSource source;

	AlbumTracksCallback(DeezerSource deezerSource) {
		deezerSource.super();
		this.source = deezerSource;
	}

	public void run() {
		if (this.album != null) {
			LibraryBrowsePage tracks = this.source.createAlbumTracksPage(this.album);
			tracks.setPosition(this.source.getMenuId());
			tracks.getDataSource().startBrowse();
			ViewHandlerProvider.pushView(tracks);
			return;
		}
		ErrorController.showError(new Notice(ResourceHelper.getString(R.string.album_unavailable)));
	}
}
