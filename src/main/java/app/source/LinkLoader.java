/*
 * Page loader for the choose-stream view: each page request calls fetchDetailedPage with the page
 * offset and limit plus the LinkRunner's context type and id.
 */
package app.source;

import com.velrelor.aios.aci.Status;
import com.velrofen.heos.control.ui.media.tunein.TuneInBrowseView;

class LinkLoader extends TuneInBrowseView {
	final LinkRunner runner;

	LinkLoader(LinkRunner runner) {
		this.runner = runner;
	}
	
	@Override
	protected int sendRequest(int offset, int limit) {
		final TuneInMusicSource service = ServiceProvider.getTuneInService();
		if(service != null) {
			return service.fetchDetailedPage(offset, limit, this, runner.type, runner.contextId);
		}
		else {
			// With no service, no request goes out and the INVALID_NULL_ARG status value is
			// returned.
			return Status.Result.INVALID_NULL_ARG.getValue();
		}
	}
}
