/*
 * Similar-content page titled with the you-may-also-like string, showing the media held by the
 * owning action.
 */
package com.velrofen.heos.control.ui.media.tunein;

import app.util.ResourceHelper;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.phone.R;

class YouMayAlsoLikeTask extends TuneInPage {

	final YouMayAlsoLikeAction action;

	YouMayAlsoLikeTask(YouMayAlsoLikeAction action, TuneInBrowseView cb, boolean searchable) {
		super(cb, searchable);
		this.action = action;
	}

	@Override
	public String getTitle() {
		return ResourceHelper.getString(R.string.you_may_also_like);
	}

	@Override
	public Media getMedia() {
		return action.media;
	}
}
