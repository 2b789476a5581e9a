/*
 * Action behind the choose-stream row: when run outside demo mode it builds a LinkLoader and a
 * LinkView that share this runner, positions the view at index and pushes it. The fields carry the
 * context the loader reads and the media the view returns.
 */
package app.source;

import app.browse2.BaseItem;
import app.browse2.ViewHandlerProvider;
import app.util.DeviceController;
import com.velrelor.aios.aci.Media;

class LinkRunner implements Runnable {
	final TuneInMusicSource owner;
	final Media.MediaType type;
	final String contextId;
	final Media media;
	final int index;

	LinkRunner(TuneInMusicSource owner, Media.MediaType type, String contextId, Media media, int index) {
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
		final LinkLoader loader = new LinkLoader(this);
		final BaseItem view = new LinkView(this, loader, 2);
		view.setPosition(index);
		// Loading starts before the push, so the request is already sent when the view appears.
		loader.startBrowse();
		ViewHandlerProvider.pushView(view);
	}
}
