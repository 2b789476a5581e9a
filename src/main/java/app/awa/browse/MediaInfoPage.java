/*
 * Shows details of one Media item in its own info layout. It keeps BrowsePage's provider but turns
 * off search and selection whatever conditions are marked. The title is a generic label chosen
 * from the kind of media.
 */
package app.awa.browse;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.media.awa.MediaInfoView;
import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;

public class MediaInfoPage extends BrowsePage {

    private Media media;

    public MediaInfoPage(final MediaItemProvider provider, Media media) {
        super(provider);
        this.media = media;
    }

    @Override
    public boolean isSearchable() {
        return false;
    }

    @Override
    public boolean supportsSelection() {
        return false;
    }

    @Override
    protected boolean hasParent() {
        return false;
    }

    @Override
    public String getTitle() {
        // The checks run in order: playlist first, then artist, then album. A media that is none
        // of these shows its own title, for example a track named "Intro" is titled "Intro".
        return media.isPlaylist() ? ResourceHelper.getString(R.string.playlist)
                : (media.isMusicArtist() || media.isArtist()) ? ResourceHelper.getString(R.string.artist)
                : (media.isMusicAlbum() || media.isAlbum()) ? ResourceHelper.getString(R.string.album)
                : media.getTitle();
    }

    @Override
    public MediaInfoView getView() {
        final MediaInfoView view = (MediaInfoView) createInflater().inflate(getContentLayoutId(), null);
        view.initViews(getContentLayoutId());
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

    @Override
    public int getContentLayoutId() {
        return R.layout.awa_view_media_info;
    }
}
