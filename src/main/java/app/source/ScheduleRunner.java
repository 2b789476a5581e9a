/*
 * Action behind the view-schedule row: outside demo mode it creates a ScheduleLoader and a
 * ScheduleView with autoRefresh false, positions the view at index, starts loading and pushes it.
 */
package app.source;

import app.browse2.ViewHandlerProvider;
import app.util.DeviceController;
import com.velrelor.aios.aci.Media;

class ScheduleRunner implements Runnable {
	final TuneInMusicSource owner;
	final int index;
	final Media.MediaType type;
	final Media media;
	final String contextId;

	ScheduleRunner(TuneInMusicSource owner, Media.MediaType type, String contextId, Media media, int index) {
		this.owner = owner;
		this.type = type;
		this.contextId = contextId;
		this.media = media;
		this.index = index;
	}
	
	@Override
	public void run() {
		// DEMO MODE check
		if (DeviceController.isDemoMode()) return;
		final ScheduleLoader loader = new ScheduleLoader(this);
		final ScheduleView view = new ScheduleView(this, loader, false);
		view.setPosition(index);
		loader.startBrowse();
		ViewHandlerProvider.pushView(view);
	}
}
