/*
 * List-based settings page that reports the Settings page kind, has an empty title and inflates
 * the base settings list layout; subclasses supply their own layout by overriding getLayoutId,
 * which getView uses for both inflation and initViews.
 */
package app.settings;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.settings.BaseSettingsListView;
import com.velrofen.heos.phone.R;

import app.browse2.ItemListPage;
import app.pages.PageStack.PageKind;

public class BaseSettingsPage extends ItemListPage {
	public BaseSettingsPage() {
		super();
		resetPosition();
	}

	@Override
	public BaseDataView getView() {
		BaseSettingsListView view = (BaseSettingsListView) createInflater()
		    .inflate(getLayoutId(), null);
		view.initViews(getLayoutId());
		return view;
	}

	@Override
	public String getTitle() {
		return "";
	}

	@Override
	public PageKind getType() {
		return PageKind.Settings;
	}

	public int getLayoutId() {
		return R.layout.settings_base_list_view;
	}
}
