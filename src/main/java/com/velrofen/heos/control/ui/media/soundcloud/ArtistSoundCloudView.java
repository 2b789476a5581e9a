package com.velrofen.heos.control.ui.media.soundcloud;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;

/**
 * The list of a SoundCloud artist's profile (likes, followers, playlists), with a back button.
 */
public class ArtistSoundCloudView extends BaseDataListView {

	public ArtistSoundCloudView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initViews(int mode) {
		super.initViews(mode);
		addBackButton();
	}
}
