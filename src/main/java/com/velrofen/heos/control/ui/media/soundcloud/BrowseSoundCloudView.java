package com.velrofen.heos.control.ui.media.soundcloud;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.media.BrowseContentView;

/**
 * A SoundCloud track, playlist or artist list; the shared browse view does the work.
 */
public class BrowseSoundCloudView extends BrowseContentView {

	public BrowseSoundCloudView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
