/*
 * Top-level Deezer list screen: it sets up the base list view, then shows the Deezer logo as
 * caption icon and adds a back button.
 */
package com.velrofen.heos.control.ui.media.deezer;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

public class RootView extends BaseDataListView {

	public RootView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initViews(int mode) {
		super.initViews(mode);
		setCaptionIcon(R.drawable.navbar_logo_deezer);
		addBackButton();
	}
}
