package com.velrofen.heos.control.ui.media.soundcloud;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

/**
 * SoundCloud root list, showing the SoundCloud logo as its caption with a back button.
 */
public class RootSoundCloudView extends BaseDataListView {

	public RootSoundCloudView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initViews(int mode) {
		super.initViews(mode);
		setCaptionIcon(R.drawable.navbar_logo_soundcloud);
		addBackButton();
	}
}
