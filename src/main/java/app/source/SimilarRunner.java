/*
 * Action behind the you-may-also-like row: outside demo mode it builds a SimilarLoader and a
 * SimilarView with autoRefresh false, positions the view at index, starts the load and then pushes
 * the view.
 */
package app.source;

import app.browse2.ViewHandlerProvider;
import app.util.DeviceController;
import com.velrelor.aios.aci.Media;

class SimilarRunner implements Runnable {
	final TuneInMusicSource owner;
	final int index;
	final Media.MediaType type;
	final Media media;
	final String contextId;

	SimilarRunner(TuneInMusicSource owner, Media.MediaType type, String contextId, Media media, int index) {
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
		final SimilarLoader loader = new SimilarLoader(this);
		final SimilarView view = new SimilarView(this, loader, false);
		view.setPosition(index);
		loader.startBrowse();
		ViewHandlerProvider.pushView(view);
	}
}
