/*
 * Settings screen for the discovery test: the title comes from its string resource, and getView
 * inflates the discovery test layout, casts it to DiscoveryTestView and initializes it with the
 * same id.
 */
package app.settings;

import com.velrofen.heos.control.ui.settings.DiscoveryTestView;
import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;

public class DiscoveryTestPage extends SettingsScreen {
	@Override
	public String getTitle() {
		return ResourceHelper.getString(R.string.dev_discovery_test);
	}

	@Override
	public DiscoveryTestView getView() {
		DiscoveryTestView view = (DiscoveryTestView) createInflater().inflate(
		    getLayoutId(), null);
		view.initViews(getLayoutId());
		return view;
	}

	public int getLayoutId() {
		return R.layout.settings_view_discovery_test;
	}
}
