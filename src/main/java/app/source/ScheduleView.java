/*
 * Schedule page over a ScheduleLoader: a fixed schedule caption, the runner's media, a loading
 * state that is always true, and refresh turned off both by allowsRefresh and by the false
 * autoRefresh its runner passes.
 */
package app.source;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.control.ui.media.tunein.TuneInBrowseView;
import com.velrofen.heos.control.ui.media.tunein.TuneInPage;

import app.util.ResourceHelper;

class ScheduleView extends TuneInPage {
	final ScheduleRunner runner;

	ScheduleView(ScheduleRunner runner, TuneInBrowseView loader, boolean autoRefresh) {
		super(loader, autoRefresh);
		this.runner = runner;
	}
	
	@Override
	public boolean isLoading() {
		return true;
	}

	@Override
	public String getTitle() {
		return ResourceHelper.getString(R.string.view_schedule_caption);
	}

	@Override
	public Media getMedia() {
		return runner.media;
	}
	
	@Override
	protected boolean allowsRefresh() {
		return false;
	}
}
