/*
 * Base class for paged Ximalaya request pages: each subclass supplies only sendRequest, and this
 * class shapes the rows the base page builds and sets shared paging rules. Album and genre rows
 * get a navigation arrow, and genre rows use the album-art title layout. Tracks stay listed but
 * are disabled unless their MD_PLAYABLE metadata is true. Cancelling a request goes to the
 * Ximalaya service. Every page asks for at most 50 items per request and allows partial loading.
 * titleVisible is only stored and returned here.
 */
package ximalaya.browse;

import app.browse2.BaseRequestPage;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.ui.item.GenreItem;
import app.ui.item.ListItem;
import app.ui.item.EntryItem;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Genre;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Station;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.phone.R;

public abstract class BaseMediaBrowser extends BaseRequestPage
{

    boolean titleVisible;
	@Override
	protected ListItem newAlbumItem(Album album)
	{
		ListItem item = super.newAlbumItem(album);
        item.setArrowVisible(true);
		return item;
	}

    @Override
    public ListItem newGenreItem(Genre genre)
    {
        ListItem li = new GenreItem(genre);
        li.setLayoutRes(R.layout.item_title_with_album_art);
        li.setArrowVisible(true);
        return li;
    }

	@Override
	public ListItem newTrackItem(Track track)
	{
		ListItem item = super.newTrackItem(track);
        // A track whose MD_PLAYABLE flag is false still appears in the list, but it is disabled.
        if(!track.getBoolMetadata(Media.MetadataKey.MD_PLAYABLE)){
            item.setEnabled(false);
        }
		return item;
	}

	@Override
	protected void cancelServerRequest(int handle)
	{
		// When no Ximalaya service exists, the cancel is skipped and the handle is not passed on
		// anywhere.
		ServiceWrapper wrapper = ServiceProvider.getXimalayaService();
		if (wrapper != null)
			wrapper.cancel(handle);
	}

    public boolean getTitleVisible() {
        return titleVisible;
    }

    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
    }

    @Override
    public EntryItem newStationItem(Station station) {
        return null;
    }

    @Override
    protected int getPageSizeLimit() {
        return 50;
    }

    @Override
    public int getBaseOffset() {
        return -190000;
    }

    @Override
    protected boolean supportsPartialLoad() {
        return true;
    }
}
