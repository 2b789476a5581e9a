/*
 * Base list source for SoundCloud browsing: each subclass sends the request for a range of items.
 * This class sets the paging limits, turns on partial loading, builds SoundCloud-specific rows for
 * artists, playlists and tracks, and cancels pending requests through the SoundCloud service.
 */
package app.soundcloud;

import app.browse2.BaseRequestPage;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.ui.item.ListItem;
import app.ui.item.SoundCloudArtistItem;
import app.ui.item.SoundcloudPlaylistCell;
import app.ui.item.TrackTimeItem;

import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.Playlist;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.phone.R;

public abstract class SoundCloudListSource extends BaseRequestPage
{
    public SoundCloudListSource() {
        super();
        // The item cap set here and the page size limit below are both 100.
        setMaxItems(100);
    }

    @Override protected int getPageSizeLimit() {
        return 100;
    }
    @Override protected boolean supportsPartialLoad() {
        return true;
    }

    @Override public int getBaseOffset() {
        return -90000;
    }

    @Override protected ListItem newArtistItem(Artist artist) {
        return new SoundCloudArtistItem(artist);
    }


    /**
     * When the service is gone, the cancel is skipped without any error.
     */
    @Override protected void cancelServerRequest(int token) {
        ServiceWrapper w = ServiceProvider.getSoundCloudService();
        if (w != null) {
            w.cancel(token);
        }
    }

    @Override public ListItem newPlaylistItem(Playlist playlist) {
        return new SoundcloudPlaylistCell(playlist);
    }

    @Override public ListItem newTrackItem(Track track) {
        ListItem trackItem = new TrackTimeItem(track);
        trackItem.setLayoutRes(R.layout.item_track_soundcloud);
        return trackItem;
    }

}
