/*
 * Top-level Rhapsody list view. After the base layout setup, it sets the caption icon to the
 * service logo and adds a back button.
 */
package com.velrofen.heos.control.ui.media.rhapsody;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;

import app.musicsource.RhapsodyActions;

public class RootView extends BaseDataListView {
	public RootView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void initViews(int layoutId)
	{
		super.initViews(layoutId);

		setCaptionIcon(RhapsodyActions.getLogoResId());

		addBackButton();
	}
}
