/*
 * List view for a MediaActions menu. It registers itself as the menu's change listener when bound
 * and unregisters on recycle, so a recycled view gets no library-change callbacks. Appended info
 * is shown only when the source id is 0.
 */
package com.velrofen.heos.control.ui.media.rhapsody;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;

import app.browse2.BrowseItem;

public class MoreView extends BaseDataListView implements MediaActions.ChangeListener {

	public MoreView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void bind(BrowseItem item)
	{
		super.bind(item);
		getSource().setChangeListener(this);
	}

	@Override
	protected boolean showsAppendedInfo()
	{
		return getSourceId() == 0;
	}

	@Override
	public MediaActions getSource()
	{
		return (MediaActions)super.getSource();
	}

	@Override
	public void initViews(int layoutId)
	{
		super.initViews(layoutId);

		addBackButton();
	}

	@Override
	public void onRecycled()
	{
		getSource().setChangeListener(null);
		super.onRecycled();
	}
}
