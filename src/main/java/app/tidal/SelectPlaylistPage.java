/*
 * Abstract Tidal browse page over a TidalListBase that carries a Track, null until setTrack is
 * called, and a Boolean flag initialised to true. getView inflates the select-playlist layout,
 * whose root must be a SelectPlayListView or the cast throws, and hands it the same layout id.
 */
package app.tidal;

import com.velrelor.aios.aci.Track;
import com.velrofen.heos.control.ui.media.tidal.SelectPlayListView;
import com.velrofen.heos.phone.R;

public abstract class SelectPlaylistPage extends TidalBrowsePage
{

	private Track track = null;

	private Boolean enabled = true;

	public SelectPlaylistPage(TidalListBase list)
	{
		super(list);
	}

	public void setTrack(Track track)
	{
		this.track = track;
	}

	public Boolean getEnabled()
	{
		return enabled;
	}

	public Track getTrack()
	{
		return track;
	}

	@Override
	public SelectPlayListView getView()
	{
		SelectPlayListView view = (SelectPlayListView) createInflater().inflate(getContentLayoutId(), null);
		view.initViews(getContentLayoutId());
		return view;
	}

	@Override
	public int getContentLayoutId()
	{
		return R.layout.tidal_view_select_playlist;
	}

}
