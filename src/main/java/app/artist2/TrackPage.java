/*
 * Page for one media item's track view. It holds three references: the media given at
 * construction, which supplies the title and getMedia, plus a current media and a playlist that
 * callers set later. cancel clears all three before running the base cancel. isLoading always
 * reports true, and the view is inflated from the track layout, whose id is also passed to
 * initViews.
 */
package app.artist2;

import app.browse2.ItemListPage;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Playlist;
import com.velrofen.heos.control.ui.media.deezer.TrackView;
import com.velrofen.heos.phone.R;

public class TrackPage extends ItemListPage {
    private Media media;
    private Media currentMedia;
    private Playlist playlist;

    public TrackPage(Media media) {
        this.media = media;
    }

    public Media getCurrentMedia() {
        return currentMedia;
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    @Override
    public TrackView getView() {
        TrackView view = (TrackView)createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    public void setCurrentMedia(Media currentMedia) {
        this.currentMedia = currentMedia;
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    @Override
    public void cancel() {
        media = null;
        currentMedia = null;
        playlist = null;
        super.cancel();
    }

    @Override
    public String getTitle() {
        return media.getTitle();
    }

    @Override
    public Media getMedia() {
        return media;
    }

    public int getLayoutId() {
        return R.layout.deezer_view_track;
    }

    @Override
    public boolean isLoading() {
        return true;
    }
}
