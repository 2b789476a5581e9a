/*
 * Opens a single album's page after ViewAlbumTask has set the loaded album and called run; a null
 * album shows an unavailable notice instead.
 */
package com.velrofen.heos.control.ui.media.deezer;

import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import app.browse2.ViewHandlerProvider;

import app.artist2.TrackPage;

import app.status.ErrorController;
import app.status.Notice;

import app.util.ResourceHelper;

class OpenAlbumTask extends TrackView.AlbumResultCallback {
    final TrackView trackView;
    final int sourceId;

    OpenAlbumTask(TrackView trackView, int sourceId) {
        trackView.super();
        this.trackView = trackView;
        this.sourceId = sourceId;
    }

    @Override
    public void run() {
        if (album != null) {
            // Unlike AlbumTracksTask, no browse is started here: the TrackPage is pushed at the
            // caller's source position.
            BaseItem page = new TrackPage(album);
            page.setPosition(sourceId);
            ViewHandlerProvider.pushView(page);
        } else {
            ErrorController.showError(new Notice(ResourceHelper
                    .getString(R.string.album_unavailable)));
        }
    }
}
