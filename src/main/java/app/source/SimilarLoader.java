/*
 * Page loader for the you-may-also-like view: each request calls fetchSimilarPage with the page
 * offset and limit and the SimilarRunner's context, or returns INVALID_NULL_ARG without a service.
 */
package app.source;

import com.velrelor.aios.aci.Status;
import com.velrofen.heos.control.ui.media.tunein.TuneInBrowseView;

class SimilarLoader extends TuneInBrowseView {
	final SimilarRunner runner;

	SimilarLoader(SimilarRunner runner) {
		this.runner = runner;
	}
	
	@Override
	protected int sendRequest(int offset, int limit) {
		final TuneInMusicSource service = ServiceProvider.getTuneInService();
		if(service != null) {
			return service.fetchSimilarPage(offset, limit, this, runner.type, runner.contextId);
		}
		else {
			return Status.Result.INVALID_NULL_ARG.getValue();
		}
	}
}
