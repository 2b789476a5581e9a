/*
 * List-based settings page for music sharing: the title comes from its string, and getView
 * inflates the music sharing layout, casts it to MusicSharingView and initializes it with the same
 * id.
 */
package app.settings;

import com.velrofen.heos.control.ui.settings.MusicSharingView;
import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;

public class MusicSharingPage extends BaseSettingsPage {

	@Override
	public MusicSharingView getView() {
		MusicSharingView view = (MusicSharingView) createInflater().inflate(
		    getLayoutId(), null);
		view.initViews(getLayoutId());
		return view;
	}

	@Override
	public String getTitle() {
		return ResourceHelper.getString(R.string.music_sharing);
	}

	@Override
	public int getLayoutId() {
		return R.layout.settings_view_music_sharing;
	}
}
