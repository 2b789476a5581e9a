package com.velrofen.heos.control.ui.media.tunein;

import app.source.ServiceProvider;
import app.source.TuneInMusicSource;
import app.ui.item.ListItem;
import app.ui.item.ScheduleShowItem;

import com.velrelor.aios.aci.Show;
import com.velrelor.aios.aci.Status;

/**
 * Schedule browse; shows are drawn as ScheduleShowItem instead of album cells, and a missing service
 * returns an invalid-argument status.
 */
class ViewScheduleCallback extends TuneInBrowseView {
	final ViewScheduleAction action;

	ViewScheduleCallback(ViewScheduleAction action) {
		this.action = action;
	}

	@Override
	public ListItem newShowItem(Show show) {
		return new ScheduleShowItem(show);
	}

	@Override
	protected int sendRequest(int offset, int count) {
		final TuneInMusicSource service = ServiceProvider.getTuneInService();
		if (service != null) {
			return service.fetchSchedulePage(offset, count, this, action.type, action.metadata);
		} else {
			return Status.Result.INVALID_NULL_ARG.getValue();
		}
	}
}
