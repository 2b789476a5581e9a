/*
 * Sets up the shared request page for Tidal lists: how each media type becomes a list cell, how
 * requests are cancelled through TidalRequests, and how page size and partial loading depend on
 * isFullList. When a subclass reports a full list, the first request switches to a custom page
 * size. That size is cleared again once metadata arrives or the request is cancelled.
 */
package app.tidal;

import app.browse2.BaseRequestPage;
import app.source.TidalRequests;
import app.ui.item.AlbumItem;
import app.ui.item.GenreItem;
import app.ui.item.ListItem;
import app.ui.item.PlaylistAlbumArtCell;
import app.ui.item.TrackTimeItem;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.Genre;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.Playlist;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.phone.R;

/**
 * Tidal browse base page
 */
public abstract class TidalListBase extends BaseRequestPage {

    /**
     * Zero means the inherited page-size limit applies, and any positive value overrides it.
     * Example: 20 gives a limit of 20, while 0 falls back to super.getPageSizeLimit().
     */
    private int customPageSize;

    public TidalListBase() {
        setMaxItems(2500);
    }

    @Override
    public ListItem newAlbumItem(Album album) {
        ListItem item = new AlbumItem(album);
        item.setLayoutRes(R.layout.item_title_with_artist_subtitle);
        item.setArrowVisible(true);
        return item;
    }

    @Override
    public ListItem newArtistItem(Artist artist) {
        ListItem item = super.newArtistItem(artist);
        item.setLayoutRes(R.layout.item_title_with_album_art);
        item.setArrowVisible(true);
        return item;
    }

    @Override
    public ListItem newGenreItem(Genre genre) {
        ListItem item = new GenreItem(genre);
        item.setLayoutRes(R.layout.item_title_with_album_art);
        item.setArrowVisible(true);
        return item;
    }

    @Override
    public ListItem newPlaylistItem(Playlist playlist) {
        ListItem item = new PlaylistAlbumArtCell(playlist);
        item.setArrowVisible(true);
        return item;
    }

    /**
     * Tracks get no arrow, unlike the other media types here, and use the artist-subtitle layout.
     */
    @Override
    public ListItem newTrackItem(Track track) {
        ListItem item = new TrackTimeItem(track);
        item.setLayoutRes(R.layout.item_title_with_artist_subtitle);
        return item;
    }

    @Override
    protected int getPageSizeLimit() {
        return customPageSize > 0 ? customPageSize : super.getPageSizeLimit();
    }

    @Override
    public int getBaseOffset() {
        return TidalRequests.getServiceState( );
    }

    @Override
    protected void cancelServerRequest(int id) {
        TidalRequests.cancelRequest(id);
    }

    @Override
    protected void requestFirst() {
        // super runs first, so the custom size is only set after it returns and applies to
        // page-size lookups made from then on.
        super.requestFirst();
        // a full list is requested in pages of 20 items
        if (isFullList()) {
            customPageSize = 20;
        }
    }

    @Override
    public void onMetadataIndexed(int start, Metadata metadata) {
        // Reset before the metadata is passed on, so anything the inherited handler requests uses
        // the default limit again.
        customPageSize = 0;
        super.onMetadataIndexed(start, metadata);
    }

    @Override
    protected boolean supportsPartialLoad() {
        // Full lists are not loaded in parts.
        return !isFullList();
    }

    @Override
    public void cancelRequest() {
        // Reset so a cancelled full-list request leaves no custom size behind.
        customPageSize = 0;
        super.cancelRequest();
    }

    @Override
    protected boolean shouldMarkNew() {
        return false;
    }

    /**
     * @return true for load whole list
     */
    protected boolean isFullList() {
        return false;
    }
}
