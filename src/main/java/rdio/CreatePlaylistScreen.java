/*
 * A screen item that holds the track a new playlist is created from, with a fixed title and a view
 * inflated from the create-playlist layout. After cancel, getTrack returns null.
 */
package rdio;

import app.browse2.BaseItem;
import app.util.ResourceHelper;

import com.velrelor.aios.aci.Track;
import com.velrofen.heos.control.ui.media.rdio.CreatePlaylistView;
import com.velrofen.heos.phone.R;

public class CreatePlaylistScreen extends BaseItem {
    private Track mTrack;

    public CreatePlaylistScreen(Track track) {
        mTrack = track;
    }

    @Override
    public void cancel() {
        mTrack = null;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.new_playlist);
    }

    public Track getTrack() {
        return mTrack;

    }

    @Override
    public CreatePlaylistView getView() {
        // The view is inflated with no parent and then initialised with the same layout id.
        final CreatePlaylistView view = (CreatePlaylistView) createInflater().inflate(getLayoutResId(),
                null);
        view.initViews(getLayoutResId());
        return view;
    }

    public int getLayoutResId() {
        return R.layout.rdio_view_create_playlist;
    }
}
