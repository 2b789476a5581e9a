/*
 * Adapts one speaker's SurroundSpeakerWrapper to the FrequencyCallback that the low-pass page
 * expects. Reads and writes go to the low-pass value of the presenter's speaker type. Automatic
 * mode is the surround-group flag captured when the row was clicked, and the optimized entry is
 * labelled with the R.string.optimized text.
 */
package com.velrofen.heos.control.ui.settings.lsavr.sub;

import com.velrofen.heos.control.ui.settings.wizard.lsavr.sub.SubwooferWizard.FrequencyCallback;
import com.velrofen.heos.phone.R;

import app.devices.SurroundSpeakerWrapper;
import app.util.ResourceHelper;

class LowPassFilterWizardOptions implements FrequencyCallback {
	
	final LowPassFilterClickAction clickAction;
	final SurroundSpeakerWrapper speakerConfig;
	final int speakerId;
	
	LowPassFilterWizardOptions(LowPassFilterClickAction clickAction, SurroundSpeakerWrapper speakerConfig, int speakerId) {
		this.clickAction = clickAction;
		this.speakerConfig = speakerConfig;
		this.speakerId = speakerId;
	}
	
	@Override
	public boolean isAutomatic() {
		return this.clickAction.surroundGroup;
	}

	/**
	 * Intentionally empty: the change already reached the device in tryFrequency, and the setup
	 * page picks it up through speaker updates.
	 */
	@Override
	public void onResult(boolean isOptimized) {
	}

	@Override
	public String getDeviceName() {
		return ResourceHelper.getString(R.string.optimized);
	}

	@Override
	public int getMaxFrequency() {
		return this.speakerConfig.getLowPass(this.clickAction.presenter.speaker);
	}

	@Override
	public int tryFrequency(int frequency) {
		return this.speakerConfig.setLowPass(this.clickAction.presenter.speaker, frequency);
	}
}
