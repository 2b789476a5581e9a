/*
 * Stream-choosing page whose media comes from the owning action and whose isLoading is fixed at
 * true.
 */
package com.velrofen.heos.control.ui.media.tunein;

import com.velrelor.aios.aci.Media;

import ui.tunein.ChooseStreamPage;

class ChooseStreamTask extends ChooseStreamPage {

	final ChooseStreamAction action;

	ChooseStreamTask(ChooseStreamAction action, TuneInBrowseView cb, int browseStyle) {
		super(cb, browseStyle);
		this.action = action;
	}

	@Override
	public Media getMedia() {
		return action.media;
	}

	@Override
	public boolean isLoading() {
		return true;
	}
}
