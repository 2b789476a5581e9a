/*
 * Mute toggle whose icon follows its on/off state, except in fixed-volume mode, where the
 * fixed-volume icon is shown whatever the state is.
 */
package com.velrofen.heos.control.ui.now.volume;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.TwoStateButton;
import com.velrofen.heos.phone.R;

public class MuteButton extends TwoStateButton {
	boolean fixed;

	public MuteButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MuteButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onStateChanged(boolean muteOn) {
		if (fixed) {
			// in fixed mode, we show the icon representing fixed volume
			this.setImageResource(R.drawable.now_playing_controls_volume_fixed);
		}
		else {
			this.setImageResource(muteOn ? R.drawable.now_playing_controls_volume_mute_on
					: R.drawable.now_playing_controls_volume_normal);
		}
	}

	/**
	 * Only stores the flag, so the icon changes at the next state change, not here.
	 */
	public void setFixed(boolean fixed) {
		this.fixed = fixed;
	}
}
