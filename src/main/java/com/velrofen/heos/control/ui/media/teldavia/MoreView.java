package com.velrofen.heos.control.ui.media.teldavia;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;

/**
 * The list of more about a TeldaVia channel, with a back button.
 */
public class MoreView extends BaseDataListView {

	public MoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initViews(int mode) {
		super.initViews(mode);
		addBackButton();
	}
}
