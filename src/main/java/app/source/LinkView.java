/*
 * Choose-stream page over a LinkLoader; it reports loading at all times and returns the runner's
 * media from getMedia.
 */
package app.source;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.media.tunein.TuneInBrowseView;

import ui.tunein.ChooseStreamPage;

class LinkView extends ChooseStreamPage {
	final LinkRunner runner;

	LinkView(LinkRunner runner, TuneInBrowseView loader, int position) {
		super(loader, position);
		this.runner = runner;
	}

	@Override
	public boolean isLoading() {
		return true;
	}

	@Override
	public Media getMedia() {
		return runner.media;
	}
}
