package com.velrofen.heos.control.ui.media.teldavia;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;

/**
 * The list of the TeldaVia demo genres, with a back button.
 */
public class DemoTeldaViaView extends BaseDataListView {

	public DemoTeldaViaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initViews(int mode) {
		super.initViews(mode);
		addBackButton();
	}
}
