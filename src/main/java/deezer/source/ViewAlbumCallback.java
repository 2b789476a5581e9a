/*
 * Album callback that opens a TrackPage for the album ViewAlbumTask retrieved, placed at the
 * source's menu position. When no album arrived, it shows an album-unavailable notice.
 */
package deezer.source;

import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;

import app.artist2.TrackPage;

import app.status.ErrorController;
import app.status.Notice;

import app.util.ResourceHelper;

class ViewAlbumCallback extends DeezerSource.AlbumCallback {
	final DeezerSource source;

	ViewAlbumCallback(DeezerSource deezerSource) {
		deezerSource.super();
		this.source = deezerSource;
	}

	public void run() {
		if (this.album != null) {
			TrackPage page = new TrackPage(this.album);
			page.setPosition(this.source.getMenuId());
			ViewHandlerProvider.pushView(page);
			return;
		}
		ErrorController.showError(new Notice(ResourceHelper.getString(R.string.album_unavailable)));
	}
}
