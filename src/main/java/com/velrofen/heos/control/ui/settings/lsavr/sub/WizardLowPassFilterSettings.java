package com.velrofen.heos.control.ui.settings.lsavr.sub;

import com.velrofen.heos.control.ui.settings.wizard.lsavr.sub.SubwooferWizard.FrequencyCallback;

import app.devices.SurroundSpeakerWrapper;

/**
 * Low-pass picker that re-syncs its selection from speaker updates for its own speaker id.
 */
class WizardLowPassFilterSettings extends LowPassFilterSettingsPresenter {
	
	final LowPassFilterClickAction clickAction;
	final int speakerId;
	private SurroundSpeakerWrapper.SurroundSpeakerListener speakerListener = new SpeakerChangeListener(this);
	
	WizardLowPassFilterSettings(LowPassFilterClickAction clickAction, FrequencyCallback callback, int speakerId) {
		super(callback);
		this.clickAction = clickAction;
		this.speakerId = speakerId;
	}
	
	@Override
	public void onVisible() {
		// PageStack calls this as the page leaves the stack, so the listener added in onReset (its
		// push) is removed here.
		SurroundSpeakerWrapper.removeListener(this.speakerListener);
		super.onVisible();
	}

	@Override
	public void onReset() {
		super.onReset();
		SurroundSpeakerWrapper.addListener(this.speakerListener);
	}
}
