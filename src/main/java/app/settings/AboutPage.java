/*
 * Settings screen for the about section: the title comes from the about string, and getView
 * inflates the about layout, casts it to AboutView and initializes it with the same id.
 */
package app.settings;

import com.velrofen.heos.control.ui.settings.AboutView;
import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;

public class AboutPage extends SettingsScreen {

	@Override
	public String getTitle() {
		return ResourceHelper.getString(R.string.about);
	}

	@Override
	public AboutView getView() {
		AboutView view = (AboutView) createInflater().inflate(getLayoutId(), null);
		view.initViews(getLayoutId());
		return view;
	}

	public int getLayoutId() {
		return R.layout.settings_view_about;
	}
}
