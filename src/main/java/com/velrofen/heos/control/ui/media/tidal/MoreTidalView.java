/*
 * List view for a MoreTidalBrowser source. It registers itself as that browser's listener on each
 * bind and clears the registration in onRecycled.
 */
package com.velrofen.heos.control.ui.media.tidal;

import app.browse2.BrowseItem;

import android.content.Context;
import android.util.AttributeSet;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.BaseDataListView;

public class MoreTidalView extends BaseDataListView implements
		MoreTidalBrowser.MoreTidalListener {

	public MoreTidalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void bind(BrowseItem source) {
		super.bind(source);
		getSource().setListener(MoreTidalView.this);
	}

	@Override
	protected boolean showsAppendedInfo() {
		// Only the view whose source id is 0 shows the appended info line.
		return getSourceId() == 0;
	}
	
	@Override
	public MoreTidalBrowser getSource() {
		return (MoreTidalBrowser) super.getSource();
	}
	
	@Override
	protected String[] getInfoLines(Media data) {
		// Artist comes first and title second.
		return new String[] { data.getArtistName(), data.getTitle() };
	}

	@Override
	public void initViews(int type) {
		super.initViews(type);
		addBackButton();
	}
	
	@Override
	public void onRecycled() {
		getSource().setListener(null);
		super.onRecycled();
	}
}
