/*
 * Settings screen for the Firebase installation IDs view: getView inflates its layout, casts the
 * root to InAppMessagingIdsView and initializes it with the same layout id.
 */
package app.settings;

import app.util.ResourceHelper;
import com.velrofen.heos.control.ui.settings.InAppMessagingIdsView;
import com.velrofen.heos.phone.R;

public class InAppMessagingIdsPage extends SettingsScreen {

	@Override
	public String getTitle() {
		return ResourceHelper.getString(R.string.firebase_installation_ids);
	}

	@Override
	public InAppMessagingIdsView getView() {
		InAppMessagingIdsView v = (InAppMessagingIdsView) createInflater().inflate(getLayoutId(), null);
		v.initViews(getLayoutId());
		return v;
	}

	public int getLayoutId() {
		return R.layout.settings_view_inappmessagingids;
	}
}
