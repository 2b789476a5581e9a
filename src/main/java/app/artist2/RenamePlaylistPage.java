/*
 * Holds the playlist being renamed and inflates the rename form view. cancel clears the playlist,
 * so getPlaylist returns null afterwards. The title is always the rename-playlist string.
 */
package app.artist2;

import com.velrelor.aios.aci.Playlist;
import com.velrofen.heos.control.ui.media.deezer.RenamePlaylistView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import app.util.ResourceHelper;

public class RenamePlaylistPage extends BaseItem {
    private Playlist playlist;

    public RenamePlaylistPage(Playlist playlist) {
        this.playlist = playlist;
    }

    @Override
    public void cancel() {
        playlist = null;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.rename_playlist);
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    @Override
    public RenamePlaylistView getView() {
        RenamePlaylistView view = (RenamePlaylistView)createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    public int getLayoutId() {
        return R.layout.deezer_rename_playlist;
    }
}
