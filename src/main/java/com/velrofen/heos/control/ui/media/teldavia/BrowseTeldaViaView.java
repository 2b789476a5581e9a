package com.velrofen.heos.control.ui.media.teldavia;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.media.BrowseContentView;

/**
 * A TeldaVia channel list; the shared browse view does the work.
 */
public class BrowseTeldaViaView extends BrowseContentView {

	public BrowseTeldaViaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
