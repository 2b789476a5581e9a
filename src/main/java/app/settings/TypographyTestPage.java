/*
 * Settings screen for the typography test: the title comes from its string, and getView inflates
 * the typography layout, casts it to TypographyTestView and initializes it with the same id.
 */
package app.settings;

import com.velrofen.heos.control.ui.settings.TypographyTestView;
import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;

public class TypographyTestPage extends SettingsScreen {

	@Override
	public String getTitle() {
		return ResourceHelper.getString(R.string.dev_typography_test);
	}

	@Override
	public TypographyTestView getView() {
		TypographyTestView view = (TypographyTestView) createInflater().inflate(
		    getLayoutId(), null);
		view.initViews(getLayoutId());
		return view;
	}

	public int getLayoutId() {
		return R.layout.settings_view_typography;
	}
}
