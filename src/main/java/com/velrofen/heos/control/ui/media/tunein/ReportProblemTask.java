/*
 * Report page titled with the report-a-problem string, showing the media held by the owning
 * action.
 */
package com.velrofen.heos.control.ui.media.tunein;

import app.util.ResourceHelper;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.phone.R;

import ui.tunein.ReportPage;

class ReportProblemTask extends ReportPage {

	final ReportProblemAction action;

	ReportProblemTask(ReportProblemAction action, TuneInBrowseView cb) {
		super(cb);
		this.action = action;
	}

	@Override
	public String getTitle() {
		return ResourceHelper.getString(R.string.report_a_problem);
	}

	@Override
	public Media getMedia() {
		return action.media;
	}
}
