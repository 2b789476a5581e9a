/*
 * List view for RdioHomeMenu with a back button. It is registered as the menu's YouFmReadyListener
 * from bind until onRecycled, when the listener is set back to null before the base recycle.
 */
package com.velrofen.heos.control.ui.media.rdio;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;

import app.browse2.BrowseItem;

public class RdioHomeView extends BaseDataListView implements RdioHomeMenu.YouFmReadyListener
{
	public RdioHomeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void bind(BrowseItem browseBase)
	{
		super.bind(browseBase);
		getSource().setListener(this);
	}

	@Override
	public RdioHomeMenu getSource()
	{
		return (RdioHomeMenu) super.getSource();
	}

	@Override
	public void initViews(int loadLevel)
	{
		super.initViews(loadLevel);
		addBackButton();
	}

	@Override
	public void onRecycled()
	{
		getSource().setListener(null);
		super.onRecycled();
	}
}
