/*
 * Page listing SimilarLoader results under the you_may_also_like title, with getMedia returning
 * the runner's media; unlike ScheduleView it does not override isLoading or allowsRefresh.
 */
package app.source;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.control.ui.media.tunein.TuneInBrowseView;
import com.velrofen.heos.control.ui.media.tunein.TuneInPage;

import app.util.ResourceHelper;

class SimilarView extends TuneInPage {
	final SimilarRunner runner;

	SimilarView(SimilarRunner runner, TuneInBrowseView loader, boolean autoRefresh) {
		super(loader, autoRefresh);
		this.runner = runner;
	}

	@Override
	public String getTitle() {
		return ResourceHelper.getString(R.string.you_may_also_like);
	}

	@Override
	public Media getMedia() {
		return runner.media;
	}
}
