/*
 * Opens an album's full track list once it has been fetched. ViewAlbumTask stores the loaded album
 * in the inherited album field and then calls run, which pushes a started album browse or shows an
 * unavailable notice.
 */
package com.velrofen.heos.control.ui.media.deezer;

import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;

import app.artist2.LibraryBrowsePage;

import app.status.ErrorController;
import app.status.Notice;

import app.util.ResourceHelper;

class AlbumTracksTask extends TrackView.AlbumResultCallback {
    final TrackView trackView;
    final int sourceId;

    AlbumTracksTask(TrackView trackView, int sourceId) {
        // AlbumResultCallback is a non-static inner class of TrackView, so its constructor needs
        // an enclosing TrackView, which this qualified super call supplies.
        trackView.super();
        this.trackView = trackView;
        this.sourceId = sourceId;
    }

    @Override
    public void run() {
        if (album != null) {
            LibraryBrowsePage browsePage = trackView.createAlbumBrowse(album);
            browsePage.setPosition(sourceId);
            browsePage.getDataSource().startBrowse();
            ViewHandlerProvider.pushView(browsePage);
        } else {
            ErrorController.showError(new Notice(ResourceHelper
                    .getString(R.string.album_unavailable)));
        }
    }
}
