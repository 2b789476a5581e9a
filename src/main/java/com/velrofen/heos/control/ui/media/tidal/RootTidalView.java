/*
 * Top-level list view for the service; at setup it puts the navbar logo from TidalRequests in the
 * caption and adds a back button.
 */
package com.velrofen.heos.control.ui.media.tidal;

import app.source.TidalRequests;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;

public class RootTidalView extends BaseDataListView {
	public RootTidalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void initViews(int type) {
		super.initViews(type);
		setCaptionIcon(TidalRequests.getNavbarLogoResId());
		addBackButton();
	}
}
