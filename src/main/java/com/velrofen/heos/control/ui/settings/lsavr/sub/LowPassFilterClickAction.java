/*
 * Click action of the low-pass row: while that row is enabled, it opens a low-pass page wired to
 * the presenter's current speaker config and pushed at the presenter's position. The action passes
 * itself to both new objects so they can reach the presenter's speaker type and the surround-group
 * flag.
 */
package com.velrofen.heos.control.ui.settings.lsavr.sub;

import app.browse2.ViewHandlerProvider;
import app.devices.SurroundSpeakerWrapper;

class LowPassFilterClickAction implements Runnable {

	final SubwooferSetupPresenter presenter;
	final boolean surroundGroup;

	LowPassFilterClickAction(SubwooferSetupPresenter presenter, boolean surroundGroup) {
		this.presenter = presenter;
		this.surroundGroup = surroundGroup;
	}

	@Override
	public void run() {
		if (presenter.lowPassItem.isEnabled()) {
			SurroundSpeakerWrapper config = presenter.getSpeakerConfig();
			int speakerId = presenter.getSpeakerId();
			LowPassFilterWizardOptions options = new LowPassFilterWizardOptions(this,
					config, speakerId);
			WizardLowPassFilterSettings s = new WizardLowPassFilterSettings(this,
					options, speakerId);
			s.setPosition(presenter.getPosition());
			ViewHandlerProvider.pushView(s);
		}
	}
}
