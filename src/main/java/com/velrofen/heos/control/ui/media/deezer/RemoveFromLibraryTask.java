/*
 * Removes one medium from the Deezer favourites when run from a TrackView menu entry, first
 * raising a progress message worded for a track or an album.
 */
package com.velrofen.heos.control.ui.media.deezer;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.phone.R;

import deezer.source.AddMediaRequest;
import deezer.source.DeezerSource;

import app.source.ServiceProvider;

import app.util.ProgressRequest;
import app.util.ResourceHelper;

/**
 * Removes a track or album from Deezer favourites, showing CLOSE_SUCCESS while the request runs.
 */
class RemoveFromLibraryTask implements Runnable {
    final TrackView trackView;
    final Media item;

    RemoveFromLibraryTask(TrackView trackView, Media item) {
        this.trackView = trackView;
        this.item = item;
    }

    @Override
    public void run() {
        DeezerSource source = ServiceProvider.getDeezerService();
        // With no Deezer service available, run does nothing and shows no message.
        if (source != null) {
            // Anything that is not a music track, such as an album, gets the album wording.
            int statusString = item.isMusicTrack() ? R.string.progress_remove_track_from_library
                    : R.string.progress_remove_album_from_library;
            ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS)
                    .setMessage(ResourceHelper
                            .getString(statusString)));
            source.removeFromFavourites(item, new AddMediaRequest(item, true, true));
        }
    }
}
