/*
 * A MediaBrowsePage for picking a playlist, shown through the select-playlist layout, that carries
 * a Track passed in by setTrack and read back by getTrack; subclasses complete this abstract page.
 */
package app.juke;

import com.velrelor.aios.aci.Track;
import com.velrofen.heos.control.ui.media.juke.SelectPlayListView;
import com.velrofen.heos.phone.R;

public abstract class TrackPlaylistPage extends MediaBrowsePage {

    private Track track = null;
    private Boolean enabled = true;

    public TrackPlaylistPage(MediaRequest request) {
        super(request);
    }

    public void setTrack(Track track) {
        this.track = track;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public Track getTrack() {
        return track;
    }

    /**
     * Inflates and initialises the view with the same content layout id; the layout root must be a
     * SelectPlayListView.
     */
    @Override
    public SelectPlayListView getView() {
        SelectPlayListView view = (SelectPlayListView) createInflater().inflate(getContentLayoutId(), null);
        view.initViews(getContentLayoutId());
        return view;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.juke_view_select_playlist;
    }

}
