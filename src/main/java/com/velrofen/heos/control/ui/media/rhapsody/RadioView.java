/*
 * List view for radio pages that only adds a back button after the base class sets up the layout.
 */
package com.velrofen.heos.control.ui.media.rhapsody;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;

public class RadioView extends BaseDataListView {
	public RadioView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void initViews(int layoutId)
	{
		super.initViews(layoutId);

		addBackButton();
	}
}
