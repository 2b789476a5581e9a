/*
 * Wraps one Media item as a browse page. The constructor stores the media, and cancel clears it so
 * later getMedia calls return null. getView inflates the description layout, casts its root to
 * TidalPlaylistDescView and passes it the same layout id. isLoading always reports true.
 */
package app.tidal;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.media.tidal.TidalPlaylistDescView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import app.util.ResourceHelper;

public class PlaylistDescPage extends BaseItem
{

	private Media media;

	public PlaylistDescPage(Media media)
	{
		this.media = media;
	}

	@Override
	public void cancel()
	{
		media = null;
	}

	@Override
	public boolean isLoading()
	{
		return true;
	}

	@Override
	public String getTitle()
	{
		return ResourceHelper.getString(R.string.description);
	}

	@Override
	public TidalPlaylistDescView getView()
	{
		TidalPlaylistDescView view = (TidalPlaylistDescView) createInflater().inflate(descLayoutResource(), null);
		view.initViews(descLayoutResource());
		return view;
	}

	@Override
	public Media getMedia()
	{
		return media;
	}

	public int descLayoutResource()
	{
		return R.layout.tidal_view_playlist_desc;
	}

}
