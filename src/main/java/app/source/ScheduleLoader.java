/*
 * Page loader for the schedule view; each request asks fetchSchedulePage for the ScheduleRunner's
 * context type and id, or returns INVALID_NULL_ARG when ServiceProvider has no service.
 */
package app.source;

import com.velrelor.aios.aci.Show;
import com.velrelor.aios.aci.Status;
import com.velrofen.heos.control.ui.media.tunein.TuneInBrowseView;

import app.ui.item.ListItem;
import app.ui.item.ScheduleShowItem;

/**
 * Loads schedule entries for the runner's context, and builds show rows with ScheduleShowItem.
 */
class ScheduleLoader extends TuneInBrowseView {
	final ScheduleRunner runner;

	ScheduleLoader(ScheduleRunner runner) {
		this.runner = runner;
	}
	
	@Override
	protected int sendRequest(int offset, int limit) {
		final TuneInMusicSource service = ServiceProvider.getTuneInService();
		if(service != null) {
			return service.fetchSchedulePage(offset, limit, this, runner.type, runner.contextId);
		}
		else {
			return Status.Result.INVALID_NULL_ARG.getValue();
		}
	}
	

	/**
	 * Overrides the row built for a Show, so schedule pages use ScheduleShowItem.
	 */
	@Override
	public ListItem newShowItem(Show item) {
		return new ScheduleShowItem(item);
	}
}
