/*
 * Page loader for the report-a-problem view: each request calls fetchReportPage with the page
 * offset and limit plus the ReportRunner's context, or returns INVALID_NULL_ARG when
 * ServiceProvider has no service.
 */
package app.source;

import com.velrelor.aios.aci.Status;
import com.velrofen.heos.control.ui.media.tunein.TuneInBrowseView;

class ReportLoader extends TuneInBrowseView {
	final ReportRunner runner;
	
	ReportLoader(ReportRunner runner) {
		this.runner = runner;
	}

	@Override
	protected int sendRequest(int offset, int limit) {
		final TuneInMusicSource service = ServiceProvider.getTuneInService();
		if(service != null) {
			return service.fetchReportPage(offset, limit, this, runner.type, runner.contextId);
		}
		else {
			return Status.Result.INVALID_NULL_ARG.getValue();
		}
	}
}
