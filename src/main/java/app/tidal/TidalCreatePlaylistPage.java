/*
 * Holds the track a new playlist is created for and supplies the create-playlist view and title;
 * the view is inflated from one layout and initialised with the same id.
 */
package app.tidal;

import app.browse2.BaseItem;
import app.util.ResourceHelper;

import com.velrelor.aios.aci.Track;
import com.velrofen.heos.control.ui.media.tidal.CreatePlaylistView;
import com.velrofen.heos.phone.R;

/**
 * Page for creating a new playlist
 */
public class TidalCreatePlaylistPage extends BaseItem {
    private Track track;

    public TidalCreatePlaylistPage(Track track) {
        this.track = track;
    }

    @Override
    public CreatePlaylistView getView() {
        final CreatePlaylistView bv = (CreatePlaylistView) createInflater().inflate(getCreatePlaylistLayout(), null);
        bv.initViews(getCreatePlaylistLayout());
        return bv;
    }

    public int getCreatePlaylistLayout() {
        return R.layout.tidal_view_create_playlist;
    }

    @Override
    public void cancel() {
        // Clears the track, so getTrack returns null afterwards.
        track = null;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.new_playlist);
    }

    public Track getTrack() {
        return track;
    }
}
