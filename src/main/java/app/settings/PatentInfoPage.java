/*
 * Settings screen for patent information: the title comes from the patents string, and getView
 * inflates the patent info layout, casts it to PatentInfoView and initializes it with the same id.
 */
package app.settings;

import com.velrofen.heos.control.ui.settings.PatentInfoView;
import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;

public class PatentInfoPage extends SettingsScreen {

	@Override
	public String getTitle() {
		return ResourceHelper.getString(R.string.patents);
	}

	@Override
	public PatentInfoView getView() {
		PatentInfoView view = (PatentInfoView) createInflater().inflate(
		    getLayoutId(), null);
		view.initViews(getLayoutId());
		return view;
	}

	public int getLayoutId() {
		return R.layout.settings_view_patent_info;
	}
}
