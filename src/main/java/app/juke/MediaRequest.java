package app.juke;

import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.Playlist;
import com.velrelor.aios.aci.Track;

import app.browse2.BaseRequestPage;
import app.source.JukeSource;
import app.source.ServiceProvider;
import app.ui.item.ListItem;
import app.ui.item.PlaylistArtSubtitleCell;
import app.ui.item.TrackTimeItem;

/**
 * Pages of a Juke list. The service hands back a reference with each page, which the next page
 * request passes on (getMetadata); getEmptyMessage says what to tell the user when the list is
 * empty.
 */
public abstract class MediaRequest extends BaseRequestPage {

    protected String getEmptyMessage() {
        return null;
    }

    public Metadata getMetadata() {
        return getNextRef();
    }

    @Override
    public ListItem newPlaylistItem(Playlist playlist) {
        return new PlaylistArtSubtitleCell(playlist);
    }

    @Override
    public ListItem newTrackItem(Track track) {
        return new TrackTimeItem(track);
    }

    public void start() {
        startBrowse();
    }

    @Override
    protected void cancelServerRequest(int requestId) {
        JukeSource juke = ServiceProvider.getJukeService();
        if (juke != null) {
            juke.cancel(requestId);
        }
    }
}
