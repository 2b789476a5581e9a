/*
 * Non-searchable schedule page titled with the schedule caption, showing the owning action's
 * media. Refresh is disallowed, and isLoading always returns true.
 */
package com.velrofen.heos.control.ui.media.tunein;

import app.util.ResourceHelper;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.phone.R;

class ViewScheduleTask extends TuneInPage {

	final ViewScheduleAction action;

	ViewScheduleTask(ViewScheduleAction action, TuneInBrowseView cb, boolean searchable) {
		super(cb, searchable);
		this.action = action;
	}

	@Override
	public String getTitle() {
		return ResourceHelper.getString(R.string.view_schedule_caption);
	}

	@Override
	public Media getMedia() {
		return action.media;
	}

	@Override
	protected boolean allowsRefresh() {
		return false;
	}

	@Override
	public boolean isLoading() {
		return true;
	}
}
