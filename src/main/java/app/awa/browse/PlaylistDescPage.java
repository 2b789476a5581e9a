/*
 * A page showing the description of one playlist media in its own layout, under a fixed localised
 * title. After cancel the held media is dropped, so getMedia returns null from then on.
 */
package app.awa.browse;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.media.awa.AwaPlaylistDescView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import app.util.ResourceHelper;

public class PlaylistDescPage extends BaseItem {

    private Media media;

    public PlaylistDescPage(Media media) {
        this.media = media;
    }

    @Override
    public void cancel() {
        media = null;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.description);
    }

    @Override
    public AwaPlaylistDescView getView() {

        AwaPlaylistDescView view = (AwaPlaylistDescView) createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());

        return view;
    }

    @Override
    public boolean isLoading() {
        // This always reports loading, whatever the state of the media.
        return true;
    }

    @Override
    public Media getMedia() {
        return media;
    }

    public int getLayoutId() {
        return R.layout.awa_view_playlist_desc;
    }
}
