package com.velrofen.heos.control.ui.media.soundcloud;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;

/**
 * The list of more about a SoundCloud track (artist, like, playlists), with a back button.
 */
public class MoreSoundCloudView extends BaseDataListView {

	public MoreSoundCloudView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initViews(int mode) {
		super.initViews(mode);
		addBackButton();
	}
}
