/*
 * Runs after a track's album lookup returns. It pushes a new MediaActions menu for that album with
 * the outer menu's Rhapsody flag and position, or shows an album-unavailable notice when no album
 * was found. It does nothing in demo mode.
 */
package com.velrofen.heos.control.ui.media.rhapsody;

import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;
import app.status.ErrorController;
import app.status.Notice;
import app.util.DeviceController;
import app.util.ResourceHelper;

class OpenAlbumAction extends MediaActions.AlbumCallback {
    private final MediaActions outer;
    OpenAlbumAction(MediaActions outer) {
        outer.super();
        this.outer = outer;
    }

    @Override
    public void run() {
        if (DeviceController.isDemoMode()) {
            return;
        }

        if (album != null) {
            MediaActions mediaActions = new MediaActions(album);
            mediaActions.setInRhapsody(outer.isInRhapsody());
            mediaActions.setPosition(outer.getPosition());
            ViewHandlerProvider.pushView(mediaActions);
        } else {
            ErrorController.showError(new Notice(ResourceHelper.getString(R.string.album_unavailable)));
        }
    }
}
