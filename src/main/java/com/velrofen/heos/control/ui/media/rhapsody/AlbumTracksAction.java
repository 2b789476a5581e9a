/*
 * Runs after a track's album lookup has filled the inherited album field. It opens that album's
 * track list through the enclosing MediaActions, carrying over its Rhapsody flag and position, or
 * shows an album-unavailable notice when no album came back.
 */
package com.velrofen.heos.control.ui.media.rhapsody;

import app.browse.BrowseMediaPage;

import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;
import app.status.ErrorController;
import app.status.Notice;
import app.util.DeviceController;
import app.util.ResourceHelper;

class AlbumTracksAction extends MediaActions.AlbumCallback {
    private final MediaActions outer;
    AlbumTracksAction(MediaActions outer) {
        // The qualified superclass call binds this inner AlbumCallback subclass to the given
        // MediaActions instance.
        outer.super();
        this.outer = outer;
    }

    @Override
    public void run() {
        if (DeviceController.isDemoMode()) {
            return;
        }

        if (album != null) {
            BrowseMediaPage albumTracks = outer.createAlbumTracksView(album);
            albumTracks.setExpanded(outer.isInRhapsody());
            albumTracks.setPosition(outer.getPosition());
            albumTracks.getDataSource().startBrowse();
            ViewHandlerProvider.pushView(albumTracks);
        } else {
            ErrorController.showError(new Notice(ResourceHelper.getString(R.string.album_unavailable)));
        }
    }
}
