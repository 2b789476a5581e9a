/*
 * List-based settings page for developer settings: it keeps BaseSettingsPage's Settings kind and
 * position reset and swaps in the development layout, which getView inflates and then passes to
 * the view's initViews.
 */
package app.settings;

import com.velrofen.heos.control.ui.settings.DevelopmentSettingsView;
import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;

public class DevelopmentSettingsPage extends BaseSettingsPage {

	@Override
	public DevelopmentSettingsView getView() {
		DevelopmentSettingsView view = (DevelopmentSettingsView) createInflater()
		    .inflate(getLayoutId(), null);
		view.initViews(getLayoutId());
		return view;
	}

	@Override
	public String getTitle() {
		return ResourceHelper.getString(R.string.dev_settings);
	}

	@Override
	public int getLayoutId() {
		return R.layout.settings_view_development;
	}
}
