/*
 * Holds the track a new playlist is being created for and inflates the new-playlist form view.
 * cancel drops the track, so getTrack returns null afterwards. The title is always the
 * new-playlist string.
 */
package app.artist2;

import app.browse2.BaseItem;

import com.velrelor.aios.aci.Track;
import com.velrofen.heos.control.ui.media.deezer.NewPlaylistView;
import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;

public class NewPlaylistPage extends BaseItem {
    private Track track;

    public NewPlaylistPage(Track track) {
        this.track = track;
    }

    @Override
    public void cancel() {
        track = null;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.new_playlist);
    }

    public Track getTrack() {
        return track;
    }

    @Override
    public NewPlaylistView getView() {
        NewPlaylistView view = (NewPlaylistView)createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    public int getLayoutId() {
        return R.layout.deezer_new_playlist;
    }
}
