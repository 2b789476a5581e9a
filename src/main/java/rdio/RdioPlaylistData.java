package rdio;

import com.velrelor.aios.aci.Track;
import com.velrofen.heos.phone.R;

/**
 * The user's Rdio playlists to pick one for a track; a new playlist can be made for the track
 * from here.
 */
public abstract class RdioPlaylistData extends RdioBrowseScreen {
    private Track track;

    public RdioPlaylistData(RdioBrowseBase base) {
        super(base);
    }

    public RdioBrowseBase getBrowseBase() {
        return (RdioBrowseBase) getDataSource();
    }

    public Track getTrack() {
        return track;
    }

    public void setTrack(Track track) {
        this.track = track;
    }

    public boolean canCreatePlaylist() {
        return track != null;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.rdio_view_select_playlist;
    }
}
