/*
 * Base for pages whose items come from requests to the streaming service. Subclasses supply only
 * sendRequest. This class picks the row type and layout for each media type, allows partial
 * loading, caps a list at 2500 items and cancels requests through the service.
 */
package rdio;

import app.browse2.BaseRequestPage;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.ui.item.AlbumItem;
import app.ui.item.GenreItem;
import app.ui.item.ListItem;
import app.ui.item.RdioPlaylistCell;
import app.ui.item.TrackTimeItem;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.Genre;
import com.velrelor.aios.aci.Playlist;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.phone.R;

public abstract class RdioBrowseBase extends BaseRequestPage {

    public RdioBrowseBase() {
        // No list built on this base grows past 2500 items.
        setMaxItems(2500);

    }

    @Override
    public ListItem newAlbumItem(Album album) {
        final ListItem albumItem = new AlbumItem(album);
        albumItem.setLayoutRes(R.layout.item_title_with_artist_subtitle);
        return albumItem;
    }

    @Override
    public ListItem newArtistItem(Artist artist) {
        // Artists reuse the superclass row and only change its layout, while albums, genres and
        // tracks get rows built here.
        final ListItem artistItem = super.newArtistItem(artist);
        artistItem.setLayoutRes(R.layout.item_title_with_album_art);
        return artistItem;
    }

    @Override
    public ListItem newGenreItem(Genre genre) {
        final ListItem genreItem = new GenreItem(genre);
        genreItem.setLayoutRes(R.layout.item_title_with_album_art);
        return genreItem;
    }

    @Override
    public ListItem newPlaylistItem(Playlist p) {
        return new RdioPlaylistCell(p);
    }

    @Override
    public ListItem newTrackItem(Track track) {
        ListItem trackItem = new TrackTimeItem(track);
        trackItem.setLayoutRes(R.layout.item_track_rdio);
        return trackItem;
    }

    @Override
    public int getBaseOffset() {
        // Same value that this package passes as the second argument of
        // ErrorController.createErrorWithArg.
        return -120000;
    }

    @Override
    protected boolean supportsPartialLoad() {
        return true;
    }

    @Override
    protected void cancelServerRequest(int requestId) {
        // With no service available, nothing is cancelled and no error is raised.
        final ServiceWrapper service = ServiceProvider.getRdioService();
        if (service != null) {
            service.cancel(requestId);
        }
    }


}
