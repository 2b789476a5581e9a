/*
 * A page tied to one Juke playlist, handed out through getPlaylist; it is titled with the rename
 * string and shown with the rename-playlist layout.
 */
package juke;

import com.velrelor.aios.aci.Playlist;
import com.velrofen.heos.control.ui.media.juke.RenamePlaylistView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import app.util.ResourceHelper;

/**
 * Renames one of the user's Juke playlists.
 */
public class RenamePlaylistController extends BaseItem {
    private final Playlist playlist;

    public RenamePlaylistController(Playlist playlist) {
        this.playlist = playlist;
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.rename);
    }

    @Override
    public RenamePlaylistView getView() {
        // The cast needs a RenamePlaylistView at the layout's root; initViews receives the same
        // layout id.
        RenamePlaylistView view = (RenamePlaylistView) createInflater().inflate(R.layout.juke_rename_playlist, null);
        view.initViews(R.layout.juke_rename_playlist);
        return view;
    }
}
