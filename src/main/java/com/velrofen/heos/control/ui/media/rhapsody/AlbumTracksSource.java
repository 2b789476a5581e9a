/*
 * Pages an album's tracks in album context. Each request passes the start offset and count, with
 * this list as the receiver of results and the final flag always false.
 */
package com.velrofen.heos.control.ui.media.rhapsody;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Media;

import app.browse.BrowseList;
import app.musicsource.RhapsodyActions;

class AlbumTracksSource extends BrowseList {
    final Album album;

    AlbumTracksSource(Album album) {
        this.album = album;
    }

    @Override
    protected int sendRequest(int start, int count) {
        return RhapsodyActions.getTracksInContext(start, count, this, album, Media.MediaType.MEDIA_ALBUM, false);
    }
}
