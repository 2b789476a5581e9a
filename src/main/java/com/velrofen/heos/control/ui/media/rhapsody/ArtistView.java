/*
 * List view for an ArtistPage source. getSource narrows the inherited source to that type, and
 * initViews adds a back button after the base layout setup.
 */
package com.velrofen.heos.control.ui.media.rhapsody;

import android.content.Context;
import android.util.AttributeSet;

import app.browse.ArtistPage;

import com.velrofen.heos.control.ui.BaseDataListView;

public class ArtistView extends BaseDataListView {
	public ArtistView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public ArtistPage getSource()
	{
		return (ArtistPage)super.getSource();
	}

	@Override
	public void initViews(int layoutId)
	{
		super.initViews(layoutId);

		addBackButton();
	}
}
