/*
 * Group-volume toggle that shows the group icon in its on or off form to match the button's
 * two-state value; muteOn here is simply that state.
 */
package com.velrofen.heos.control.ui.now.volume;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.TwoStateButton;
import com.velrofen.heos.phone.R;

public class VolumeMemberButton extends TwoStateButton {
	public VolumeMemberButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VolumeMemberButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onStateChanged(boolean muteOn) {
		this.setImageResource(muteOn ? R.drawable.now_playing_controls_volume_group_icon_on
				: R.drawable.now_playing_controls_volume_group_icon_off);
	}
}
