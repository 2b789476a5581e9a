/*
 * A browse page for one Juke album: the request given to the constructor supplies the track list
 * through MediaBrowsePage, and the album is reported as the page's media.
 */
package juke;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.media.juke.JukeAlbumView;
import com.velrofen.heos.phone.R;

import app.juke.MediaBrowsePage;
import app.juke.MediaRequest;

/**
 * The tracks of one Juke album, under the album header with its favourite button.
 */
public class AlbumTracksPage extends MediaBrowsePage {
    private final Album album;

    public AlbumTracksPage(MediaRequest request, Album album) {
        super(request);
        this.album = album;
    }

    @Override
    public Media getMedia() {
        return album;
    }

    @Override
    public JukeAlbumView getView() {
        // The cast needs a JukeAlbumView at the layout's root; initViews gets the same layout id.
        JukeAlbumView view = (JukeAlbumView) createInflater().inflate(R.layout.juke_view_album, null);
        view.initViews(R.layout.juke_view_album);
        return view;
    }
}
