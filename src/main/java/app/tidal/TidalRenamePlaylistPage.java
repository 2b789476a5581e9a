/*
 * Holds the playlist being renamed and supplies the rename view, inflated from one layout and
 * initialised with the same id, plus a fixed title.
 */
package app.tidal;

import app.browse2.BaseItem;
import app.util.ResourceHelper;

import com.velrelor.aios.aci.Playlist;
import com.velrofen.heos.control.ui.media.tidal.RenamePlaylistView;
import com.velrofen.heos.phone.R;

/**
 * Page for rename
 */
public class TidalRenamePlaylistPage extends BaseItem {
    private Playlist playlist;

    public TidalRenamePlaylistPage ( Playlist pl ) { playlist = pl; }

    @Override
    public RenamePlaylistView getView() {
        final RenamePlaylistView bv = (RenamePlaylistView) createInflater().inflate(getRenamePlaylistLayout(), null);
        bv.initViews(getRenamePlaylistLayout());
        return bv;
    }

    public int getRenamePlaylistLayout() {
        return R.layout.tidal_rename_playlist;
    }

    /**
     * Clears the playlist reference, so getPlaylist returns null afterwards.
     */
    @Override
    public void cancel() { playlist = null; }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.rename_playlist);
    }

    public Playlist getPlaylist() {
        return playlist;
    }
}
