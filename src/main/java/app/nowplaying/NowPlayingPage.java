/*
 * Page that shows now-playing content. Its view comes from the v3_view_now_play_parent layout, and
 * its title comes from the now_playing string resource.
 */
package app.nowplaying;

import com.velrofen.heos.control.ui.v3.nowplaying.NowPlayParentView;
import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;

import app.util.ResourceHelper;

import app.examples.BaseToneControlPage;

public class NowPlayingPage extends BaseToneControlPage {

	@Override
	public NowPlayParentView getView() {
		// Inflated without a parent, and findViews runs on each newly inflated view before it is
		// returned.
		NowPlayParentView layout = (NowPlayParentView) ViewHandlerProvider.getInflater().inflate(getLayoutId(), null);
		layout.findViews();
		return layout;
	}

	@Override
	public String getTitle() {
		return ResourceHelper.getString(R.string.now_playing);
	}

	public int getLayoutId() {
		return R.layout.v3_view_now_play_parent;
	}

	@Override
	public int getPriority() {
		return 0;
	}

}
