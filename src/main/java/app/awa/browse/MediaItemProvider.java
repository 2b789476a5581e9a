/*
 * An abstract request page that turns AWA library objects into list items, choosing an item class
 * and, for albums, artists and entries, a row layout. Subclasses must supply sendRequest. The
 * concrete pages in RootPage each query a different AwaSource call. Cancelling is forwarded to the
 * AWA service, and partial loading is enabled so results can arrive in chunks.
 */
package app.awa.browse;

import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.Playlist;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.phone.R;

import app.browse2.BaseRequestPage;

import app.ui.item.AlbumAvailabilityItem;
import app.ui.item.EditableArtistItem;
import app.ui.item.EditableMediaItem;
import app.ui.item.ListItem;
import app.ui.item.PlaylistWithAlbumArtItem;
import app.ui.item.TrackItem;

public abstract class MediaItemProvider extends BaseRequestPage {
    @Override
    public ListItem newAlbumItem(final Album album) {
        // Album rows use the layout with an artist subtitle, while artist and entry rows use the
        // album-art layout.
        ListItem item = new AlbumAvailabilityItem(album);
        item.setLayoutRes(R.layout.item_title_with_artist_subtitle);
        return item;
    }

    @Override
    public ListItem newArtistItem(final Artist artist) {
        final ListItem item = new EditableArtistItem(artist);
        item.setLayoutRes(R.layout.item_title_with_album_art);
        return item;
    }

    @Override
    protected ListItem newEntryItem(final MediaEntry entry) {
        final ListItem item = new EditableMediaItem(entry);
        item.setLayoutRes(R.layout.item_title_with_album_art);
        return item;
    }

    @Override
    public ListItem newPlaylistItem(final Playlist playlist) {
        // Playlist and track items keep the default layout of their own class.
        return new PlaylistWithAlbumArtItem(playlist);
    }

    @Override
    public ListItem newTrackItem(final Track track) {
        return new TrackItem(track);
    }

    @Override
    protected void cancelServerRequest(final int option) {
        // If the service is absent, cancelling does nothing and the option is dropped.
        final ServiceWrapper service = ServiceProvider.getAwaService();
        if (null != service) {
            service.cancel(option);
        }
    }

    @Override
    public int getBaseOffset() {
        // A fixed constant, the same for every provider built from this class.
        return -170000;
    }

    @Override
    protected boolean supportsPartialLoad() {
        return true;
    }
}
