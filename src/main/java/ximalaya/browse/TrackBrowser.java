/*
 * Holds one media item and a showMore flag for a track detail screen. getView inflates
 * ximalaya_view_track, casts it to XimalayaTrackView and initialises it from the same layout id.
 * The album is null until setAlbum is called. isLoading always returns true. The title is the
 * "more" string when showMore is set and empty otherwise.
 */
package ximalaya.browse;

import app.browse2.ItemListPage;
import app.util.ResourceHelper;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.media.ximalya.XimalayaTrackView;
import com.velrofen.heos.phone.R;

public class TrackBrowser extends ItemListPage {
    private Media media;
    private Album album = null;
    private boolean showMore;

    public TrackBrowser(Media media, boolean showMore) {
        this.media = media;
        this.showMore = showMore;

    }

    @Override
    public XimalayaTrackView getView() {
        XimalayaTrackView v = (XimalayaTrackView) createInflater().inflate(getLayoutId(), null);
        v.initViews(getLayoutId());
        return v;
    }

    public Media getTrack(){return media;}
    public boolean getShowMore(){return showMore;}
    public void setAlbum(Album album){this.album = album;}
    public Album getAlbum(){return album;}

    public int getLayoutId() {
        return R.layout.ximalaya_view_track;
    }


    @Override
    public boolean isLoading() {
        return true;
    }

    @Override
    public String getTitle() {
        return showMore ? ResourceHelper.getString(R.string.more) : "";
    }
}
