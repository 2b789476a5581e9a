/*
 * Adds the AWA logo as the caption icon and a back button to the standard data list view once its
 * views are initialised.
 */
package com.velrofen.heos.control.ui.media.awa;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

/**
 * 
 * RootAwaView: adds a logo
 * 
 */
public class RootAwaView extends BaseDataListView {

	public RootAwaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initViews(int layoutId) {
		super.initViews(layoutId);
		setCaptionIcon(R.drawable.navbar_logo_awa);
		addBackButton();
	}
}
