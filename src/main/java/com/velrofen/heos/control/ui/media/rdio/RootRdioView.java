/*
 * List view for the service's root screen. After the base initViews it sets the logo caption icon
 * and adds a back button.
 */
package com.velrofen.heos.control.ui.media.rdio;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

public class RootRdioView extends BaseDataListView
{
	public RootRdioView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void initViews(int loadLevel)
	{
		super.initViews(loadLevel);
		setCaptionIcon(R.drawable.navbar_logo_rdio);
		addBackButton();
	}
}
