/*
 * Settings list screen that adds a back button on top of the base list setup, for subclasses to
 * inherit.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;

public class BaseSettingsListView extends BaseDataListView
{
	public BaseSettingsListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void initViews(int timestamp)
	{
		super.initViews(timestamp);

		addBackButton();
	}
}
