/*
 * Action menu page for one Pandora media entry, titled with the localized "more" string. The entry
 * is fixed at construction, while the playing stream arrives separately through setCurrentStream.
 * Until that call getPlayingMedia returns null, so readers must allow for a missing stream.
 * getView inflates the now-playing menu layout and initializes it with the same id.
 */
package pandorapages;

import com.velrelor.aios.aci.MediaEntry;
import com.velrofen.heos.control.ui.media.pandora.NowPlayingMenuView;
import com.velrofen.heos.phone.R;

import app.browse2.ItemListPage;
import app.util.ResourceHelper;

/**
 * Pandora's action menu for one entry; the playing stream decides whether the station can be
 * added to favourites.
 */
public class NowPlayingMenuPage extends ItemListPage {
    private MediaEntry entry;
    private MediaEntry playingMedia;

    public NowPlayingMenuPage(MediaEntry entry) {
        this.entry = entry;
    }

    public MediaEntry getEntry() {
        return entry;
    }

    public MediaEntry getPlayingMedia() {
        return playingMedia;
    }

    public void setCurrentStream(MediaEntry stream) {
        playingMedia = stream;
    }

    public boolean isEditable() {
        return true;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.more);
    }

    @Override
    public NowPlayingMenuView getView() {
        NowPlayingMenuView view = (NowPlayingMenuView) createInflater().inflate(R.layout.pandora_view_now_playing_menu, null);
        view.initViews(R.layout.pandora_view_now_playing_menu);
        return view;
    }
}
