/*
 * Holds one Album and shows it in a review view. getView inflates the layout from getLayoutId and
 * initialises it with that same id, and getMedia hands back the held album. After cancel, getMedia
 * returns null.
 */
package app.browse;

import com.velrelor.aios.aci.Album;
import com.velrofen.heos.control.ui.media.rhapsody.ReviewView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import app.util.ResourceHelper;

public class AlbumReviewPage extends BaseItem
{
	private Album album;
	private boolean flagged;

	public AlbumReviewPage(Album album)
	{
		this.album = album;
	}

	@Override
	public void cancel()
	{
		this.album = null;
	}

	@Override
	public String getTitle()
	{
		return ResourceHelper.getString(R.string.album_review);
	}

	@Override
	public Album getMedia()
	{
		return album;
	}

	@Override
	public ReviewView getView()
	{
		final ReviewView view = (ReviewView) createInflater().inflate(getLayoutId(), null);
		view.initViews(getLayoutId());
		return view;
	}

	public int getLayoutId()
	{
		return R.layout.rhapsody_view_review;
	}

	@Override
	public boolean isLoading()
	{
		return true;
	}

	public void setFlagged(boolean flagged)
	{
		this.flagged = flagged;
	}
}
