/*
 * Action behind the report row: outside demo mode it builds a ReportLoader and a ReportProblemPage
 * that share this runner, sets the page position from index, starts the load and then pushes the
 * page.
 */
package app.source;

import app.browse2.BaseItem;
import app.browse2.ViewHandlerProvider;
import app.util.DeviceController;
import com.velrelor.aios.aci.Media;

class ReportRunner implements Runnable {
	final TuneInMusicSource owner;
	final Media.MediaType type;
	final String contextId;
	final Media media;
	final int index;

	ReportRunner(TuneInMusicSource owner, Media.MediaType type, String contextId, Media media, int index) {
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
		final ReportLoader loader = new ReportLoader(this);
		final BaseItem view = new ReportProblemPage(this, loader);
		view.setPosition(index);
		loader.startBrowse();
		ViewHandlerProvider.pushView(view);
	}
}
