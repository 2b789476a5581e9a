/*
 * Keeps an open low-pass wizard page in step with its device. It takes updates only for the
 * wizard's speakerId, and re-runs initSelection when the updated speaker type matches the
 * presenter's. onReset registers it and onVisible removes it.
 */
package com.velrofen.heos.control.ui.settings.lsavr.sub;

import com.velrelor.aios.aci.SurroundSpeakerConfigCapability;

import app.devices.SurroundSpeakerWrapper;

class SpeakerChangeListener implements SurroundSpeakerWrapper.SurroundSpeakerListener {
	
	final WizardLowPassFilterSettings wizard;
	
	SpeakerChangeListener(WizardLowPassFilterSettings wizard) {
		this.wizard = wizard;
	}

	@Override
	public boolean accepts(int speakerId) {
		return this.wizard.speakerId == speakerId;
	}

	@Override
	public void onSpeakerUpdated(SurroundSpeakerConfigCapability.Speaker speaker) {
		if (this.wizard.clickAction.presenter.speaker == speaker) {
			this.wizard.initSelection();
		}
	}
}
