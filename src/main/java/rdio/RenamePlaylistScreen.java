/*
 * A screen item that holds the playlist being renamed, with a fixed title and a view inflated from
 * the rename layout. After cancel, getPlaylist returns null, so code that reads it later must
 * handle that.
 */
package rdio;

import app.browse2.BaseItem;
import app.util.ResourceHelper;

import com.velrelor.aios.aci.Playlist;
import com.velrofen.heos.control.ui.media.rdio.RenamePlaylistView;
import com.velrofen.heos.phone.R;

public class RenamePlaylistScreen extends BaseItem {
    private Playlist mPlaylist;

    public RenamePlaylistScreen(Playlist p) {
        mPlaylist = p;
    }

    @Override
    public void cancel() {
        mPlaylist = null;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.rename_playlist);
    }

    public Playlist getPlaylist() {
        return mPlaylist;

    }

    @Override
    public RenamePlaylistView getView() {
        // The view is inflated with no parent and then initialised with the same layout id.
        final RenamePlaylistView view = (RenamePlaylistView) createInflater().inflate(getLayoutResId(),
                null);
        view.initViews(getLayoutResId());
        return view;
    }

    public int getLayoutResId() {
        return R.layout.rdio_rename_playlist;
    }

}
