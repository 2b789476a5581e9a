/*
 * List-based settings page for user logs: the title comes from its string, and getView inflates
 * the user logs layout, casts it to UserLogsView and initializes it with the same id.
 */
package app.settings;

import com.velrofen.heos.control.ui.settings.UserLogsView;
import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;

public class UserLogsPage extends BaseSettingsPage {

	@Override
	public UserLogsView getView() {
		UserLogsView view = (UserLogsView) createInflater().inflate(getLayoutId(), null);
		view.initViews(getLayoutId());
		return view;
	}

	@Override
	public String getTitle() {
		return ResourceHelper.getString(R.string.dev_user_logs);
	}

	@Override
	public int getLayoutId() {
		return R.layout.settings_view_user_logs;
	}
}
