/*
 * Page callback for reporting a problem: requests fetch the report page for the action's type and
 * id. A missing TuneIn service returns an invalid-argument status.
 */
package com.velrofen.heos.control.ui.media.tunein;

import app.source.ServiceProvider;
import app.source.TuneInMusicSource;

import com.velrelor.aios.aci.Status;

class ReportProblemCallback extends TuneInBrowseView {
	final ReportProblemAction action;

	ReportProblemCallback(ReportProblemAction action) {
		this.action = action;
	}

	@Override
	protected int sendRequest(int offset, int count) {
		final TuneInMusicSource service = ServiceProvider.getTuneInService();
		if (service != null) {
			return service.fetchReportPage(offset, count, this, action.type, action.metadata);
		} else {
			return Status.Result.INVALID_NULL_ARG.getValue();
		}
	}
}
