/*
 * List-based settings page for legal information that overrides only the view type, title and
 * layout; getView inflates the legal layout and initializes it with the same id.
 */
package app.settings;

import com.velrofen.heos.control.ui.settings.LegalView;
import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;

public class LegalPage extends BaseSettingsPage {

	@Override
	public LegalView getView() {
		LegalView view = (LegalView) createInflater().inflate(getLayoutId(), null);
		view.initViews(getLayoutId());
		return view;
	}

	@Override
	public String getTitle() {
		return ResourceHelper.getString(R.string.legal);
	}

	@Override
	public int getLayoutId() {
		return R.layout.settings_view_legal;
	}
}
