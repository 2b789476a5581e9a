/*
 * List view for the more-options screen of a track or station. Its header lines come from
 * RdioMoreOptions, and the view registers itself as that screen's FavoriteChangeListener from bind
 * until onRecycled.
 */
package com.velrofen.heos.control.ui.media.rdio;

import android.content.Context;
import android.util.AttributeSet;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.BaseDataListView;

import app.browse2.BrowseItem;

public class MoreRdioView
	extends BaseDataListView
	implements RdioMoreOptions.FavoriteChangeListener
{
	public MoreRdioView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public RdioMoreOptions getSource()
	{
		return (RdioMoreOptions) super.getSource();
	}

	/**
	 * A station for which isStation is true yields one line, its title. Otherwise two lines are
	 * returned: the given media's artist name, then its title.
	 */
	@Override
	protected String[] getInfoLines(Media media)
	{
		if (getSource().getStation() != null && getSource().getStation().isStation())
		{
			return new String[]{getSource().getStation().getTitle()};
		}
		return new String[]{media.getArtistName(),media.getTitle()};
	}

	@Override
	public void bind(BrowseItem browseBase)
	{
		super.bind(browseBase);
		getSource().setListener(this);
	}

	@Override
	public void onRecycled()
	{
		getSource().setListener(null);
		super.onRecycled();
	}

	@Override
	public void initViews(int loadLevel)
	{
		super.initViews(loadLevel);
		addBackButton();
	}
}
